package common.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Hides system bars on an activity's window.
 */
public class SystemUiHelper {

    public final Activity activity;

    public SystemUiHelper(Activity activity) {
        this.activity = activity;
    }

    public static SystemUiHelper from(Activity activity) {
        return new SystemUiHelper(activity);
    }

    public void hideStatusBar() {
        // FLAG_FULLSCREEN hides only the status bar and leaves the navigation bar alone.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // Sticky immersive: a swipe shows the navigation bar briefly, then it hides again.
    public void setFlags(int flags) {
        // Flags without this bit change nothing.
        if ((flags & BarHideMode.FLAG_HIDE_NAVIGATION_BAR) != 0) {
            View decorView = activity.getWindow().getDecorView();
            // ORed into the current flags, so settings such as a light status bar are kept.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
