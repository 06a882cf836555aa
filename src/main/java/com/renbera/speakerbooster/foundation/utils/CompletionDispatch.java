package com.renbera.speakerbooster.foundation.utils;

import java.util.List;

public class CompletionDispatch implements Runnable {
    public final ProgressTask task;
    public final List<MusicPlayer.PlayerListener> listeners;

    public CompletionDispatch(ProgressTask task,List<MusicPlayer.PlayerListener> listeners){
        this.task = task;
        this.listeners = listeners;
    }


    @Override
    public void run() {
        MusicPlayer player = task.player;
        // stop() sets currentRingtone to null, so the check below fails and onFinished is not sent
        // from this path.
        player.stop();
        if (player.currentRingtone != null) {
            player.currentRingtone.playing = false;
            for (MusicPlayer.PlayerListener listener : listeners) {
                listener.onFinished(player, player.currentRingtone);
            }
        }
    }
}
