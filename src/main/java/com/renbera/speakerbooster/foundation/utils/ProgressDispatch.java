/*
 * Forwards one progress tick to each listener. Only the media duration is fixed when the tick is
 * posted; lastPosition, the ringtone, the limit and the elapsed time are read when it runs, so the
 * ringtone may already be null.
 */
package com.renbera.speakerbooster.foundation.utils;

import java.util.List;

public class ProgressDispatch implements Runnable {
    public final ProgressTask task;
    public final List<MusicPlayer.PlayerListener> listeners;
    public final long mediaDuration;

    public ProgressDispatch(ProgressTask task, List<MusicPlayer.PlayerListener> listeners, long mediaDuration) {
        this.task = task;
        this.listeners = listeners;
        this.mediaDuration = mediaDuration;
    }

    @Override
    public void run() {
        for (MusicPlayer.PlayerListener listener : listeners) {
            listener.onProgress(task.player, task.player.currentRingtone, task.lastPosition, mediaDuration, task.player.duration, task.player.position);
        }
    }

}
