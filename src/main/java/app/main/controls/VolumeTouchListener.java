/*
 * Turns touches on a vertical control into a volume level for users with an active purchase. The
 * touch height sets the activity's progress bar, percent label and media stream volume together.
 * Without an active purchase, every touch event opens the subscribe screen instead.
 */
package app.main.controls;

import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

import app.base.activity.ActivityStack;
import app.billing.BillingManager;
import com.renbera.speakerbooster.activity.main.MainActivity;

public final class VolumeTouchListener implements View.OnTouchListener {

    public final MainActivity activity;

    public VolumeTouchListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if ( BillingManager.getInstance().hasActivePurchases() ) {
                float y = event.getY();
                // The fraction is measured from the bottom of the view. On a 400 px view, y = 100
                // gives (400 - 100) / 400 = 0.75, which is 75%.
                float progress = ((v.getHeight() - y) / v.getHeight());
                // A drag that leaves the view gives values outside 0..1, so the value is clamped
                // to that range.
                if ( progress > 1 ) {
                    progress = 1;
                }
                if ( progress < 0 ) {
                    progress = 0;
                }
                activity.progressBar.setProgress((int)(progress * activity.progressBar.getMax()));
                int percent = (int)(100 * progress);
                activity.volumeValue.setText(percent + "%");
                // * 手势控制音量始终作用于媒体 *
                int maxStreamVolume = activity.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // The cast truncates, so a stream maximum of 15 at 0.75 sets the volume to 11.
                // Flag 0 changes the volume without showing the system volume panel.
                activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(maxStreamVolume * progress), 0);
        } else {
            ActivityStack.getInstance().startActivity(".activity.subscribe.Subscribe", null, -1);
        }
        // Every event is consumed, so the view keeps receiving the move events of a drag.
        return true;
    }

}
