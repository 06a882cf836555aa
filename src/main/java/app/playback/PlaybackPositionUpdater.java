package app.playback;

import com.renbera.speakerbooster.service.PlayerService;

import e.i.b.c.e0;
import e.i.b.c.k1;
import e.i.b.c.l0;
import e.i.b.c.m1;
import e.i.b.c.x0;
import app.base.task.MainThreadScheduler;

import java.util.Arrays;

public class PlaybackPositionUpdater implements Runnable {
    public final PlayerService service;
    public final k1 player;
    public PlaybackPositionUpdater(PlayerService service, k1 player){
        this.service = service;
        this.player = player;
    }
    @Override
    public void run() {
        m1 timeline = player.A();
        long windowOffsetMs = 0L;
        if (!timeline.q()) {
            int windowIndex = player.F();
            long durationUs = 0L;
            int adGroupCount = 0;
            for (int i = windowIndex; i <= windowIndex; i++) {
                if (i == windowIndex) {
                    windowOffsetMs = e0.b(durationUs);
                }
                timeline.n(i, service.window);
                // -9223372036854775807 marks an unknown duration
                if (service.window.o == -9223372036854775807L) {
                    break;
                }
                for (int j = service.window.l; j <= service.window.m; j++) {
                    timeline.f(j, service.period);
                    int periodAdGroupCount = service.period.f.a;
                    for (int adGroupIndex = 0; adGroupIndex < periodAdGroupCount; adGroupIndex++) {
                        long adGroupTimeUs = service.period.d(adGroupIndex);
                        if (adGroupTimeUs == Long.MIN_VALUE) {
                            if (service.period.d == -9223372036854775807L) {
                                continue;
                            }
                            adGroupTimeUs = service.period.d;
                        }
                        long adGroupPositionUs = adGroupTimeUs + service.period.e_4;
                        if (adGroupPositionUs >= 0L && adGroupPositionUs <= service.window.o) {
                            if (adGroupCount == service.adGroupTimesMs.length) {
                                int newLength = service.adGroupTimesMs.length == 0 ? 1 : service.adGroupTimesMs.length * 2;
                                service.adGroupTimesMs = Arrays.copyOf(service.adGroupTimesMs, newLength);
                                service.playedAdGroups = Arrays.copyOf(service.playedAdGroups, newLength);
                            }
                            service.adGroupTimesMs[adGroupCount] = e0.b(durationUs + adGroupPositionUs);
                            service.playedAdGroups[adGroupCount] = service.period.g(adGroupIndex);
                            adGroupCount++;
                        }
                    }
                }
                durationUs += service.window.o;
            }
        }
        e0.b(service.window.o);
        long position = player.j() + windowOffsetMs;

        player.Y();
        l0 playerImpl = player.c;
        if (playerImpl.i()) {
            x0 playbackInfo = playerImpl.y;
            if (playbackInfo.i.equals(playbackInfo.b)) {
                e0.b(playerImpl.y.n);
            } else {
                playerImpl.z();
            }
        } else {
            playerImpl.E();
        }

        MainThreadScheduler.getInstance().remove(this);
        // playback states: 1 idle, 3 ready, 4 ended
        int playbackState = player == null ? 1 : player.getPlaybackState();
        if (playbackState != 1 && playbackState != 4) {
            long delayMs = 1000L;
            if (player.n() && playbackState == 3) {

                float playbackSpeed = player.c().a;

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
