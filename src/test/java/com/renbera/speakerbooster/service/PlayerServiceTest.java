package com.renbera.speakerbooster.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.renbera.speakerbooster.AppTestSupport;
import com.renbera.speakerbooster.service.PlayerService.VoiceType;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest extends AppTestSupport {

    @Test
    public void boundServiceLoopsMainVoiceUpdatesWhilePlayingAndStopsWhenIdle() throws Exception {
        waitForStartup();
        ServiceController<PlayerService> controller = Robolectric.buildService(PlayerService.class).create().bind();
        PlayerService service = controller.get();
        assertEquals(Collections.singleton(VoiceType.MAINVOICE), service.players.keySet());
        SimpleExoPlayer player = service.players.get(VoiceType.MAINVOICE);
        assertEquals(2, player.getRepeatMode()); // repeat all
        service.getAssets().open(VoiceType.MAINVOICE.path).close();
        advance(10);

        player.setPlayWhenReady(true);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 3; i++) { // the position updater runs again each second
            assertEquals(SystemClock.uptimeMillis() + 1000, main.getNextScheduledTaskTime().toMillis());
            advance(1000);
        }
        controller.unbind();
        assertFalse(shadowOf(service).isStoppedBySelf());

        player.setPlayWhenReady(false);
        controller.bind().unbind();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
