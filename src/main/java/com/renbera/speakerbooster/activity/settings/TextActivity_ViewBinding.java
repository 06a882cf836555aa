package com.renbera.speakerbooster.activity.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renbera.speakerbooster.R;

public class TextActivity_ViewBinding implements Unbinder {

    public TextActivity target;

    public View backView;


    public TextActivity_ViewBinding(final TextActivity target, View source) {
        this.target = target;

        View view;
        target.tv_text_title = Utils.findRequiredViewAsType(source, R.id.tv_text_title, "field 'tv_text_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_ic_toolbar_back_black_pressed, "method 'setViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        TextActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_text_title = null;

        backView.setOnClickListener(null);
        backView = null;

    }

}
