package com.renbera.speakerbooster.foundation.app;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen: initView builds the screen, and the views are bound by ButterKnife once
 * the content view is set.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Static, so isDoubleClick compares taps across all screens, not per activity.
     */
    public static long lastClickTime;
    public static int lastClickId;

    public Context context;
    public Unbinder unbinder;

    public abstract void initView(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Views are bound only if initView calls setContentView(int); otherwise unbinder stays
        // null and onDestroy skips the unbind.
        initView(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Bind after the layout is set, or ButterKnife has no views to find.
        super.setContentView(layoutResID);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    // A second tap on the same view within half a second is a double click; no view never is.
    public static boolean isDoubleClick(View view) {
        if (view == null) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        boolean repeated = view.getId() == lastClickId && now - lastClickTime < 500;
        lastClickId = view.getId();
        // Updated on every tap, so a run of taps each under 500 ms apart all count as double
        // clicks.
        lastClickTime = now;
        return repeated;
    }
}
