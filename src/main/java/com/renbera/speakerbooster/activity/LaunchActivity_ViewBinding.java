/*
 * Connects the two views of LaunchActivity: the constructor finds each required view by id in the
 * source view, casts it to its type and stores it in the target's field. unbind clears those
 * fields.
 */
package com.renbera.speakerbooster.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;

import com.renbera.speakerbooster.R;

import butterknife.internal.Utils;

public class LaunchActivity_ViewBinding implements Unbinder {
    public LaunchActivity target;

    public LaunchActivity_ViewBinding(LaunchActivity target, View source) {
        this.target = target;

        target.videoView = Utils.castView(Utils.findRequiredView(source, R.id.video_view, "field 'videoView'"), R.id.video_view, "field 'videoView'", VideoView.class);
        target.imageView2 = Utils.castView(Utils.findRequiredView(source, R.id.imageView2, "field 'imageView2'"), R.id.imageView2, "field 'imageView2'", TextView.class);
    }

    @Override
    public void unbind() {
        LaunchActivity target = this.target;
        // Because target is set to null after the first call, a second unbind throws instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;
        target.imageView2 = null;
    }
}
