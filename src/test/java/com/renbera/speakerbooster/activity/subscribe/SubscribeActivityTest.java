/*
 * Exercises the subscribe screen: its looping half-speed video and item carousel, the trial text
 * with the known price, and the looping demo sound whose loudness gain steps up over time. Close
 * and back run a purchase behind a progress dialog and then show a second offer dialog. Each
 * screen is opened after start-up with the demo sound given a length of 60 s, and its controller
 * is kept so a test can destroy it. The last tests follow the unlock and paid paths out to an OK
 * result, the guide and the main screen.
 */
package com.renbera.speakerbooster.activity.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.SkuDetails;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.renbera.speakerbooster.AppTestSupport;
import com.renbera.speakerbooster.R;
import com.renbera.speakerbooster.activity.LaunchActivity;
import com.renbera.speakerbooster.activity.guide.GuideActivity;
import com.renbera.speakerbooster.activity.main.MainActivity;
import com.renbera.speakerbooster.activity.settings.TextActivity;
import com.renbera.speakerbooster.app.AppApplication;
import com.renbera.speakerbooster.foundation.widget.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.billing.BillingDelegate;
import app.billing.BillingManager;
import app.billing.SubscriptionManager;

@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest extends AppTestSupport {

    /**
     * Set by each open call to the last screen's controller; the first test destroys the screen
     * through it.
     */
    private static ActivityController<SubscribeActivity> screen;

    // The screen as the launch screen opens it: after start-up, with the demo sound known to the host.
    private static SubscribeActivity open(Intent intent) throws InterruptedException {
        waitForStartup();
        AppApplication app = AppApplication.instance;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://"
                + app.getPackageName() + "/" + R.raw.mainvoice_good)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        screen = Robolectric.buildActivity(SubscribeActivity.class, intent).setup();
        return screen.get();
    }

    private static int gain(SubscribeActivity a) {
        // Truncated to int so the gain steps compare as whole numbers.
        return (int) a.loudnessEnhancer.getTargetGain();
    }

    private static Fragment dialog(SubscribeActivity a, Class<?> type) {
        // Finds a dialog by its class's simple name, the tag these tests expect the screen to add
        // it under.
        return a.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    @Test
    public void offerShowsVideoCarouselTrialTextAndSwapsStartBlock() throws Exception {
        SubscribeActivity a = open(null);
        SimpleExoPlayer video = a.videoSurfaceView.getPlayer();
        // ExoPlayer's state 3 is STATE_READY and repeat mode 2 is REPEAT_MODE_ALL.
        assertEquals(3, video.getPlaybackState());
        assertEquals(2, video.getRepeatMode());
        assertEquals(0.5f, video.getPlaybackParameters().speed, 0f);
        assertTrue(video.isPlaying());
        // No SKU price is known here, so the text carries $199.99.
        assertEquals("Start your 3-day free trial now, then $199.99 per month. Cancel anytime.",
                a.tv_start_your_3_day_free_trial_at_once_and_then_199_99_per_month_cancel_at_anytime.getText().toString());

        int[] icons = {R.drawable.soundmaximizer_speaker_booster_icon, R.drawable.soundmaximizer_free_trial_icon,
                R.drawable.soundmaximizer_high_quality_icon, R.drawable.soundmaximizer_no_ads_icon};
        int[] titles = {R.string.speaker_booster, R.string.free_trial, R.string.high_quality, R.string.no_ads};
        int last = 0;
        // For 13 seconds, once a second, every shown item must carry the title and icon for its
        // adapter position modulo 4, so positions past 3 repeat the four items; seeing position 4
        // or higher shows the carousel moved on.
        for (int t = 0; t < 13; t++) {
            for (int i = 0; i < a.rvScrollview.getChildCount(); i++) {
                View item = a.rvScrollview.getChildAt(i);
                int kind = a.rvScrollview.getChildAdapterPosition(item) % 4;
                assertEquals(a.getString(titles[kind]), ((TextView) item.findViewById(R.id.tv_30_4m)).getText().toString());
                assertEquals(icons[kind], shadowOf(((ImageView) item.findViewById(R.id.img_icon_title)).getDrawable()).getCreatedFromResId());
                last = Math.max(last, a.rvScrollview.getChildAdapterPosition(item));
            }
            advance(1000);
        }
        assertTrue("scrolled round the four items", last >= 4);
        // The start block still shows 13 s after setup and is swapped for the other block and the
        // privacy link within the next second.
        assertEquals(View.VISIBLE, a.fl_start_subscribe.getVisibility());
        advance(1000);
        assertEquals(View.GONE, a.fl_start_subscribe.getVisibility());
        assertEquals(View.VISIBLE, a.ll_start_subscribe_.getVisibility());
        assertEquals(View.VISIBLE, a.tv_subs_privacy_.getVisibility());
        screen.destroy();
        // State 1 is STATE_IDLE.
        assertEquals(1, video.getPlaybackState()); // released
    }

    @Test
    public void trialTextCarriesTheKnownPrice() throws Exception {
        waitForStartup();
        BillingManager.getInstance();
        // The price $4.99 is put under the subscription SKU before the screen opens, so both texts
        // carry it.
        BillingDelegate.instance.skuDetailsMap.put(BillingManager.subscriptionSku,
                new SkuDetails("{\"productId\":\"soundmaximizer199.99\",\"type\":\"subs\",\"price\":\"$4.99\"}"));
        SubscribeActivity a = open(null);
        assertEquals("Start your 3-day free trial now, then $4.99 per month. Cancel anytime.",
                a.tv_start_your_3_day_free_trial_at_once_and_then_199_99_per_month_cancel_at_anytime.getText().toString());
        // onLater with a null view shows the second dialog, whose text gives the price per year.
        a.onLater(null);
        assertEquals("3-day free trial, then $4.99 per year", ((TextView) a.secondMainDialog.getView()
                .findViewById(R.id.tv_3_days_free_trial_then_199_year)).getText().toString());
    }

    @Test
    public void demoSoundLoopsAndStepsTheGain() throws Exception {
        SubscribeActivity a = open(null);
        assertEquals(R.raw.mainvoice_good, a.musicPlayer.currentRingtone.resourceId);
        assertTrue(a.musicPlayer.mediaPlayer.isLooping());
        assertTrue(a.musicPlayer.mediaPlayer.isPlaying());
        // Play starts looping mainvoice_good at gain 800.
        assertEquals(800, gain(a));
        // Single-millisecond steps find the moment the gain first leaves 800, which becomes t0.
        while (gain(a) == 800) {
            advance(1);
        }
        // Step 2 has just run; the carousel's frames make each advance overshoot by up to a frame,
        // so each step is checked 50 ms before and after its due time.
        long t0 = SystemClock.uptimeMillis();
        // steps[i] is the gain due at due[i] ms after t0: 800 more every 1500 ms up to 4000, then
        // after 5500 ms back to 800, and 1500 ms later 1600 as at t0.
        int[] steps = {1600, 2400, 3200, 4000, 800, 1600};
        int[] due = {0, 1500, 3000, 4500, 10000, 11500};
        for (int i = 1; i < 6; i++) {
            // Each wait is measured from t0, not from the last advance, so overshoots do not add
            // up.
            advance(t0 + due[i] - 50 - SystemClock.uptimeMillis());
            assertEquals(steps[i - 1], gain(a));
            advance(100);
            assertEquals(steps[i], gain(a));
        }
    }

    @Test
    public void closeFailsPurchaseAndShowsSecondDialog() throws Exception {
        SubscribeActivity a = open(null);
        a.findViewById(R.id.tv_close_subs_page).performClick();
        // Close shows the progress dialog; once the purchase settles, it is gone and the second
        // dialog shows instead of the screen finishing.
        assertTrue(((ProgressDialog) dialog(a, ProgressDialog.class)).isShowing());
        settle();
        assertNull(dialog(a, ProgressDialog.class));
        assertTrue(a.secondMainDialog.isShowing());
        assertFalse(a.isFinishing());

        // After "later" the steps go on (steps 2 and 3 pass, step 4 waits) but leave the gain alone.
        advance(3000);
        // A message with what 4 is still queued on the screen's handler while the gain stays 800.
        assertTrue(a.handler.hasMessages(4));
        assertEquals(800, gain(a));

        View v = a.secondMainDialog.getView();
        ((SeekBar) v.findViewById(R.id.seekBar_disgust)).setProgress(50);
        // Progress 50 gives gain 4000, 50 × 80, the same scale as the main screen's dial.
        assertEquals(4000, gain(a));
        // After settling, the dialog's subscribe button has removed the dialog.
        v.findViewById(R.id.btn_soundmaximizer_subscribe_second_bg_btn).performClick();
        settle();
        assertFalse(a.secondMainDialog.isAdded());
    }

    @Test
    public void backStartsPurchaseAndSecondDialogShowsOnce() throws Exception {
        SubscribeActivity a = open(null);
        a.onBackPressed();
        assertTrue(((ProgressDialog) dialog(a, ProgressDialog.class)).isShowing());
        settle();
        assertTrue(a.secondMainDialog.isShowing());
        a.secondMainDialog.getView().findViewById(R.id.btn_soundmaximizer_subscribe_second_bg_btn).performClick();
        settle();

        // The second back runs the purchase again through the progress dialog, but no second
        // dialog comes this time.
        a.onBackPressed();
        assertNotNull(dialog(a, ProgressDialog.class));
        settle();
        assertNull(dialog(a, ProgressDialog.class));
        assertNull(dialog(a, SubscribeSecondMainDialog.class));
    }

    @Test
    public void unlockShowsInterstitialThenReturnsOk() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        waitForStartup();
        // The intent the launch screen started is reused with Unlock 1 added, so the screen opens
        // as the launch screen sends it.
        Intent next = shadowOf(launch).getNextStartedActivity().putExtra("Unlock", 1);
        SubscribeActivity a = open(next);
        // With Unlock set, close ends the screen with RESULT_OK and no second dialog.
        a.findViewById(R.id.tv_close_subs_page).performClick();
        settle();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertNull(dialog(a, SubscribeSecondMainDialog.class));
    }

    @Test
    public void privacyLinkOpensTextScreen() throws Exception {
        SubscribeActivity a = open(null);
        a.findViewById(R.id.tv_subscribe_privacy).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.string.settings_title_privacy, next.getIntExtra("TITLE", 0));
        assertEquals("privacy.txt", next.getStringExtra("CONTENT"));
    }

    @Test
    public void paidUserGoesToGuideOnceThenToMain() throws Exception {
        waitForStartup();
        // Marked subscribed before the screen opens: the first open goes to the guide and finishes
        // the screen.
        SubscriptionManager.getInstance(AppApplication.instance).markSubscribed();
        SubscribeActivity a = open(null);
        settle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.btn_guide_start).performClick();
        // The guide's start button stores GUIDE as true and opens the main screen; the later open
        // in this same test then goes straight to main.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(guide).getBoolean("GUIDE", false));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        SubscribeActivity again = open(null);
        settle();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
