/*
 * ButterKnife-style view binding for SubscribeFourAgeHolder. The constructor resolves the TextView
 * with id tv_subscribe_four_age_num in the given row view, and unbind always throws
 * IllegalStateException.
 */
package com.renbera.speakerbooster.activity.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbera.speakerbooster.R;

public class SubscribeFourAgeHolder_ViewBinding
    implements Unbinder
{

    public SubscribeFourAgeHolder_ViewBinding(SubscribeFourAgeHolder target, View view)
    {
        // ButterKnife's findRequiredView throws if no view with this id exists under the row, and
        // castView throws if the found view is not a TextView.
        View view1 = Utils.findRequiredView(view, R.id.tv_subscribe_four_age_num, "field 'tv_subscribe_four_age_num'");
        TextView textview = Utils.castView(view1, R.id.tv_subscribe_four_age_num, "field 'tv_subscribe_four_age_num'", TextView.class);
        // The view is looked up and checked, then binding is aborted
        throw null;
    }

    @Override
    public void unbind()
    {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
