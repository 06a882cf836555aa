/*
 * Drives MusicPlayer through Robolectric's ShadowMediaPlayer and records every listener callback
 * as a string in events, so each test can check both the media player's state and the exact order
 * of start, finished, error and stop calls. The sound helper registers a resource URI with the
 * shadow before play, either as a 1000 ms clip prepared after prepareMs or as a source whose
 * loading throws IOException. Tests cover untimed and timed play, a failing source, a media error,
 * and a stop before preparation followed by a replay.
 */
package com.renbera.speakerbooster.foundation.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import com.renbera.speakerbooster.AppTestSupport;
import com.renbera.speakerbooster.R;
import com.renbera.speakerbooster.app.AppApplication;
import com.renbera.speakerbooster.foundation.utils.MusicPlayer.RingtoneInfo;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest extends AppTestSupport {
    /**
     * Each callback appends one entry, so toString gives the whole call order, for example
     * "[start, finished, stop]".
     */
    final List<String> events = new ArrayList<>();
    final MusicPlayer player = new MusicPlayer();
    /**
     * Last value of onProgress's final argument; the tests only check that it becomes non-zero
     * during play.
     */
    long elapsed;

    {
        // JUnit builds a new test instance for each test, so every test starts with a fresh
        // player, an empty events list and this one listener.
        player.listeners.add(new MusicPlayer.PlayerListener() {
            public void onStart(RingtoneInfo r) { events.add("start"); }
            public void onFinished(MusicPlayer p, RingtoneInfo r) { events.add("finished"); }
            public void onError(MusicPlayer p, RingtoneInfo r, int what, int extra) { events.add("error " + what); }
            public void onStop(RingtoneInfo r) { events.add("stop"); }
            public void onProgress(MusicPlayer p, RingtoneInfo r, long a, long b, long c, long d) { elapsed = d; }
        });
    }

    // The host's part: the media player knows the sound (1 s, prepared after prepareMs) or cannot read it (-1).
    static RingtoneInfo sound(int raw, int prepareMs) {
        // The shadow keys its registered info by this data source, so the URI has to be the one
        // the player is given for this resource id.
        DataSource source = DataSource.toDataSource(AppApplication.context, Uri.parse("android.resource://com.renbera.speakerbooster/" + raw));
        // A negative prepareMs makes setting this source throw IOException, which is the
        // unreadable-sound case.
        if (prepareMs < 0) ShadowMediaPlayer.addException(source, new IOException());
        else ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, prepareMs));
        RingtoneInfo tone = new RingtoneInfo();
        tone.resourceId = raw;
        return tone;
    }

    @Test
    public void playsOnceThenFinishes() throws Exception {
        // With -1 as the time, the sound is expected to play once and then finish.
        player.play(sound(R.raw.mainvoice_good, 0), -1);
        advance(10);
        assertTrue(player.mediaPlayer.isPlaying());
        // Untimed play still counts its elapsed time
        settleUntil(() -> elapsed != 0);
        assertTrue(elapsed > 0);
        // The 1000 ms clip ends within this second, and in untimed play finished is expected
        // before stop.
        advance(1000);
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals("[start, finished, stop]", events.toString());
    }

    @Test
    public void timedPlayLoopsUntilCountedOff() throws Exception {
        // 2000 ms of timed play on a 1000 ms clip: the clip must restart rather than finish at
        // 1000 ms.
        player.play(sound(R.raw.mainvoice_good, 0), 2000);
        advance(1500); // the 1 s sound ended and started again
        assertTrue(player.mediaPlayer.isPlaying());
        // ProgressTask counts 200 ms a tick on its own timer
        settleUntil(() -> !player.mediaPlayer.isPlaying());
        assertFalse(player.mediaPlayer.isPlaying());
        // In timed play stop comes before finished, which is the reverse of the untimed order.
        assertEquals("[start, stop, finished]", events.toString());
    }

    @Test
    public void failedSourceFreesPlayerAndMediaErrorResetsIt() {
        // The IOException makes play return false, report onError with what 0 and leave
        // mediaPlayer null.
        assertFalse(player.play(sound(R.raw.mainvoice_, -1), -1));
        assertNull(player.mediaPlayer);
        player.play(sound(R.raw.mainvoice_good, 0), -1);
        advance(10);
        // Error 100 with extra 1 must reset the player to IDLE and be followed by a stop event.
        shadowOf(player.mediaPlayer).invokeErrorListener(100, 1);
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player.mediaPlayer).getState());
        assertEquals("[error 0, start, error 100, stop]", events.toString());
    }

    @Test
    public void stopBeforePreparedKeepsSilentAndReplayReusesPlayer() {
        // With nothing playing, stop adds no event, which is why the expected list begins with
        // start.
        player.stop(); // nothing current: no onStop
        RingtoneInfo tone = sound(R.raw.mainvoice_, 200);
        player.play(tone, -1);
        MediaPlayer first = player.mediaPlayer;
        player.stop();
        // The late error is still reported (error 1 in events), but the stopped sound must stay
        // silent.
        shadowOf(first).invokeErrorListener(1, 0); // a late error of the stopped sound
        advance(500);
        assertFalse(first.isPlaying());
        // The same RingtoneInfo played again must reuse the same MediaPlayer object and start once
        // its 200 ms preparation is over.
        player.play(tone, -1);
        advance(500);
        assertSame(first, player.mediaPlayer);
        assertTrue(first.isPlaying());
        assertEquals("[start, stop, error 1, start]", events.toString());
    }
}
