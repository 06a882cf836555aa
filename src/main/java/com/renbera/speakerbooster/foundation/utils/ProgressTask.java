/*
 * Runs on the player's Timer thread every 200 ms while MediaPlayer reports playing. Each tick
 * advances the elapsed time and posts a ProgressDispatch through MainThreadScheduler when the
 * media position has changed. Once a duration limit is reached it also posts a CompletionDispatch.
 */
package com.renbera.speakerbooster.foundation.utils;

import android.media.MediaPlayer;

import app.base.task.MainThreadScheduler;

import java.util.List;
import java.util.TimerTask;

public class ProgressTask extends TimerTask {
    /**
     * Starts at -1, below any real position, so the first tick with listeners always dispatches.
     */
    public long lastPosition=-1;
    public final MusicPlayer player;
    public ProgressTask(MusicPlayer player){
        this.player = player;
    }

    @Override
    public void run() {
        MediaPlayer mediaPlayer = player.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Advance the elapsed play time by the timer period
            player.position += 200;
            // Example: with duration 1000 the fifth tick brings position to 1000, so it is clamped
            // there and the completion dispatch is posted.
            if (player.duration != -1 && player.position >= player.duration) {
                player.position = player.duration;
            }
            List<MusicPlayer.PlayerListener> listeners = player.listeners;
            if (listeners.size() > 0) {
                long position = player.mediaPlayer.getCurrentPosition();
                if (position != lastPosition) {
                    lastPosition = position;
                    final long mediaDuration = player.mediaPlayer.getDuration();
                    if (lastPosition > mediaDuration) {
                        lastPosition = mediaDuration;
                    }
                    MainThreadScheduler.getInstance().post(new ProgressDispatch(this,listeners,mediaDuration));
                }
            }
            if (player.duration != -1 && player.position >= player.duration) {
                MainThreadScheduler.getInstance().post(new CompletionDispatch(this,listeners));
            }
        }
    }
}
