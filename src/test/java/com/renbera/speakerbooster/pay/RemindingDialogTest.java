/*
 * Exercises the subscription reminder dialog held by SubscriptionManager on a GuideActivity. Its
 * try button must dismiss the dialog and start an ACTION_VIEW intent for the Google Play
 * subscriptions page of this package and product. The close buttons of the reminder and of the
 * success dialog must each dismiss their own dialog.
 */
package com.renbera.speakerbooster.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renbera.speakerbooster.*;
import com.renbera.speakerbooster.activity.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import app.billing.SubscriptionManager;

@RunWith(RobolectricTestRunner.class)
public class RemindingDialogTest extends AppTestSupport {

    @Test
    public void storeButtonOpensSubscriptionsPageAndCloseButtonsClose() throws Exception {
        waitForStartup();
        GuideActivity activity = Robolectric.setupActivity(GuideActivity.class);
        SubscriptionManager manager = SubscriptionManager.getInstance(activity);
        RemindingDialog reminder = manager.reminderDialog;

        reminder.showDialog();
        reminder.getView().findViewById(R.id.dialog_subscript_try).performClick();
        // Dismissal is checked only after advance(0), so it may be done by a posted task rather
        // than during the click itself.
        advance(0);
        assertFalse(reminder.isAdded());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions?sku=soundmaximizer199.99&package=com.renbera.speakerbooster",
                store.getDataString());

        reminder.showDialog();
        reminder.getView().findViewById(R.id.tv_close_subscribe_enter).performClick();
        manager.successDialog.showDialog();
        manager.successDialog.getView().findViewById(R.id.tv_close_subscribe_enter).performClick();
        advance(0);
        // Both dialogs must be gone; a single isAdded check covers both.
        assertFalse(reminder.isAdded() || manager.successDialog.isAdded());
    }
}
