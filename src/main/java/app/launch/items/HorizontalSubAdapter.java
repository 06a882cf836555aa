/*
 * RecyclerView adapter for feature cards built from a drawable id array, where each card is paired
 * by index with a fixed title icon and title string. With more than two items, the count is
 * Integer.MAX_VALUE and every position wraps with a modulo, which gives an endlessly scrolling
 * row. Each bind hides the card's badges and attaches a SubItemClickListener that holds the card's
 * holder.
 */
package app.launch.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbera.speakerbooster.R;

public class HorizontalSubAdapter extends RecyclerView.Adapter {

    public int[] items;
    /**
     * Title icons in card order; entry k goes with items[k] and titles[k].
     */
    public int[] iconIds = new int[]{R.drawable.soundmaximizer_speaker_booster_icon, R.drawable.soundmaximizer_free_trial_icon, R.drawable.soundmaximizer_high_quality_icon, R.drawable.soundmaximizer_no_ads_icon};

    public LayoutInflater inflater;
    public Context context;
    public String[] titles;

    public class SubItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon, titleIcon;

        public ImageView newBadge, lockBadge;

        public TextView title;

        public SubItemViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.img_icon_list_item);
            titleIcon = view.findViewById(R.id.img_icon_title);
            title = view.findViewById(R.id.tv_30_4m);
            newBadge = view.findViewById(R.id.img_card_new);
            lockBadge = view.findViewById(R.id.img_card_lock);
        }

    }

    public HorizontalSubAdapter(Context context, int[] items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        // Title strings are read once from resources, in the same order as iconIds.
        titles = new String[]{context.getResources().getString(R.string.speaker_booster), context.getResources().getString(R.string.free_trial),
                context.getResources().getString(R.string.high_quality), context.getResources().getString(R.string.no_ads)};
    }

    @Override
    public int getItemCount() {
        // Two or fewer items are shown once each. More items give an effectively endless list that
        // onBindViewHolder folds back with a modulo; with four items, position 9 binds index 9 % 4
        // = 1.
        if (items.length <= 2)
            return items.length;
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SubItemViewHolder holder = (SubItemViewHolder) viewHolder;
        // Both badges are hidden on every bind because holders are recycled, and nothing in this
        // adapter shows them.
        holder.newBadge.setVisibility(View.GONE);
        holder.lockBadge.setVisibility(View.GONE);
        holder.icon.setImageResource(items[position % items.length]);
        holder.titleIcon.setImageResource(iconIds[position % items.length]);
        holder.title.setText(titles[position % items.length]);
        // A new listener is made on each bind. It keeps this holder, so a click reads the holder's
        // current adapter position rather than the position bound here.
        holder.itemView.setOnClickListener(new SubItemClickListener(this, holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_horizontal_sub_view, parent, false);
        return new SubItemViewHolder(view);
    }

}
