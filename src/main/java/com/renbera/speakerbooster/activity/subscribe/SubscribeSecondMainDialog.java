/*
 * Shows a centered, full-height dialog that fills in a trial price line, lets a seek bar change
 * the loudness gain of the subscribe screen live, and reports its dismissal through a listener.
 * Seek bar progress goes to whichever SubscribeActivity is on top of ActivityStack at that moment,
 * and the single button only dismisses the dialog. onDismiss calls dismissListener before
 * BaseDialog's own handling, so the listener must be assigned after construction and before the
 * dialog can be dismissed.
 */
package com.renbera.speakerbooster.activity.subscribe;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.renbera.speakerbooster.R;
import com.renbera.speakerbooster.foundation.widget.BaseDialog;
import com.renbera.speakerbooster.widget.MySeekBar;

import app.base.activity.ActivityStack;
import app.billing.PriceUtils;

import java.util.Objects;

public class SubscribeSecondMainDialog extends BaseDialog {

    public long autoDismissMillis = 10000L;
    /**
     * Has no default value; callers assign it directly, and onDismiss requires it to be non-null.
     */
    public SecondDialogListener dismissListener;

    public SubscribeSecondMainDialog(AppCompatActivity activity) {
        super(R.layout.dialog_subscript_second_open, 0);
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
        view.findViewById(R.id.btn_soundmaximizer_subscribe_second_bg_btn).setOnClickListener(this);
        // The queried price, or the fixed one while no price is known.
        try {
            // String.replace swaps each "199" in the text, not only the first one.
            String str = requireContext().getString(R.string._3_days_free_trial_then_199_year);
            str = str.replace("199", PriceUtils.instance.getPrice());
            ((TextView) view.findViewById(R.id.tv_3_days_free_trial_then_199_year)).setText(str);
        } catch (Exception e) {
            e.printStackTrace();
            String str = requireContext().getString(R.string._3_days_free_trial_then_199_year);
            str = str.replace("199", "$199.99");
            ((TextView) view.findViewById(R.id.tv_3_days_free_trial_then_199_year)).setText(str);

        }
        // The layout must hold a MySeekBar under this id, or this assignment throws
        // ClassCastException.
        MySeekBar seekBar = view.findViewById(R.id.seekBar_disgust);

        // Gain is progress / 100f, so progress 50 gives 0.5f. It is applied on every change,
        // including changes not made by the user, because fromUser is not checked.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The top activity is looked up on every change; if another activity is in front,
                // the change is dropped, not kept for later.
                if (ActivityStack.getInstance().getTopActivity() instanceof SubscribeActivity) {
                    ((SubscribeActivity) ActivityStack.getInstance().getTopActivity()).setLoudnessGain(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        return view;
    }

    @Override
    public void adjustWindowParams(WindowManager.LayoutParams params) {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.btn_soundmaximizer_subscribe_second_bg_btn) {
            this.dismissDialog();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener must be set; anything it throws is only logged
        Objects.requireNonNull(dismissListener);
        try {
            dismissListener.onSecondDialogDismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // BaseDialog's own dismiss handling runs last, after the listener call.
        super.onDismiss(dialog);
    }

    /**
     * Its one method has an empty default, so an implementation may leave it out, and a dismissal
     * then triggers nothing extra.
     */
    public interface SecondDialogListener {
        default void onSecondDialogDismiss() {
        }
    }
}
