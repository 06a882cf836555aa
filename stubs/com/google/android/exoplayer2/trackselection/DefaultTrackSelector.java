// Stand-in for ExoPlayer 2.11 (not served here): player state only, no decoding; see README.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector() {
    }

    public DefaultTrackSelector(Parameters parameters, AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }

    public static final class Parameters {
        public static final Parameters DEFAULT = new Parameters();
    }
}
