package com.renbera.speakerbooster.activity.sounds;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.billingclient.api.Purchase;
import com.renbera.speakerbooster.R;
import com.renbera.speakerbooster.foundation.widget.BaseDialog;

import app.sounds.billing.SoundsDetailPurchaseCallback;
import app.sounds.billing.SoundsDetailPurchaseCompleteCallback;
import app.sounds.billing.SoundsDetailPurchaseFailureCallback;
import app.billing.BillingManager;

import app.base.task.Task;

import java.util.List;

public class SoundsDetailSubsDialog extends BaseDialog {
    public int closeClickCount;
    public static final int DEFAULT_CODE;

    @Override
    public int getTheme() {
        return R.style.AppBaseTheme_BaseDialogAnimationY;
    }

    @Override
    public void adjustWindowParams(WindowManager.LayoutParams params) {
    }

    @Override
    public boolean handleAction(String action) {
        return super.handleAction(action);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = super.onCreateView(inflater, container, savedInstanceState);
        View tryButton = dialogView.findViewById(R.id.dialog_subscript_try);
        tryButton.setOnClickListener(this);
        View tv_close_subscribe_enter = dialogView.findViewById(R.id.tv_close_subscribe_enter);
        tv_close_subscribe_enter.setOnClickListener(this);
        return dialogView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.dialog_subscript_try) {
            super.dismissDialog();
            BillingManager.subscriptionSku = "soundmaximizer199.99";
            Task<List<Purchase>> task = BillingManager.getInstance().launchPurchaseFlow(null);
            task.addOnSuccessListener(new SoundsDetailPurchaseCallback(this));
            task.addOnFailureListener(new SoundsDetailPurchaseFailureCallback(this));
            task.addOnCompleteListener(new SoundsDetailPurchaseCompleteCallback(this));
        } else if (v.getId() == R.id.tv_close_subscribe_enter) {
            ++this.closeClickCount;
            if (this.closeClickCount >= 2) {
                // the second close click ends in a NullPointerException
                throw null;
            }
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    static {
        DEFAULT_CODE = 0;
    }
}
