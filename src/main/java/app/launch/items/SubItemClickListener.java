package app.launch.items;

import android.view.View;

public class SubItemClickListener implements View.OnClickListener {

    public final HorizontalSubAdapter.SubItemViewHolder holder;

    /**
     * The adapter argument is unused. Only the holder is kept, and a click reads its adapter position.
     */
    public SubItemClickListener(HorizontalSubAdapter theSubAdapter, HorizontalSubAdapter.SubItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.getAdapterPosition();
    }

}
