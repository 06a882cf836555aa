/*
 * A full-height confirmation dialog built from the layout onecleaner_reminding_success. Its only
 * wired view, the close button, dismisses it, and most other overrides just call BaseDialog.
 */
package com.renbera.speakerbooster.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.renbera.speakerbooster.R;
import com.renbera.speakerbooster.foundation.widget.BaseDialog;

public class RemindingSuccessDialog extends BaseDialog {


    public long autoCloseDelay = 10000;//10s

    public RemindingSuccessDialog(Activity mActivity) {
        super(R.layout.onecleaner_reminding_success, 0);
        // Unlike RemindingDialog, no gravity is set here, so placement comes from whatever
        // BaseDialog sets.
        height = ViewGroup.LayoutParams.MATCH_PARENT;
        setCancelable(true);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();

    }

    @Override
    public boolean handleAction(String tag) {
       return super.handleAction(tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View fv =  super.onCreateView(inflater, container, savedInstanceState);

        // Only this view gets the dialog as its click listener, so onClick handles just the close
        // button.
        fv.findViewById(R.id.tv_close_subscribe_enter).setOnClickListener(this);

        return fv;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The empty body means this dialog applies no window-parameter changes at this hook.
     */
    @Override
    public void adjustWindowParams(WindowManager.LayoutParams params) {

    }

    @Override
    public void onClick(View view) {
        // Base handling runs before the close check.
        super.onClick(view);
        if (view.getId() == R.id.tv_close_subscribe_enter) {
            super.dismissDialog();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
