/*
 * A bottom-anchored, full-height dialog with two buttons. One closes the dialog and opens the Play
 * Store subscription page for the current subscription SKU and package. The other only closes the
 * dialog. Clicks from both views reach onClick because the dialog registers itself as their
 * listener.
 */
package com.renbera.speakerbooster.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.renbera.speakerbooster.R;
import com.renbera.speakerbooster.foundation.widget.BaseDialog;

import app.base.activity.ActivityStack;
import app.billing.BillingManager;

public class RemindingDialog extends BaseDialog {


    public long autoCloseDelay = 10000;//10s

    public RemindingDialog(Activity mActivity) {
        super(R.layout.onecleaner_dialog_reminding, 0);
        gravity = Gravity.BOTTOM;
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
        fv.findViewById(R.id.dialog_subscript_try).setOnClickListener(this);
        fv.findViewById(R.id.tv_close_subscribe_enter).setOnClickListener(this);

        return fv;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int getTheme() {
        return R.style.AppBaseTheme_BaseDialogAnimationY;
    }

    /**
     * The empty body replaces the base hook, so this dialog makes no window-parameter changes
     * here.
     */
    @Override
    public void adjustWindowParams(WindowManager.LayoutParams params) {

    }

    @Override
    public void onClick(View view) {
        // Base click handling runs first, before the ID checks below.
        super.onClick(view);
        if (view.getId() == R.id.dialog_subscript_try) {
            super.dismissDialog();
            // 打开 Google Play 的订阅管理页面
            Intent intent = new Intent();
            // The query string joins BillingManager.subscriptionSku with the package name of
            // whichever activity ActivityStack reports on top, giving ?sku=<sku>&package=<package
            // name>.
            intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"+
                    "?sku="+BillingManager.subscriptionSku+"&package="+ ActivityStack.getInstance().getTopActivity().getPackageName()));
            // This literal is the value of Intent.ACTION_VIEW, so the system looks for a handler
            // that can show the https link.
            intent.setAction("android.intent.action.VIEW");
            startActivity(intent);
        } else if (view.getId() == R.id.tv_close_subscribe_enter) {
            super.dismissDialog();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
