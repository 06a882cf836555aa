/*
 * ArrayAdapter of LabeledValue rows, each showing the label and an image whose resource id is
 * taken from the item's count field. Exactly one row, selectedPosition, has its mark drawn on the
 * accent color. Each row view stores its holder in its tag, so a recycled row skips the
 * findViewById lookups. MenuItemClickListener changes selectedPosition and then calls
 * notifyDataSetChanged to redraw the marks.
 */
package app.launch.items;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.LabeledValue;
import com.renbera.speakerbooster.R;

import java.util.List;

public class ItemAdapter extends ArrayAdapter<LabeledValue> {

    public int layoutResId;

    /**
     * Index of the row whose mark gets the accent background; it starts at the first row.
     */
    public int selectedPosition = 0;

    public ItemAdapter(Context context, int layoutResourceId, List<LabeledValue> objects) {
        super(context, layoutResourceId, objects);
        this.layoutResId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ItemViewHolder holder;
        LabeledValue item = getItem(position);

        // A null convertView means no row is available for reuse, so one is inflated and its child
        // views are cached in a holder stored as the view's tag.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            v = inflater.inflate(layoutResId, parent, false);
            holder = new ItemViewHolder();
            holder.text = v.findViewById(R.id.item_text_en);
            holder.image = v.findViewById(R.id.mark);
            v.setTag(holder);
        } else {
            holder = (ItemViewHolder)v.getTag();
        }

        holder.text.setText(item.label);
        // The count field is passed as a drawable resource id, not as a number to display.
        holder.image.setImageResource(item.count);

        // Unselected rows clear the mark's background to transparent and the selected row
        // gets the accent, so a reused view never keeps an earlier background.
        if (selectedPosition != position)
            holder.image.setBackgroundColor(Color.TRANSPARENT);
        else
            holder.image.setBackgroundResource(R.color.colorAccent);
        return v;
    }

    public class ItemViewHolder {
        public TextView text;
        public ImageView image;
    }

}
