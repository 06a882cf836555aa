/*
 * Base for the app's dialogs. The content comes from layoutId, or from onCreateContent filling a
 * frame. onStart sizes the window at full width with the chosen gravity and height, then
 * adjustWindowParams may change the rest. The layout values are saved and restored, so a recreated
 * fragment builds the same content. showDialog attaches the dialog to ActivityStack's top
 * activity, and a cancel is passed on to cancelListener.
 */
package com.renbera.speakerbooster.foundation.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.base.activity.ActivityStack;

/**
 * Dialog shown over the top activity of ActivityStack. It inflates layoutId, or, when that is 0, a
 * frame that onCreateContent fills with contentLayoutId.
 */
public class BaseDialog extends DialogFragment implements View.OnClickListener {

    public int layoutId;
    public int contentLayoutId;
    public int gravity = Gravity.CENTER;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public boolean dismissed;
    public DialogInterface.OnCancelListener cancelListener;

    /**
     * The framework recreates fragments through this constructor, so values given to the other one
     * come back only through restoreState.
     */
    public BaseDialog() {
        this(0, 0);
    }

    public BaseDialog(int layoutId, int contentLayoutId) {
        this.layoutId = layoutId;
        this.contentLayoutId = contentLayoutId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored in onCreate, before onCreateView, so the view is built from the saved ids.
        restoreState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layoutId != 0) {
            // Not attached to the container, since DialogFragment places the view itself.
            return inflater.inflate(layoutId, container, false);
        }
        FrameLayout contentView = new FrameLayout(requireContext());
        onCreateContent(contentView);
        return contentView;
    }

    public void onCreateContent(ViewGroup contentView) {
        if (contentLayoutId != 0) {
            LayoutInflater.from(requireContext()).inflate(contentLayoutId, contentView, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Either may be null, and then the window is left as it is.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            // The width is always full; adjustWindowParams runs last, so its changes win.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = height;
            adjustWindowParams(params);
            window.setAttributes(params);
        }
    }

    public void adjustWindowParams(WindowManager.LayoutParams params) {
    }

    // Committed at once, so a second call in the same frame already sees isAdded().
    public void showDialog() {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        // Does nothing when the top activity is not a FragmentActivity or the dialog is already
        // added, so repeated calls show one dialog.
        if (activity instanceof FragmentActivity && !isAdded()) {
            dismissed = false;
            // The fragment tag is the subclass's simple name.
            showNow(((FragmentActivity) activity).getSupportFragmentManager(), getClass().getSimpleName());
        }
    }

    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    public void dismissDialog() {
        if (isAdded()) {
            // Allowing state loss keeps a dismiss after the activity has saved its state from
            // throwing.
            dismissAllowingStateLoss();
        }
    }

    // A clicked view's String tag is offered to handleAction; the base dialog handles none.
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof String) {
            handleAction((String) v.getTag());
        }
    }

    public boolean handleAction(String action) {
        return false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            // cancelListener is not part of the saved state, so after recreation it is null until
            // it is set again.
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dismissed = true;
        super.onDismiss(dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    public void saveState(Bundle state) {
        state.putInt("layoutId", layoutId);
        state.putInt("contentLayoutId", contentLayoutId);
        state.putInt("gravity", gravity);
        state.putInt("height", height);
    }

    public void restoreState(Bundle state) {
        if (state != null) {
            // Each default is the current field, so a key missing from the bundle keeps the
            // constructor's value.
            layoutId = state.getInt("layoutId", layoutId);
            contentLayoutId = state.getInt("contentLayoutId", contentLayoutId);
            gravity = state.getInt("gravity", gravity);
            height = state.getInt("height", height);
        }
    }
}
