// Stand-in for ExoPlayer 2.11 (not served here): player state only, no decoding; see README.
package com.google.android.exoplayer2;

public class PlaybackParameters {
    public final float speed;
    public final float pitch;

    /**
     * Speed and pitch go unchecked, unlike ExoPlayer, which rejects non-positive values.
     */
    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
