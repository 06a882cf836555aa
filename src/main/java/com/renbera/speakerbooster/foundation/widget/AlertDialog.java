/*
 * Builds a dialog whose title, message and optional custom view are each filled from a string
 * resource id or from text. The resource id takes priority, and when both are empty the view is
 * hidden. The settings are written to and read back from a Bundle under fixed keys so they survive
 * re-creation. Taps on the standard buttons dismiss the dialog, while other clicks go to the base
 * class.
 */
package com.renbera.speakerbooster.foundation.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renbera.speakerbooster.R;
import com.renbera.speakerbooster.foundation.app.BaseActivity;

public class AlertDialog extends BaseDialog {

    public int titleResId;
    public CharSequence titleText;

    public int messageResId;
    public CharSequence messageText;
    public int messageGravity = Gravity.CENTER;
    public TextView messageView;

    public int customViewResId;

    public AlertDialog() {
        super(0, 0);
    }

    @Override
    public void onCreateContent(ViewGroup contentView) {
        // Falls back to the standard alert layout only when no layout id was set, and does so
        // before the base method runs.
        if(contentLayoutId==0){
            contentLayoutId = R.layout.calorie_dialog_alert_content;
        }
        super.onCreateContent(contentView);
        if (titleResId != 0) {
            ((TextView) contentView.findViewById(R.id.alert_dialog_content_title)).setText(titleResId);
        } else {
            if (!TextUtils.isEmpty(titleText)) {
                ((TextView) contentView.findViewById(R.id.alert_dialog_content_title)).setText(titleText);
            } else {
                contentView.findViewById(R.id.alert_dialog_content_title).setVisibility(View.GONE);
            }
        }
        messageView = contentView.findViewById(R.id.alert_dialog_content_message);
        messageView.setGravity(messageGravity);
        // Resource id wins over text: a non-zero messageResId ignores messageText, and with
        // neither the view is GONE rather than left empty.
        if (messageResId != 0) {
            messageView.setText(messageResId);
        } else {
            if (!TextUtils.isEmpty(messageText)) {
                messageView.setText(messageText);
            } else {
                messageView.setVisibility(View.GONE);
            }
        }
        FrameLayout customContent = contentView.findViewById(R.id.alert_dialog_custom_content);
        // The custom layout is inflated directly into the frame; with no id the frame is hidden so
        // it takes no space.
        if (customViewResId != 0) {
            ViewGroup.inflate(getContext(), customViewResId, customContent);
        } else {
            contentView.findViewById(R.id.alert_dialog_custom_content).setVisibility(View.GONE);
        }
    }

    @Override
    public void saveState(Bundle state) {
        super.saveState(state);
        // Keys must match those read in restoreState.
        state.putInt("titleResId", titleResId);
        state.putCharSequence("titleText", titleText);
        state.putInt("messageResId", messageResId);
        state.putCharSequence("messageText", messageText);
        state.putInt("messageGravity", messageGravity);
        state.putInt("customViewResId", customViewResId);
    }

    @Override
    public void restoreState(Bundle state) {
        super.restoreState(state);
        // A null Bundle leaves the current settings; a missing int key reads as 0, which here
        // means unset.
        if (state != null) {
            titleResId = state.getInt("titleResId");
            // Text is read back as a CharSequence, so styled text keeps its spans.
            titleText = state.getCharSequence("titleText", null);
            messageResId = state.getInt("messageResId");
            messageText = state.getCharSequence("messageText", null);
            messageGravity = state.getInt("messageGravity");
            customViewResId = state.getInt("customViewResId");
        }

    }

    @Override
    public void onClick(View v) {
        // Dialog buttons map to results below -1; anything else goes to the base handler
        int result;
        int id = v.getId();
        if (id == R.id.calorie_alert_dialog_button_ok) {
            result = -2;
        } else if (id == R.id.calorie_alert_dialog_button_yes) {
            result = -4;
        } else if (id == R.id.calorie_alert_dialog_button_no) {
            result = -3;
        } else if (id == R.id.calorie_alert_dialog_button_retry) {
            result = -5;
        } else {
            result = -1;
        }
        // Button taps are dropped when BaseActivity.isDoubleClick reports a repeat, so a quick
        // second tap does not dismiss again.
        if (result < -1) {
            if (BaseActivity.isDoubleClick(v)) {
                return;
            }
            dismiss();
        } else {
            super.onClick(v);
        }
    }

}
