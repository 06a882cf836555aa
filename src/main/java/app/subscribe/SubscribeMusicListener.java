/*
 * Music player listener for the subscribe screen. When playback starts, it attaches a fresh
 * LoudnessEnhancer to the player's audio session and then starts the countdown handler's gain
 * cycle with a what = 1 message. The other player callbacks do nothing.
 */
package app.subscribe;

import android.media.audiofx.LoudnessEnhancer;
import android.os.Message;

import com.renbera.speakerbooster.activity.subscribe.SubscribeActivity;
import com.renbera.speakerbooster.foundation.utils.MusicPlayer;

public class SubscribeMusicListener implements MusicPlayer.PlayerListener {

    public final SubscribeActivity activity;

    public SubscribeMusicListener(SubscribeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart(MusicPlayer.RingtoneInfo info) {
        try {
            // An enhancer left from an earlier start is released first, so effects do not pile up
            // when playback starts more than once.
            if ( activity.loudnessEnhancer != null ) {
                activity.loudnessEnhancer.release();
                activity.loudnessEnhancer = null;
            }
            // * 绑定到当前播放器的音频会话 *
            activity.loudnessEnhancer = new LoudnessEnhancer(
                    activity.musicPlayer.mediaPlayer != null ? activity.musicPlayer.mediaPlayer.getAudioSessionId() : 0);
        } catch (Exception e) {
            // A failure to create the effect is only logged. The null check below then skips the
            // gain setup, but the handler cycle still starts.
            e.printStackTrace();
        }
        if ( activity.loudnessEnhancer != null ) {
            // * 8000mB 增强 *
            activity.loudnessEnhancer.setTargetGain((int)(1.6f * 5000));
            activity.loudnessEnhancer.setEnabled(true);
        }
        // This is sent even when there is no enhancer, so every start callback begins a new
        // countdown cycle.
        Message message = activity.handler.obtainMessage();
        message.what = 1;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onFinished(MusicPlayer p, MusicPlayer.RingtoneInfo info) {
    }

    @Override
    public void onProgress(MusicPlayer p, MusicPlayer.RingtoneInfo info, long position, long duration, long cutfrom, long cutto) {
    }

    @Override
    public void onStop(MusicPlayer.RingtoneInfo info) {
    }

    @Override
    public void onError(MusicPlayer p, MusicPlayer.RingtoneInfo info, int what, int extra) {
    }

}
