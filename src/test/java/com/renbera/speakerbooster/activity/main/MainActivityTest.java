/*
 * Drives the main screen as an unpaid user and as a subscriber: the boost dial, the volume bar,
 * the demo play button, the enhancer switch and the side menu. The paid path puts a purchase into
 * the billing delegate after start-up and gives the demo sound a length before the screen is
 * built. open() then drains the activities the screen started while being created, so a later
 * assertSubscribeOpened sees only what a gesture started. Touches go straight to the views, with
 * the bar laid out by hand to 200 pixels high.
 */
package com.renbera.speakerbooster.activity.main;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.Purchase;
import com.renbera.speakerbooster.AppTestSupport;
import com.renbera.speakerbooster.R;
import com.renbera.speakerbooster.activity.settings.TextActivity;
import com.renbera.speakerbooster.activity.subscribe.SubscribeActivity;
import com.renbera.speakerbooster.service.AudioServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Collections;

import app.billing.BillingDelegate;
import app.billing.BillingManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    /**
     * JUnit makes a new test instance for each test, so the error one test schedules on this
     * shared MediaInfo does not reach the others.
     */
    final ShadowMediaPlayer.MediaInfo sound = new ShadowMediaPlayer.MediaInfo(1000, 0);
    MainActivity main;

    // The test's own purchase, once start-up (which also makes the billing delegate) is done.
    static void pay() throws Exception {
        waitForStartup();
        BillingManager.getInstance();
        // The product id matches the one the subscribe tests give the subscription SKU, and the
        // purchase is marked acknowledged with state 0.
        BillingDelegate.instance.purchaseMap.put("subs", Collections.singletonList(new Purchase("{\"orderId\":\"o1\","
                + "\"productId\":\"soundmaximizer199.99\",\"purchaseState\":0,\"purchaseToken\":\"t\",\"acknowledged\":true}", "sig")));
    }

    // A subscriber's screen, with the demo sound known to the host's media player.
    void openPaid() throws Exception {
        pay();
        // The package name is written out here, so this URI matches the player's only while the
        // application id stays com.renbera.speakerbooster.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(getApplication(),
                Uri.parse("android.resource://com.renbera.speakerbooster/" + R.raw.mainvoice_)), sound);
        open();
    }

    // Opens the screen and drops what its creation started (an unpaid dial opens the subscribe screen).
    void open() {
        // Replaces main on each call; the loop that follows drains every queued started activity.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
    }

    static void touch(View view, int action, float y) {
        // Down and event times and x are all 0; only the action and y change between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, y, 0));
    }

    // Drags the dial to the point left of its centre: 270 degrees.
    void dragTo270() {
        View dial = main.findViewById(R.id.helper_view);
        // x 0 at half the dial's height is the point level with its centre on the left, which the
        // reopened dial shows as a rotation of 270.
        for (int action : new int[] {ACTION_DOWN, ACTION_MOVE, ACTION_UP}) touch(dial, action, dial.getHeight() / 2);
    }

    // Touches the volume bar, laid out 200 high, at height y.
    void touchBar(float y) {
        // The height is set to 200 before each touch so y maps onto the bar: y 50 is a quarter
        // down and gives 75.
        main.progressBar.layout(0, 0, 100, 200);
        touch(main.progressBar, ACTION_DOWN, y);
    }

    void assertSubscribeOpened() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), intent.getComponent().getClassName());
    }

    int image() {
        // The resource id the drawable was made from tells the play icon from the pause icon.
        return shadowOf(main.playButton.getDrawable()).getCreatedFromResId();
    }

    int volume() {
        // Stream 3 is AudioManager.STREAM_MUSIC.
        return main.audioManager.getStreamVolume(3);
    }

    static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    @Test
    public void unpaidUserGetsDialogAndSubscribeScreen() throws Exception {
        open();
        // tv_yes is pressed on the dialog the screen showed by itself for an unpaid user; the
        // dialog is then shown again by hand for tv_cancel.
        for (int button : new int[] {R.id.tv_yes, R.id.tv_cancel}) {
            if (button == R.id.tv_cancel) main.subscribeDialog.showDialog();
            assertTrue(main.subscribeDialog.isShowing());
            main.subscribeDialog.getView().findViewById(button).performClick();
            advance(100);
            assertFalse(main.subscribeDialog.isAdded());
        }
        // Unpaid, the dial opens the subscribe screen and leaves the boost text empty.
        dragTo270();
        assertSubscribeOpened();
        assertEquals("", text(main.enhanceValue));
        int volume = volume();
        // The bar touch also opens the subscribe screen and leaves the music volume unchanged.
        touchBar(50);
        assertSubscribeOpened();
        assertEquals(volume, volume());
        main.playButton.performClick();
        assertSubscribeOpened();
        // Back does not finish the main screen for an unpaid user.
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void dialSetsBoostSavesItAndReopensWithIt() throws Exception {
        openPaid();
        Intent started = shadowOf(getApplication()).getNextStartedService();
        // The service is built from the intent the screen started, so the test can read the
        // enhancer it holds.
        AudioServices service = Robolectric.buildService(AudioServices.class, started).create().get();
        main.playButton.performClick();
        dragTo270();
        // 270 lies halfway between 240 (level 0) and 300 (level 25) in the case table below, so
        // the level is 12.5: the text shows the truncated 112%, the screen's gain is 12.5 × 80 =
        // 1000, and the service, given the whole 12, sets 12 × 80 = 960.
        assertEquals("112%", text(main.enhanceValue));
        assertEquals(1000f, main.loudnessEnhancer.getTargetGain(), 0);
        assertEquals(960f, service.enhancer.getTargetGain(), 0); // applyVolume(-1, 12)

        // The advance lets the first screen's posted work run before a new screen is built and
        // reads the saved boost back.
        advance(100);
        open();
        advance(100);
        assertEquals("112%", text(main.enhanceValue));
        assertEquals(270f, main.rotateButton.getRotation(), 0);
    }

    @Test
    public void dialRangesSnapDeadZoneAndGainOnlyWhileSwitchedOn() throws Exception {
        openPaid();
        main.playButton.performClick();
        // angle, shown rotation, level in percent
        float[][] cases = {{300, 300, 25}, {60, 60, 75}, {120, 119.4f, 100}, {150, 119.4f, 100},
                {200, 240, 0}, {360, 0, 50}};
        for (float[] c : cases) {
            main.updateRotation(c[0]);
            assertEquals(c[1], main.rotateButton.getRotation(), 0.001f);
            // The text is the truncated level plus 100 and the gain is level × 80; for example 25
            // gives 125% and 2000.
            assertEquals((int) c[2] + 100 + "%", text(main.enhanceValue));
            assertEquals(c[2] * 80, main.loudnessEnhancer.getTargetGain(), 0);
        }
        // Switched off, the new angle 300 (level 25) leaves the gain at the last case's 50 × 80 =
        // 4000, and the enhancer stays disabled.
        main.setEnhancerEnabled(false);
        main.updateRotation(300);
        assertEquals(4000f, main.loudnessEnhancer.getTargetGain(), 0);
        assertFalse(main.loudnessEnhancer.getEnabled());
    }

    @Test
    public void volumeBarTouchSetsBarTextAndMusicVolume() throws Exception {
        openPaid();
        touchBar(50);
        // y 50 on the 200-high bar gives 75; 75 % of the maximum music volume of 15 is 11.25, set
        // as 11.
        assertEquals(75, main.progressBar.getProgress());
        assertEquals("75%", text(main.volumeValue));
        assertEquals(11, volume());
    }

    @Test
    public void volumeBarClampsTouchesOutsideIt() throws Exception {
        openPaid();
        // A touch above the bar counts as the top (100 %, volume 15), and one below it as the
        // bottom (0 %, volume 0).
        touchBar(-50);
        assertEquals("100%", text(main.volumeValue));
        assertEquals(15, volume());
        touchBar(250);
        assertEquals("0%", text(main.volumeValue));
        assertEquals(0, volume());
    }

    @Test
    public void playAndStopDemoSoundWithSavedBoost() throws Exception {
        // The boost 0.5 saved under lastEnhancer in the "main" preferences comes back as level 50,
        // so gain 4000, once play starts.
        getApplication().getSharedPreferences("main", 0).edit().putFloat("lastEnhancer", 0.5f).commit();
        openPaid();
        main.playButton.performClick();
        advance(100);
        assertTrue(main.musicPlayer.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.pause_button, image());
        assertEquals(4000f, main.loudnessEnhancer.getTargetGain(), 0);
        assertTrue(main.loudnessEnhancer.getEnabled());

        main.playButton.performClick();
        assertFalse(main.musicPlayer.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.play_button, image());
    }

    @Test
    public void playButtonShowsPlayAgainAtEndAndOnError() throws Exception {
        openPaid();
        main.playButton.performClick();
        // The sound is 1000 ms long, so 1500 ms later it has ended and the icon is play again.
        advance(1500);
        assertFalse(main.musicPlayer.isPlaying());
        assertEquals(R.mipmap.play_button, image());

        // An error 200 ms into the next play: at 100 ms the icon is still pause, and by 400 ms the
        // error has stopped play.
        sound.scheduleErrorAtOffset(200, 1, 0);
        main.playButton.performClick();
        advance(100);
        assertEquals(R.mipmap.pause_button, image());
        advance(300);
        assertFalse(main.musicPlayer.isPlaying());
        assertEquals(R.mipmap.play_button, image());
    }

    @Test
    public void switchTapTurnsEnhancerOffAndOnForSubscriberOnly() throws Exception {
        open();
        ShadowApplication app = shadowOf(getApplication());
        String service = AudioServices.class.getName();
        assertTrue(main.switchButton.isSelected());
        // Opening starts the audio service even for an unpaid user.
        assertEquals(service, app.getNextStartedService().getComponent().getClassName());
        app.getNextStoppedService(); // the restored "off" before the screen turns it on

        // Unpaid, a tap on the switch leaves it on and stops nothing.
        main.switchButtonBg.performClick();
        assertTrue(main.switchButton.isSelected());
        assertNull(app.getNextStoppedService());

        // Paying mid-test lets the same screen see a subscriber on its next tap.
        pay();
        main.switchButtonBg.performClick();
        assertFalse(main.switchButton.isSelected());
        assertEquals(service, app.getNextStoppedService().getComponent().getClassName());
        main.switchButtonBg.performClick();
        assertTrue(main.switchButton.isSelected());
        assertEquals(service, app.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void menuRowsOpenTextsAndLocationSettings() throws Exception {
        open();
        FragmentManager fm = main.getSupportFragmentManager();
        MenuFragment menu = (MenuFragment) fm.findFragmentById(R.id.menu_fragment);
        int[] titles = {R.string.settings_title_terms, R.string.settings_title_privacy};
        String[] assets = {"terms.txt", "privacy.txt"};
        // Row 1's view is made while row 1 is unselected, so it can be passed back as convertView
        // after the clicks.
        View row = menu.adapter.getView(1, null, menu.listView);
        for (int i = 0; i < 2; i++) {
            // Rows 0 and 1 start the text screen with a title resource and an asset name as
            // extras; the clicked view is null.
            menu.listView.performItemClick(null, i, i);
            Intent text = shadowOf(main).getNextStartedActivity();
            assertEquals(TextActivity.class.getName(), text.getComponent().getClassName());
            assertEquals(titles[i], text.getIntExtra("TITLE", 0));
            assertEquals(assets[i], text.getStringExtra("CONTENT"));
        }
        // The row now selected shows its mark again in a view that showed an unselected row.
        View mark = menu.adapter.getView(1, row, menu.listView).findViewById(R.id.mark);
        assertEquals(main.getColor(R.color.colorAccent), ((ColorDrawable) mark.getBackground()).getColor());
        // Row 2 starts the system's location settings screen.
        menu.listView.performItemClick(null, 2, 2);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        // The fragment's request code stays with its FragmentManager until the result comes back.
        Field launched = FragmentManager.class.getDeclaredField("mLaunchedFragments");
        launched.setAccessible(true);
        // The last entry of the private deque is the latest launch, here the location request.
        Object info = ((ArrayDeque<?>) launched.get(fm)).peekLast();
        Field code = info.getClass().getDeclaredField("mRequestCode");
        code.setAccessible(true);
        assertEquals(9003, code.getInt(info));
    }
}
