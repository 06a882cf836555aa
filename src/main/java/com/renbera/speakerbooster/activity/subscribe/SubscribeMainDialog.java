/*
 * Inflates dialog_main_page_subscript_open into a full-height window and registers this dialog as
 * the click listener of tv_cancel and tv_yes, so that onClick receives taps on both. The remaining
 * overrides only defer to BaseDialog and add nothing of their own.
 */
package com.renbera.speakerbooster.activity.subscribe;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.renbera.speakerbooster.R;
import com.renbera.speakerbooster.foundation.widget.BaseDialog;

/**
 * Centered dialog whose two buttons both call dismissDialog and do nothing else.
 */
public class SubscribeMainDialog extends BaseDialog {

    public long autoDismissMillis = 10000L;

    public SubscribeMainDialog(AppCompatActivity activity) {
        super(R.layout.dialog_main_page_subscript_open, 0);
        this.gravity = Gravity.CENTER;
        this.height = ViewGroup.LayoutParams.MATCH_PARENT;
        SubscribeStartDialog startDialog = new SubscribeStartDialog(activity);
        // Unlike the other subscribe dialogs, this one passes false to setCancelable.
        this.setCancelable(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public boolean handleAction(String s) {
        return super.handleAction(s);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // BaseDialog.onCreateView inflates the layout given to the constructor, so both ids below
        // must exist in that layout; otherwise findViewById returns null and setOnClickListener
        // throws.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_yes).setOnClickListener(this);

        return view;
    }

    /**
     * Empty override: no window changes are made here beyond what BaseDialog itself applies.
     */
    @Override
    public void adjustWindowParams(WindowManager.LayoutParams params) {
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first for every click, before the id checks below.
        super.onClick(view);
        int id = view.getId();
        // Both branches do the same thing, so either button only calls dismissDialog.
        if (id == R.id.tv_cancel) {
            this.dismissDialog();
        } else if (id == R.id.tv_yes) {
            this.dismissDialog();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
