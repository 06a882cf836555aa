/*
 * Shows the bottom-aligned trial offer with a price line, a countdown and three buttons, and
 * starts a subscription purchase when the try button is pressed. onCreateView fills in the price
 * and starts a countdown timer through DialogHelper. onDismiss notifies startDialogListener,
 * cancels that timer and counts dismissals on the owning SubscribeActivity, sending the user to
 * the main screen once the count passes 3. The purchase result is handled by separate callbacks
 * for success, failure and completion. The constructor's activity must be a SubscribeActivity, and
 * startDialogListener must be set before any dismissal.
 */
package com.renbera.speakerbooster.activity.subscribe;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.renbera.speakerbooster.R;
import com.renbera.speakerbooster.foundation.widget.BaseDialog;
import com.renbera.speakerbooster.widget.StrokeTextView;

import app.base.activity.ActivityStack;
import app.base.task.Task;
import app.billing.BillingManager;
import app.billing.PriceUtils;
import app.dialog.DialogHelper;
import app.subscribe.SubscribeStartDialogCallback;
import app.subscribe.SubscribeStartPurchaseCallback;
import app.subscribe.SubscribeStartRestoreCallback;
import app.subscribe.SubscribeStartRetryCallback;

import java.util.List;

public class SubscribeStartDialog extends BaseDialog {
    /**
     * Created in onCreateView, so it may still be null if the dialog is dismissed before its view
     * exists; onDismiss checks for that.
     */
    public CountDownTimer countDownTimer;
    /**
     * Used to launch the purchase flow and to finish the screen; onDismiss also casts it to
     * SubscribeActivity.
     */
    public AppCompatActivity activity;
    public StartDialogListener startDialogListener;

    /**
     * Countdown length in milliseconds: 300_000 ms is 300 s, that is, five minutes.
     */
    public int countdownMillis = 300_000;
    public StrokeTextView countdownText;
    public TextView priceText;

    public long autoDismissMillis = 10000L;

    public static final int DEFAULT_VALUE = 0;

    public SubscribeStartDialog(AppCompatActivity activity) {
        super(R.layout.dialog_main_subscript_start_trial, 0);
        // Unlike the other subscribe dialogs, this one is placed at the bottom of the window.
        this.gravity = Gravity.BOTTOM;
        this.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.activity = activity;
        this.setCancelable(true);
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
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.dialog_subscript_try).setOnClickListener(this);
        view.findViewById(R.id.tv_close_subscribe_enter).setOnClickListener(this);
        view.findViewById(R.id.tv_subscribe_enter_close).setOnClickListener(this);
        priceText = (TextView) view.findViewById(R.id.tv_better_price_and_discounts_for_you_start_3_day_free_trial_then_199_per_month_cancel_anytime);
        // The countdown view must be a StrokeTextView so that its color can be set the same way as
        // the button's.
        countdownText = (StrokeTextView) view.findViewById(R.id.tv_02_48_31);

        StrokeTextView buttonText = (StrokeTextView) view.findViewById(R.id.dialog_subscript_try);

        countdownText.setColor(Color.parseColor("#EA02F1"));
        countdownText.invalidate();

        buttonText.setColor(Color.parseColor("#EA02F1"));
        buttonText.invalidate();
        try {
            String str = requireContext().getString(R.string.better_price_and_discounts_for_you_start_3_day_free_trial_then_199_per_month_cancel_anytime);
            // Every "199" in the resource text becomes the PriceUtils price; if anything in this
            // block throws, the fixed "$199.99" is used instead.
            str = str.replace("199", PriceUtils.instance.getPrice());
            priceText.setText(str);
        } catch (Exception e) {
            e.printStackTrace();
            String str = requireContext().getString(R.string.better_price_and_discounts_for_you_start_3_day_free_trial_then_199_per_month_cancel_anytime);
            str = str.replace("199", "$199.99");
            priceText.setText(str);
        }
        // DialogHelper receives the duration and the view to update; its start() returns the
        // running CountDownTimer, which is kept so that onDismiss can cancel it.
        DialogHelper dialogHelper = new DialogHelper(countdownMillis, countdownText);
        // The timer's callback is a static field shared by all instances
        DialogHelper.finishCallback = new SubscribeStartDialogCallback(this);
        countDownTimer = dialogHelper.start();
        return view;
    }

    @Override
    public void adjustWindowParams(WindowManager.LayoutParams params) {
    }

    @Override
    public int getTheme() {
        // Supplies a window style for this dialog only; the other subscribe dialogs keep
        // BaseDialog's theme.
        return R.style.AppBaseTheme_BaseDialogAnimationY;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_subscribe_enter_close) {
            if (ActivityStack.getInstance().getTopActivity() instanceof SubscribeActivity) {
                SubscribeActivity activity = (SubscribeActivity) ActivityStack.getInstance().getTopActivity();
            }
        } else if (id == R.id.dialog_subscript_try) {
            // The dialog is dismissed before the purchase flow starts, so the work in onDismiss
            // (listener call, timer cancel, dismissal count) is triggered whatever the purchase
            // outcome.
            this.dismissDialog();
            // subscriptionSku is a static field on BillingManager, so setting it here affects
            // every later reader, not only this flow.
            BillingManager.subscriptionSku = "soundmaximizer199.99";
            // The returned Task carries the purchase list; success, failure and completion each
            // get their own callback, and each callback holds this dialog.
            Task<List<Purchase>> task = BillingManager.getInstance().launchPurchaseFlow(this.activity);
            task.addOnSuccessListener(new SubscribeStartPurchaseCallback(this));
            task.addOnFailureListener(new SubscribeStartRestoreCallback(this));
            task.addOnCompleteListener(new SubscribeStartRetryCallback(this));
        } else if (id == R.id.tv_close_subscribe_enter) {
            navigateToMainAndFinish();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Runs first and without a null check, so startDialogListener must be set or this line
        // throws NullPointerException.
        startDialogListener.dialogDismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Throws ClassCastException if the constructor was given any activity other than a
        // SubscribeActivity.
        SubscribeActivity activity = (SubscribeActivity) this.activity;
        // Example: starting from 0, 1 or 2, the count rises to 1, 2 or 3 and nothing else happens;
        // a dismissal at 3 raises it to 4, which passes the limit, so the count resets to 0 and
        // the user is sent to the main screen.
        activity.pendingState++;
        if (activity.pendingState > 3) {
            activity.pendingState = 0;
            navigateToMainAndFinish();
        }
        // BaseDialog's own dismiss handling runs last, after the count and any navigation.
        super.onDismiss(dialog);
    }

    public final void navigateToMainAndFinish() {
        // Asks ActivityStack to start the activity named ".activity.main.Main", then finishes the
        // activity this dialog was built with.
        ActivityStack.getInstance().startActivity(".activity.main.Main", null, -1);
        activity.finish();
    }

    public interface StartDialogListener {
        /**
         * Empty default, so an implementation may leave it out, and onDismiss then goes on with
         * nothing extra.
         */
        default void dialogDismiss() {
        }
    }
}
