/*
 * Sets or clears the light status bar bit on an activity's decor view while leaving every other
 * system UI flag as it was; below Android 6 the call does nothing.
 */
package com.renbera.speakerbooster.foundation.widget;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarConstraintLayout {

    // Light status bars take dark icons; available from Android 6.
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // The current flags are read and written back with one bit changed, so hidden-bar or
            // immersive bits set elsewhere are kept.
            int flags = decorView.getSystemUiVisibility();
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
