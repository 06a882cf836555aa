// Stand-in for ExoPlayer 2.11 (not served here): player state only, no decoding; see README.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.ArrayList;
import java.util.List;

// Nothing is read; preparing reports one completed load on the main looper.
public final class ProgressiveMediaSource implements MediaSource {
    private final List<MediaSourceEventListener> eventListeners = new ArrayList<>();

    private ProgressiveMediaSource() {
    }

    // The handler is not used: events come on the main looper.
    @Override
    public void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
        eventListeners.add(eventListener);
    }

    @Override
    public void removeEventListener(MediaSourceEventListener eventListener) {
        eventListeners.remove(eventListener);
    }

    // Posted, so listeners added right after prepare() hear it; a copy, as listeners may remove themselves.
    @Override
    public void prepareSource() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (MediaSourceEventListener listener : new ArrayList<>(eventListeners)) {
                listener.onLoadCompleted(0, null, new MediaSourceEventListener.LoadEventInfo(),
                        new MediaSourceEventListener.MediaLoadData());
            }
        });
    }

    public static final class Factory {
        /**
         * The data source factory is ignored; ExoPlayer reads the media through it.
         */
        public Factory(DefaultDataSourceFactory dataSourceFactory) {
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource();
        }
    }
}
