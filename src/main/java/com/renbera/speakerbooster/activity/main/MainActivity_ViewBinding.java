/*
 * ButterKnife-style binding for MainActivity. The constructor keeps the activity and sets its
 * imageView from the view with id simpleDraw, and unbind clears both references.
 */
package com.renbera.speakerbooster.activity.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renbera.speakerbooster.R;

public class MainActivity_ViewBinding
    implements Unbinder
{

    public MainActivity target;

    public MainActivity_ViewBinding(MainActivity mainactivity, View view)
    {
        target = mainactivity;
        mainactivity.imageView = Utils.castView(Utils.findRequiredView(view, R.id.simpleDraw, "field 'imageView'"), R.id.simpleDraw, "field 'imageView'", SimpleDraweeView.class);
    }

    @Override
    public void unbind()
    {
        MainActivity mainactivity = target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // once.
        if (mainactivity == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            target = null;
            mainactivity.imageView = null;
            return;
        }
    }
}
