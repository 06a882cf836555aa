/*
 * Binds the subscribe screen's views to SubscribeActivity: the constructor looks up each required
 * view in the source hierarchy, checks its type, assigns most of them to the activity's fields and
 * routes clicks on three views to target.setViewClick. Those three clickable views are also kept
 * in this object's own fields, so that unbind can detach their listeners after it has cleared the
 * activity's fields. The constructor must run before unbind, and unbind may run only once per
 * binding.
 */
package com.renbera.speakerbooster.activity.subscribe;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.renbera.speakerbooster.R;
import com.renbera.speakerbooster.foundation.widget.recyclerview.AutoPollRecyclerView;
import com.renbera.speakerbooster.widget.StrokeTextView;

import butterknife.internal.Utils;

public class SubscribeActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null here marks the binding as already
     * released.
     */
    public SubscribeActivity target;

    /**
     * Clickable views are kept here, not only on the activity, because unbind needs them to remove
     * their click listeners.
     */
    public View viewSubscribePrivacy;

    public View viewCloseSubsPage;

    public View viewDisableScroll;

    public SubscribeActivity_ViewBinding(final SubscribeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the hierarchy; the description string
        // only appears in that error message.
        view = Utils.findRequiredView(source, R.id.tv_subscribe_privacy, "field 'tv_subscribe_privacy' and method 'setViewClick'");
        // castView throws if the view is not a TextView; the checked view is then kept in this
        // object's field rather than on the activity.
        Utils.castView(view, R.id.tv_subscribe_privacy, "field 'tv_subscribe_privacy'", TextView.class);
        viewSubscribePrivacy = view;
        // Butterknife's DebouncingOnClickListener ignores further clicks until its posted
        // re-enable has run, then hands the click to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setViewClick(v);
            }
        });
        // Checked only for existence and type; no activity field receives this view.
        Utils.castView(Utils.findRequiredView(source, R.id.tv_subs_privacy, "field 'tv_subs_privacy'"), R.id.tv_subs_privacy, "field 'tv_subs_privacy'", TextView.class);
        // From here each view is assigned to a field on the activity, and every one of these
        // fields is nulled again in unbind, so adding a field means adding a line in both places.
        target.rvScrollview = Utils.castView(Utils.findRequiredView(source, R.id.rv_ads_list, "field 'rvScrollview'"), R.id.rv_ads_list, "field 'rvScrollview'", AutoPollRecyclerView.class);
        target.imageView = Utils.castView(Utils.findRequiredView(source, R.id.simpleDraw, "field 'imageView'"), R.id.simpleDraw, "field 'imageView'", SimpleDraweeView.class);
        Utils.castView(Utils.findRequiredView(source, R.id.tv_start_subscribe, "field 'tv_start_subscribe'"), R.id.tv_start_subscribe, "field 'tv_start_subscribe'", TextView.class);
        target.tv_cancel_anytime = Utils.castView(Utils.findRequiredView(source, R.id.tv_cancel_anytime, "field 'tv_cancel_anytime'"), R.id.tv_cancel_anytime, "field 'tv_cancel_anytime'", StrokeTextView.class);
        target.tv_start_your_3_day_free_trial_at_once_and_then_199_99_per_month_cancel_at_anytime = Utils.castView(Utils.findRequiredView(source, R.id.tv_start_your_3_day_free_trial_at_once_and_then_199_99_per_month_cancel_at_anytime, "field 'tv_start_your_3_day_free_trial_at_once_and_then_199_99_per_month_cancel_at_anytime'"), R.id.tv_start_your_3_day_free_trial_at_once_and_then_199_99_per_month_cancel_at_anytime, "field 'tv_start_your_3_day_free_trial_at_once_and_then_199_99_per_month_cancel_at_anytime'", TextView.class);
        target.videoSurfaceView = Utils.castView(Utils.findRequiredView(source, R.id.sp_video_bg, "field 'videoSurfaceView'"), R.id.sp_video_bg, "field 'videoSurfaceView'", PlayerView.class);
        target.cl_ll_start_subscribe = Utils.castView(Utils.findRequiredView(source, R.id.cl_ll_start_subscribe, "field 'cl_ll_start_subscribe'"), R.id.cl_ll_start_subscribe, "field 'cl_ll_start_subscribe'", ConstraintLayout.class);
        target.fl_start_subscribe = Utils.castView(Utils.findRequiredView(source, R.id.fl_start_subscribe, "field 'fl_start_subscribe'"), R.id.fl_start_subscribe, "field 'fl_start_subscribe'", FrameLayout.class);
        target.ll_start_subscribe_ = Utils.castView(Utils.findRequiredView(source, R.id.ll_start_subscribe_, "field 'll_start_subscribe_'"), R.id.ll_start_subscribe_, "field 'll_start_subscribe_'", RelativeLayout.class);
        target.tv_subs_privacy_ = Utils.castView(Utils.findRequiredView(source, R.id.tv_subs_privacy_, "field 'tv_subs_privacy_'"), R.id.tv_subs_privacy_, "field 'tv_subs_privacy_'", TextView.class);
        target.sv_sb_bg = Utils.castView(Utils.findRequiredView(source, R.id.sv_sb_bg, "field 'sv_sb_bg'"), R.id.sv_sb_bg, "field 'sv_sb_bg'", ScrollView.class);
        // No castView step here, so the close view may be of any View type; only its click is
        // bound.
        view = Utils.findRequiredView(source, R.id.tv_close_subs_page, "method 'setViewClick'");
        viewCloseSubsPage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setViewClick(v);
            }
        });
        // All three bound clicks reach the same setViewClick method, with the clicked view as the
        // argument.
        view = Utils.findRequiredView(source, R.id.v_disable_scroll, "method 'setViewClick'");
        viewDisableScroll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so that the activity's fields can still be cleared after this.target
        // is nulled.
        SubscribeActivity target = this.target;
        // A second unbind call finds null here and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvScrollview = null;
        target.imageView = null;
        target.tv_cancel_anytime = null;
        target.tv_start_your_3_day_free_trial_at_once_and_then_199_99_per_month_cancel_at_anytime = null;
        target.videoSurfaceView = null;
        target.cl_ll_start_subscribe = null;
        target.fl_start_subscribe = null;
        target.ll_start_subscribe_ = null;
        target.tv_subs_privacy_ = null;
        target.sv_sb_bg = null;

        // Listeners are removed before the references are dropped, so the views stop holding
        // listener objects that refer to the activity.
        viewSubscribePrivacy.setOnClickListener(null);
        viewSubscribePrivacy = null;
        viewCloseSubsPage.setOnClickListener(null);
        viewCloseSubsPage = null;
        viewDisableScroll.setOnClickListener(null);
        viewDisableScroll = null;
    }
}
