/*
 * Calls NotificationHandlerReceiver.onReceive directly with a notification click or delete
 * broadcast for id 5 and checks its effects on NotificationHelper's id preferences and on started
 * activities. A click with an action must remove the stored id and open LaunchActivity, passing on
 * the action and the params bundle. A click without an action must leave the id and open nothing,
 * and a delete must remove the id without opening anything.
 */
package com.renbera.speakerbooster.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.renbera.speakerbooster.AppTestSupport;
import com.renbera.speakerbooster.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.playback.NotificationHelper;

@RunWith(RobolectricTestRunner.class)
public class NotificationHandlerReceiverTest extends AppTestSupport {

    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences ids = NotificationHelper.getInstance().prefs;

    void receive(String action, String keyAction) {
        // Stores id5 before each broadcast so the test can see whether the receiver removed the
        // key for notification id 5; the value -1 is never checked, only presence.
        ids.edit().putInt("id5", -1).commit();
        Bundle params = new Bundle();
        params.putString("k", "v");
        // The extras use the receiver's keys for the id, the action and the params bundle, and the
        // bundle carries k=v so the test can check it is passed on.
        new NotificationHandlerReceiver().onReceive(app, new Intent(action).putExtra("notify_key_id", 5)
                .putExtra("notify_key_action", keyAction).putExtra("notify_params_key", params));
    }

    @Test
    public void clickForgetsIdAndOpensLaunchScreenWithExtras() {
        receive(NotificationHelper.clickAction, "action_audio");
        assertFalse(ids.contains("id5"));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("action_audio", open.getStringExtra("notify_key_action"));
        assertEquals("v", open.getBundleExtra("notify_params_key").getString("k"));
    }

    @Test
    public void clickWithoutActionDoesNothingAndDeleteOnlyForgetsId() {
        receive(NotificationHelper.clickAction, null);
        assertTrue(ids.contains("id5"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // receive stores id5 again, so its removal here comes from the delete alone.
        receive(NotificationHelper.cancelAction, "action_audio");
        assertFalse(ids.contains("id5"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
