// Stand-in for ExoPlayer 2.11 (not served here): player state only, no decoding; see README.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

// Listeners are called at once on the calling thread. There is no clock: the position stays 0.
public class SimpleExoPlayer implements Player {
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private Timeline timeline = new Timeline(0);
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode;
    private PlaybackParameters playbackParameters = new PlaybackParameters(1f, 1f);

    SimpleExoPlayer() {
    }

    public void prepare(MediaSource mediaSource) {
        timeline = new Timeline(1);
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onTimelineChanged(timeline, null, 0);
        }
        // Goes straight to READY with no BUFFERING in between, unlike the library, which buffers
        // first.
        setState(playWhenReady, STATE_READY);
        mediaSource.prepareSource();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        setState(playWhenReady, playbackState);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public boolean isPlaying() {
        return playWhenReady && playbackState == STATE_READY;
    }

    public void setRepeatMode(int repeatMode) {
        // Listeners get no onRepeatModeChanged here, unlike in the library.
        this.repeatMode = repeatMode;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters;
    }

    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public Timeline getCurrentTimeline() {
        return timeline;
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getBufferedPosition() {
        return 0;
    }

    public long getDuration() {
        return C.TIME_UNSET;
    }

    /**
     * The seek is ignored; the library moves the position and reports onPositionDiscontinuity and
     * onSeekProcessed.
     */
    public void seekTo(int windowIndex, long positionMs) {
    }

    // Listeners hear nothing after release.
    public void release() {
        listeners.clear();
        playbackState = STATE_IDLE;
    }

    private void setState(boolean playWhenReady, int playbackState) {
        boolean wasPlaying = isPlaying();
        boolean changed = playWhenReady != this.playWhenReady || playbackState != this.playbackState;
        this.playWhenReady = playWhenReady;
        this.playbackState = playbackState;
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            if (changed) listener.onPlayerStateChanged(playWhenReady, playbackState);
            if (wasPlaying != isPlaying()) listener.onIsPlayingChanged(isPlaying());
        }
    }
}
