/*
 * Binds PlayerService under Robolectric and checks three things: it sets up one looping player for
 * the main voice, it reschedules its position updater every second while playing, and on unbind it
 * stops itself only once playback is paused. nextUpdaterRun finds when the next
 * PlaybackPositionUpdater message is due by walking the main looper's private message list.
 */
package com.renbera.speakerbooster.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import app.playback.PlaybackPositionUpdater;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.renbera.speakerbooster.AppTestSupport;
import com.renbera.speakerbooster.service.PlayerService.VoiceType;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest extends AppTestSupport {

    // When the position updater runs next: other threads' posts in the main queue are passed over.
    static long nextUpdaterRun() {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // MessageQueue guards its list with its own lock, so holding it keeps other threads from
        // changing the list during the walk.
        synchronized (queue) {
            // mMessages and next are private, so the list is read by reflection; messages are in
            // time order, so the first updater found is the next to run.
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                if (m.getCallback() instanceof PlaybackPositionUpdater) return m.getWhen();
            }
        }
        // -1 means no updater is queued.
        return -1;
    }

    @Test
    public void boundServiceLoopsMainVoiceUpdatesWhilePlayingAndStopsWhenIdle() throws Exception {
        waitForStartup();
        ServiceController<PlayerService> controller = Robolectric.buildService(PlayerService.class).create().bind();
        PlayerService service = controller.get();
        assertEquals(Collections.singleton(VoiceType.MAINVOICE), service.players.keySet());
        SimpleExoPlayer player = service.players.get(VoiceType.MAINVOICE);
        assertEquals(2, player.getRepeatMode()); // repeat all
        // Opening the asset fails with an exception if the main voice file is missing at
        // VoiceType.MAINVOICE.path.
        service.getAssets().open(VoiceType.MAINVOICE.path).close();
        advance(10);

        player.setPlayWhenReady(true);
        for (int i = 0; i < 3; i++) { // the position updater runs again each second
            // On each pass, the next run must be due exactly 1000 ms after the current uptime.
            assertEquals(SystemClock.uptimeMillis() + 1000, nextUpdaterRun());
            advance(1000);
        }
        controller.unbind();
        // Unbinding while playing must leave the service running.
        assertFalse(shadowOf(service).isStoppedBySelf());

        player.setPlayWhenReady(false);
        // After the pause, a fresh bind and unbind must make the service stop itself.
        controller.bind().unbind();
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        // After destroy the player is expected to be IDLE, the state that release sets.
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }
}
