package app.playback;

import com.renbera.speakerbooster.service.PlayerService;

import com.google.android.exoplayer2.C;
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
            for (int i = windowIndex; i <= windowIndex; i++) {
                if (i == windowIndex) {
                    windowOffsetMs = C.usToMs(durationUs);
                }
                timeline.getWindow(i, service.window);
                // -9223372036854775807 marks an unknown duration
                if (service.window.durationUs == -9223372036854775807L) {
                    break;
                }
                for (int j = service.window.firstPeriodIndex; j <= service.window.lastPeriodIndex; j++) {
                    timeline.getPeriod(j, service.period);
                    int periodAdGroupCount = service.period.getAdGroupCount();
                    for (int adGroupIndex = 0; adGroupIndex < periodAdGroupCount; adGroupIndex++) {
                        long adGroupTimeUs = service.period.getAdGroupTimeUs(adGroupIndex);
                        if (adGroupTimeUs == Long.MIN_VALUE) {
                            if (service.period.durationUs == -9223372036854775807L) {
                                continue;
                            }
                            adGroupTimeUs = service.period.durationUs;
                        }
                        long adGroupPositionUs = adGroupTimeUs + service.period.getPositionInWindowUs();
                        if (adGroupPositionUs >= 0L && adGroupPositionUs <= service.window.durationUs) {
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

        MainThreadScheduler.getInstance().remove(this);
        // playback states: 1 idle, 3 ready, 4 ended
        int playbackState = player == null ? 1 : player.getPlaybackState();
        if (playbackState != 1 && playbackState != 4) {
            long delayMs = 1000L;
            if (player.isPlaying() && playbackState == 3) {

                float playbackSpeed = player.getPlaybackParameters().speed;

                if (!(playbackSpeed <= 0.1f)) {
                    if (playbackSpeed <= 5.0f) {
                        long mediaTimeUpdatePeriodMs = 1000 / Math.max(1, Math.round(1 / playbackSpeed));
                        delayMs = mediaTimeUpdatePeriodMs - (position % mediaTimeUpdatePeriodMs);
                        if (delayMs < (mediaTimeUpdatePeriodMs / 5)) {
                            delayMs += mediaTimeUpdatePeriodMs;
                        }
                        if (playbackSpeed != 1) {
                            delayMs = (long) (delayMs / playbackSpeed);
                        }
                    } else {
                        delayMs = 200L;
                    }
                }
            }
            MainThreadScheduler.getInstance().postDelayed(this, delayMs);
        }
    }
}
