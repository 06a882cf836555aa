package com.renbera.speakerbooster;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.renbera.speakerbooster.activity.LaunchActivity;
import com.renbera.speakerbooster.activity.subscribe.SubscribeActivity;
import com.renbera.speakerbooster.app.AppApplication;
import com.renbera.speakerbooster.service.AudioServices;

import androidx.preference.PreferenceManager;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.ads.InterstitialAdManager;
import app.ads.RewardedAdManager;
import app.base.activity.ActivityStack;
import app.billing.BillingManager;
import app.billing.SubscriptionManager;

/**
 * Robolectric keeps the app's static singletons from one test to the next, while each test gets a
 * new Application. Tests extend this class: after each test, start-up is let finish and the
 * singletons are cleared, so the next test starts as a new process would.
 */
public abstract class AppTestSupport {

    @After
    public void resetProcess() throws Exception {
        // Runs what the test left posted, then lets start-up finish, so none of its work runs on
        // after the singletons below are cleared.
        ShadowLooper.idleMainLooper();
        waitForStartup();
        // Nulled so that the next test's getInstance calls build them again for its new
        // application.
        ActivityStack.instance = null;
        BillingManager.instance = null;
        SubscriptionManager.instance = null;
        // Its status is read through a static context that outlives this test's application.
        PreferenceManager.getDefaultSharedPreferences(SubscriptionManager.context).edit().clear().commit();
        InterstitialAdManager.instance = null;
        RewardedAdManager.instance = null;
        // Reset so that the next launch screen sets ads up again, as it does once per process.
        LaunchActivity.adsInitialized = false;
        AudioServices.instance = null;
        // A new bus, as in a new process: screens of earlier tests stay registered on the old one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // EventBus.getDefault() builds a new bus when this field is null, and the old bus's sticky
        // ready event goes with it.
        bus.set(null, null);
        // ButterKnife re-enables clicks by a post that a test's end may drop.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        // Set back to true so that the next test's first click is not swallowed.
        clicks.set(null, true);
    }

    // Start-up runs on its own thread and sleeps a second; the main looper runs what it posts.
    public static void waitForStartup() throws InterruptedException {
        // Gives up after 10 s, so a stuck start-up fails the assertion below instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!AppApplication.instance.initialized && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("start-up did not finish", AppApplication.instance.initialized);
    }

    // Lets work on other threads (database queue, start-up) post back, then runs the main looper.
    public static void settle() throws InterruptedException {
        // Five rounds of 20 ms give other threads about 100 ms of real time.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    // Settles until another thread's work is seen to be done, for up to about 10 s.
    public static void settleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 100 settles of about 100 ms each. On timeout it returns quietly and the caller's
        // assertion decides.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            settle();
        }
    }

    public static void advance(long millis) {
        // Moves the main looper's clock on by millis and runs what falls due; no real time passes.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    // The subscribe screen plays its demo sound at once: the host's part is knowing the sound.
    public static SubscribeActivity openSubscribeScreen(int unlock) throws InterruptedException {
        waitForStartup();
        // Registered before the screen is built. MediaInfo(1000, 0) is a one-second sound with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppApplication.context, Uri.parse("android.resource://"
                + AppApplication.context.getPackageName() + "/" + R.raw.mainvoice_good)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent intent = new Intent(AppApplication.context, SubscribeActivity.class).putExtra("Unlock", unlock);
        // setup() takes the screen through create, start and resume, so its sound starts here.
        return Robolectric.buildActivity(SubscribeActivity.class, intent).setup().get();
    }
}
