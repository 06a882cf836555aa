/*
 * Runnable that refreshes the player service's ad marker arrays and reschedules itself on the main
 * thread at a pace tied to playback. Each run walks the current timeline window and records ad
 * group positions and played flags into the service's adGroupTimesMs and playedAdGroups arrays.
 * The service's shared window and period objects serve as scratch space. It then removes pending
 * posts of itself and, unless the player is idle or ended, posts itself again with a delay aligned
 * to the next media-time boundary.
 */
package app.playback;

import com.renbera.speakerbooster.service.PlayerService;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import app.base.task.MainThreadScheduler;

import java.util.Arrays;

public class PlaybackPositionUpdater implements Runnable {
    public final PlayerService service;
    public final SimpleExoPlayer player;
    public PlaybackPositionUpdater(PlayerService service, SimpleExoPlayer player){
        this.service = service;
        this.player = player;
    }
    @Override
    public void run() {
        Timeline timeline = player.getCurrentTimeline();
        long windowOffsetMs = 0L;
        if (!timeline.isEmpty()) {
            int windowIndex = player.getCurrentWindowIndex();
            long durationUs = 0L;
            int adGroupCount = 0;
            // The loop covers only the current window, so durationUs is still 0 when the offset is
            // taken and windowOffsetMs stays 0; ad times are relative to this window's start.
            for (int i = windowIndex; i <= windowIndex; i++) {
                if (i == windowIndex) {
                    windowOffsetMs = C.usToMs(durationUs);
                }
                timeline.getWindow(i, service.window);
                // A window of unknown duration can't bound ad positions, so scanning stops there.
                if (service.window.durationUs == C.TIME_UNSET) {
                    break;
                }
                for (int j = service.window.firstPeriodIndex; j <= service.window.lastPeriodIndex; j++) {
                    timeline.getPeriod(j, service.period);
                    int periodAdGroupCount = service.period.getAdGroupCount();
                    for (int adGroupIndex = 0; adGroupIndex < periodAdGroupCount; adGroupIndex++) {
                        long adGroupTimeUs = service.period.getAdGroupTimeUs(adGroupIndex);
                        // Long.MIN_VALUE marks a group at the end of the period; it takes the
                        // period's duration, or is skipped when that is unknown.
                        if (adGroupTimeUs == Long.MIN_VALUE) {
                            if (service.period.durationUs == C.TIME_UNSET) {
                                continue;
                            }
                            adGroupTimeUs = service.period.durationUs;
                        }
                        long adGroupPositionUs = adGroupTimeUs + service.period.getPositionInWindowUs();
                        // Only groups that fall inside the window, from 0 to its duration
                        // inclusive, are kept.
                        if (adGroupPositionUs >= 0L && adGroupPositionUs <= service.window.durationUs) {
                            // Both arrays grow together by doubling (0, 1, 2, 4), so indexes stay
                            // paired; entries past adGroupCount keep their old values.
                            if (adGroupCount == service.adGroupTimesMs.length) {
                                int newLength = service.adGroupTimesMs.length == 0 ? 1 : service.adGroupTimesMs.length * 2;
                                service.adGroupTimesMs = Arrays.copyOf(service.adGroupTimesMs, newLength);
                                service.playedAdGroups = Arrays.copyOf(service.playedAdGroups, newLength);
                            }
                            service.adGroupTimesMs[adGroupCount] = C.usToMs(durationUs + adGroupPositionUs);
                            service.playedAdGroups[adGroupCount] = service.period.hasPlayedAdGroup(adGroupIndex);
                            adGroupCount++;
                        }
                    }
                }
                durationUs += service.window.durationUs;
            }
        }
        C.usToMs(service.window.durationUs);
        long position = player.getCurrentPosition() + windowOffsetMs;

        player.getBufferedPosition();

        // Pending posts of this runnable are removed before any new post, so an early run doesn't
        // leave an extra one queued.
        MainThreadScheduler.getInstance().remove(this);
        int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            // One second is the default for paused or buffering playback and for speeds of 0.1 or
            // less.
            long delayMs = 1000L;
            if (player.isPlaying() && playbackState == Player.STATE_READY) {

                float playbackSpeed = player.getPlaybackParameters().speed;

                if (!(playbackSpeed <= 0.1f)) {
                    if (playbackSpeed <= 5.0f) {
                        // The update period in media time is 1000 divided by the rounded inverse
                        // speed, at least 1. At speed 1, position 2300 gives a delay of 1000 - 300
                        // = 700 ms. At position 2950 the 50 ms remainder is under a fifth of the
                        // period, so the delay becomes 1050.
                        long mediaTimeUpdatePeriodMs = 1000 / Math.max(1, Math.round(1 / playbackSpeed));
                        delayMs = mediaTimeUpdatePeriodMs - (position % mediaTimeUpdatePeriodMs);
                        if (delayMs < (mediaTimeUpdatePeriodMs / 5)) {
                            delayMs += mediaTimeUpdatePeriodMs;
                        }
                        // Converts media time to wall time: at speed 0.5 the period is 500,
                        // position 2300 leaves 200, and dividing by 0.5 waits 400 ms.
                        if (playbackSpeed != 1) {
                            delayMs = (long) (delayMs / playbackSpeed);
                        }
                    } else {
                        // Above 5x the delay is a flat 200 ms.
                        delayMs = 200L;
                    }
                }
            }
            MainThreadScheduler.getInstance().postDelayed(this, delayMs);
        }
    }
}
