/*
 * Checks where the launch screen sends the user and what it sets up on the way. With no purchase
 * in the billing delegate it goes to the subscribe screen, and with a "subs" purchase it goes to
 * the main screen; in both cases it finishes itself. Other tests show that the launch holds back
 * while the application's initialized flag is false, and that the static adsInitialized flag keeps
 * ad setup to one run per process. They also show that a saved ad channel shows up in the billing
 * manager's ad info.
 */
package com.renbera.speakerbooster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.renbera.speakerbooster.AppTestSupport;
import com.renbera.speakerbooster.activity.main.MainActivity;
import com.renbera.speakerbooster.activity.subscribe.SubscribeActivity;
import com.renbera.speakerbooster.app.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import app.ads.RewardedAdManager;
import app.billing.BillingDelegate;
import app.billing.BillingManager;
import app.launch.AdChannelSaver;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest extends AppTestSupport {

    @Test
    public void unpaidUserEndsOnSubscribeScreen() throws Exception {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Start-up runs on its own thread, so the launch screen can only move on once the flag is
        // set.
        waitForStartup();
        // Three seconds on the main looper let the launch screen's delayed move run.
        advance(3000);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The records are set from another thread, so the test settles until they appear, giving
        // up after about 10 s.
        settleUntil(() -> AppApplication.instance.records != null);
        assertNotNull("the launch query's records reach the application", AppApplication.instance.records);
    }

    @Test
    public void paidUserEndsOnMainScreen() throws Exception {
        // The purchase can only be put after start-up, which makes the billing delegate whose map
        // is filled here.
        waitForStartup();
        // A single "subs" purchase carrying just a token is enough for the paid route.
        BillingDelegate.instance.purchaseMap.put("subs", Collections.singletonList(new Purchase("{\"purchaseToken\":\"t\"}", "s")));
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        advance(3000);

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchWaitsForStartUpAndSetsAdsUpOnce() throws Exception {
        waitForStartup();
        // Cleared only after start-up really finished, so the screen sees start-up as pending
        // while no start-up thread is still running.
        AppApplication.instance.initialized = false;
        // the fade ends, the launch screen registers and gets the sticky event, but start-up is not done
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        advance(3000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFalse(LaunchActivity.adsInitialized);

        AppApplication.instance.initialized = true;
        // The event handler is called directly with a null event after the flag is set back; this
        // is what sets ads up.
        activity.initializationCompleted(null);
        assertTrue(LaunchActivity.adsInitialized);
        // The rewarded ad object is taken after the first call and compared by identity after the
        // second, so a second setup that made a new one would fail the check.
        Object rewardedAd = RewardedAdManager.getInstance().rewardedAd;
        activity.initializationCompleted(null);
        assertSame("ads are set up once per process", rewardedAd, RewardedAdManager.getInstance().rewardedAd);
    }

    @Test
    public void installLinkWithoutKeyIsLoggedAndASavedChannelReachesBilling() throws Exception {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        waitForStartup();
        settle();
        // Only checks that at least one line was logged under the Branch tag; the items themselves
        // are not read.
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BRANCH SDK")) {
            logged = true;
        }
        assertTrue("Branch answers an error without a key", logged);

        // run is called on the test thread, and the check right after it reads the channel at
        // once.
        new AdChannelSaver("spring").run();
        // A substring check, so the other fields and their order in the JSON do not matter.
        assertTrue(BillingManager.getInstance().buildAdInfoJson().contains("\"adChannel\":\"spring\""));
    }
}
