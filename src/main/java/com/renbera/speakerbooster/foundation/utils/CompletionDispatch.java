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
        // The ringtone is taken before stop() clears currentRingtone, so onFinished still gets it;
        // a later dispatch finds none and sends nothing.
        MusicPlayer.RingtoneInfo ringtone = player.currentRingtone;
        player.stop();
        if (ringtone != null) {
            ringtone.playing = false;
            for (MusicPlayer.PlayerListener listener : listeners) {
                listener.onFinished(player, ringtone);
            }
        }
    }
}
