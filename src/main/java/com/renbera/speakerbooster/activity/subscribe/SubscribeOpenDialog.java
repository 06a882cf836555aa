/*
 * Shows a centered, full-height subscription offer whose price line is filled in when the view is
 * created and whose two buttons are handled in onClick. The try button dismisses the dialog, while
 * the close button only counts taps and, from the second tap on, requests an interstitial ad whose
 * success goes to SubscribeOpenCallback. clickCount lives on the instance, so the tap count
 * persists for as long as this dialog object exists.
 */
package com.renbera.speakerbooster.activity.subscribe;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.renbera.speakerbooster.R;
import com.renbera.speakerbooster.foundation.widget.BaseDialog;
import com.renbera.speakerbooster.widget.StrokeTextView;

import app.ads.InterstitialAdManager;
import app.billing.PriceUtils;
import app.subscribe.SubscribeOpenCallback;

public class SubscribeOpenDialog extends BaseDialog {

    /**
     * Taps on the close button for this instance; starts at 0 and is not reset anywhere in this
     * class.
     */
    public int clickCount;
    public long autoDismissMillis = 10000L;
    /**
     * Set in onCreateView, so it stays null until the view has been created.
     */
    public TextView priceText;

    public SubscribeOpenDialog(AppCompatActivity activity) {
        super(R.layout.dialog_main_subscript_open, 0);
        this.gravity = Gravity.CENTER;
        this.height = ViewGroup.LayoutParams.MATCH_PARENT;
        SubscribeStartDialog startDialog = new SubscribeStartDialog(activity);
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

        // The same view registered above, fetched again as a StrokeTextView so that its color can
        // be set; if the layout uses another type, the assignment throws ClassCastException.
        StrokeTextView buttonText = view.findViewById(R.id.dialog_subscript_try);

        buttonText.setColor(Color.parseColor("#F700F7"));

        // invalidate forces a redraw so that the new color shows at once.
        buttonText.invalidate();
        priceText = (TextView) view.findViewById(R.id.tv_start_your_3_day_free_trial_then_199_99_month_cancel_anytime);
        try {
            // String.replace swaps every occurrence of "199" in the resource text, not only the
            // first, for the string returned by PriceUtils.
            String str = requireContext().getString(R.string.start_your_3_day_free_trial_then_199_99_month_cancel_anytime);
            str = str.replace("199", PriceUtils.instance.getPrice());
            priceText.setText(str);
        } catch (Exception e) {
            e.printStackTrace();
            String str = requireContext().getString(R.string.start_your_3_day_free_trial_then_199_99_month_cancel_anytime);
            str = str.replace("199", "$199.99");
            priceText.setText(str);
        }

        return view;
    }

    @Override
    public void adjustWindowParams(WindowManager.LayoutParams params) {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.dialog_subscript_try) {
            this.dismissDialog();
        } else if (id == R.id.tv_close_subscribe_enter) {
            // From the second close tap on, an interstitial is shown
            clickCount++;
            // Tap 1 raises clickCount to 1 and does nothing; tap 2 and every later tap each make
            // their own show request.
            if (clickCount >= 2) {
                // The callback is built with this dialog and is added only as a success listener,
                // so nothing here reacts to a show request that fails.
                InterstitialAdManager.getInstance().requestShow().addOnSuccessListener(new SubscribeOpenCallback(this));
            }
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        throw null;
    }
}
