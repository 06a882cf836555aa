/*
 * Once a MediaPlayer reports it is prepared, this hands the player to the LaunchActivity's
 * mediaPlayer field and starts it. The video loops, plays muted, and is scaled to fill its view
 * with cropping.
 */
package app.launch;

import android.media.MediaPlayer;

import com.renbera.speakerbooster.activity.LaunchActivity;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final LaunchActivity activity;

    public VideoPreparedListener(LaunchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        activity.mediaPlayer = mediaPlayer;
        activity.mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        activity.mediaPlayer.setLooping(true);
        activity.mediaPlayer.start();
        // Both left and right volumes go to zero, so the looping video plays silently.
        activity.mediaPlayer.setVolume(0, 0);
    }

}
