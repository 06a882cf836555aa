/*
 * Robolectric tests of the interstitial and rewarded ad managers. A show request raises a loading
 * dialog, waits for the load, shows and closes the ad, then loads the next one. Interstitial
 * requests made while one is pending share a single task, cancelling the dialog cancels that task,
 * and an ad that loads while no dialog is up is kept for the next request rather than shown.
 */
package app.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import app.base.task.Task;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.renbera.speakerbooster.AppTestSupport;
import com.renbera.speakerbooster.activity.guide.GuideActivity;
import com.renbera.speakerbooster.activity.subscribe.SubscribeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagersTest extends AppTestSupport {

    @Test
    public void laterOnUnlockScreenShowsInterstitialThenReturns() throws Exception {
        SubscribeActivity activity = openSubscribeScreen(1);
        InterstitialAdManager ads = InterstitialAdManager.getInstance();
        new InterstitialLoadTask(ads).run(); // the launch screen's load, still under way
        // Leaving the unlock screen while an interstitial is still loading puts up the loading
        // dialog instead of returning at once.
        activity.onLater(null);
        assertTrue(ads.loadingDialog.isShowing());
        advance(10); // loads, shows, closes
        assertFalse(ads.loadingDialog.isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode()); // and back to the caller

        assertTrue(ads.interstitialAd.isLoaded()); // the next one
        Task<Void> again = ads.requestShow();
        // With an ad already loaded, the request shows it straight away, with no dialog.
        assertFalse(ads.interstitialAd.isLoaded()); // shown at once
        advance(10);
        assertTrue(again.isSuccessful());
    }

    @Test
    public void interstitialRequestsShareOneResultAndCancelEndsIt() {
        Robolectric.buildActivity(GuideActivity.class).setup();
        InterstitialAdManager ads = InterstitialAdManager.getInstance();
        Task<Void> first = ads.requestShow();
        assertSame(first, ads.requestShow());
        // Cancelling the dialog ends the shared task, but the load goes on.
        ads.loadingDialog.getDialog().cancel();
        ads.onAdFailedToLoad(3); // as the ad service reports: loads again
        advance(10);
        assertTrue(first.isCancelled());
        assertTrue(ads.interstitialAd.isLoaded()); // loaded after the cancel: kept, not shown
        Task<Void> next = ads.requestShow();
        assertNotSame(first, next);
        advance(10);
        assertTrue(next.isSuccessful());
    }

    @Test
    public void rewardedAdShowsIfLoadedWhileDialogIsUpThenNextLoads() {
        Robolectric.buildActivity(GuideActivity.class).setup();
        RewardedAdManager ads = RewardedAdManager.getInstance();
        ads.loadAd();
        RewardedVideoAd first = ads.rewardedAd;
        // With no dialog showing, the load leaves the same ad object in place, unshown.
        advance(10); // no dialog: kept
        assertSame(first, ads.rewardedAd);
        ads.loadingDialog.showDialog();
        ads.onRewardedVideoAdFailedToLoad(3); // as the ad service reports: loads again
        advance(10); // loads, shows, closes, loads the next
        assertFalse(ads.loadingDialog.isShowing());
        assertNotSame(first, ads.rewardedAd);
        assertTrue(ads.rewardedAd.isLoaded());
    }
}
