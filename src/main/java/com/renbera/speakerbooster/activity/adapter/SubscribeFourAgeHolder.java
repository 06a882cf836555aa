/*
 * Holds one row view for a RecyclerView adapter, passing it unchanged to the base ViewHolder.
 */
package com.renbera.speakerbooster.activity.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SubscribeFourAgeHolder extends RecyclerView.ViewHolder
{

    protected SubscribeFourAgeHolder(View itemView)
    {
        super(itemView);
    }
}
