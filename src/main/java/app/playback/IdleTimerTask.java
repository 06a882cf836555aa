/*
 * A TimerTask that accepts an audio service but keeps no reference to it and does nothing when
 * run.
 */
package app.playback;

import com.renbera.speakerbooster.service.AudioServices;

import java.util.TimerTask;

public class IdleTimerTask extends TimerTask {
    public IdleTimerTask(AudioServices service){
    }
    @Override
    public void run() {

    }
}
