// Stand-in for ExoPlayer 2.11 (not served here): player state only, no decoding; see README.
package com.google.android.exoplayer2;

// Either empty or windowCount windows of unknown duration, each one period with no ad groups.
public class Timeline {
    private final int windowCount;

    Timeline(int windowCount) {
        this.windowCount = windowCount;
    }

    public boolean isEmpty() {
        return windowCount == 0;
    }

    public int getWindowCount() {
        return windowCount;
    }

    public Window getWindow(int windowIndex, Window window) {
        window.durationUs = C.TIME_UNSET;
        window.firstPeriodIndex = windowIndex;
        window.lastPeriodIndex = windowIndex;
        return window;
    }

    public Period getPeriod(int periodIndex, Period period) {
        period.durationUs = C.TIME_UNSET;
        return period;
    }

    public static final class Window {
        public long durationUs;
        public int firstPeriodIndex;
        public int lastPeriodIndex;
    }

    public static final class Period {
        public long durationUs;

        public int getAdGroupCount() {
            return 0;
        }

        public long getAdGroupTimeUs(int adGroupIndex) {
            throw new IndexOutOfBoundsException("no ad groups");
        }

        public boolean hasPlayedAdGroup(int adGroupIndex) {
            throw new IndexOutOfBoundsException("no ad groups");
        }

        public long getPositionInWindowUs() {
            return 0;
        }
    }
}
