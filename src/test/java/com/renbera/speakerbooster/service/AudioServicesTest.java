/*
 * Runs AudioServices through its lifecycle with Robolectric's ServiceController and checks its
 * loudness enhancer, the music stream volume and its foreground notification. On creation the
 * service reads the saved enhancer level from the "main" preferences, enables an enhancer on audio
 * session 0 and posts notification 1. That notification's tap and dismiss intents are broadcasts
 * to NotificationHandlerReceiver. applyVolume sets the music volume and the enhancer gain, while
 * destroy cancels the notification, releases the enhancer and clears the static instance.
 */
package com.renbera.speakerbooster.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioManager;

import com.renbera.speakerbooster.AppTestSupport;
import com.renbera.speakerbooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowNotificationManager;

import app.playback.NotificationHelper;

@RunWith(RobolectricTestRunner.class)
public class AudioServicesTest extends AppTestSupport {

    final Application app = RuntimeEnvironment.getApplication();
    final ShadowNotificationManager notifications = shadowOf(app.getSystemService(android.app.NotificationManager.class));
    final ServiceController<AudioServices> controller = Robolectric.buildService(AudioServices.class);

    /**
     * Checks that the pending intent is a broadcast that carries the given action and is addressed
     * explicitly to NotificationHandlerReceiver.
     */
    static void assertBroadcast(PendingIntent pending, String action) {
        Intent intent = shadowOf(pending).getSavedIntent();
        assertTrue(shadowOf(pending).isBroadcast());
        assertEquals(action, intent.getAction());
        assertEquals(NotificationHandlerReceiver.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void createBoostsSessionZeroAndRunsInForegroundWithNotification() {
        // The level is saved before create, because creation is where the service is expected to
        // apply it.
        app.getSharedPreferences("main", 0).edit().putFloat("lastEnhancer", 0.5f).commit();
        AudioServices service = controller.create().get();
        // The levels 0.5 here and 25 and 100 below give 4000, 2000 and 8000, so the expected gain
        // is the level as a fraction times 8000.
        assertEquals(4000f, service.enhancer.getTargetGain(), 0);
        assertTrue(service.enhancer.getEnabled());
        assertEquals(0, ((ShadowAudioEffect) Shadow.extract(service.enhancer)).getAudioSession());

        Notification notification = notifications.getNotification(1);
        assertEquals(app.getString(R.string.notification_tip), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(NotificationHelper.channelId, notification.getChannelId());
        assertBroadcast(notification.contentIntent, NotificationHelper.clickAction);
        assertBroadcast(notification.deleteIntent, NotificationHelper.cancelAction);
        // The foreground notification id must be the same id 1 that is looked up above.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
    }

    @Test
    public void applyVolumeSetsMusicVolumeUnlessMinusOne() {
        AudioServices service = controller.create().get();
        AudioManager audio = app.getSystemService(AudioManager.class);
        // 40 on a 0..100 scale against Robolectric's default music maximum of 15 gives 40 × 15 /
        // 100 = 6.
        service.applyVolume(40, 25);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(2000f, service.enhancer.getTargetGain(), 0);
        // -1 leaves the music volume at 6 but still sets the gain, and 100 gives 8000.
        service.applyVolume(-1, 100);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(8000f, service.enhancer.getTargetGain(), 0);
    }

    @Test
    public void destroyCancelsNotificationAndReleasesEnhancer() {
        AudioServices service = controller.create().destroy().get();
        assertNull(notifications.getNotification(1));
        // A released effect throws IllegalStateException on getTargetGain, which is how the test
        // detects the release.
        assertThrows(IllegalStateException.class, service.enhancer::getTargetGain); // released
        assertNull(AudioServices.instance);
    }
}
