/*
 * Plays one bundled resource at a time through a single reused MediaPlayer and reports start,
 * stop, progress, finish and error to each registered PlayerListener. play() stops any current
 * track, points the player at the resource, prepares it asynchronously and starts a 200 ms
 * progress timer, and onPrepared starts the audio. A duration of -1 plays the track once and
 * finishes in onCompletion. Any other duration loops the track while ProgressTask counts elapsed
 * time up to that limit. stop() is the shared path that clears currentRingtone and cancels the
 * progress task.
 */
package com.renbera.speakerbooster.foundation.utils;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.renbera.speakerbooster.app.AppApplication;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class MusicPlayer implements
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {
    public Timer progressTimer;//进度计时器
    public TimerTask progressTask;
    /**
     * Play-time limit in milliseconds set by play(); -1 means play the track through once with no
     * limit.
     */
    public long duration;//总时长
    /**
     * Elapsed play time in milliseconds, advanced 200 per tick by ProgressTask and capped at
     * duration; it keeps counting across loops, unlike the MediaPlayer position.
     */
    public long position;//播放位置

    public MediaPlayer mediaPlayer;
    public int playState = 0;//0未初始化、1正在初始化、2：初始化完成
    public RingtoneInfo currentRingtone;
    public LinkedList<PlayerListener> listeners = new LinkedList<>();

    public MusicPlayer() {

    }

    public static interface PlayerListener {
        void onStart(RingtoneInfo ringtone);

        void onFinished(MusicPlayer player, RingtoneInfo ringtone);

        void onError(MusicPlayer player, RingtoneInfo ringtone, int what, int extra);

        void onStop(RingtoneInfo ringtone);

        void onProgress(MusicPlayer player, RingtoneInfo ringtone, long position, long duration, long totalDuration, long totalPosition);
    }

    public static class RingtoneInfo implements Parcelable {
        public String name;
        public long startTime;
        public long endTime;
        public int resourceId;
        public String author;
        public int type;
        public int order;
        public boolean playing;
        public int sourceType;

        public RingtoneInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here must match the Parcel constructor exactly; playing is not written, so
         * an unparcelled copy always starts with playing false.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeLong(this.startTime);
            dest.writeLong(this.endTime);
            dest.writeInt(this.resourceId);
            dest.writeString(this.author);
            dest.writeInt(this.type);
            dest.writeInt(this.order);
            dest.writeInt(this.sourceType);
        }

        public RingtoneInfo(Parcel in) {
            this.name = in.readString();
            this.startTime = in.readLong();
            this.endTime = in.readLong();
            this.resourceId = in.readInt();
            this.author = in.readString();
            this.type = in.readInt();
            this.order = in.readInt();
            this.sourceType = in.readInt();
        }

        public static final Creator<RingtoneInfo> CREATOR = new Creator<RingtoneInfo>() {
            @Override
            public RingtoneInfo createFromParcel(Parcel source) {
                return new RingtoneInfo(source);
            }

            @Override
            public RingtoneInfo[] newArray(int size) {
                return new RingtoneInfo[size];
            }
        };
    }

    /**
     * Cancels only the task; the Timer and its thread are kept so startProgressTimer can schedule
     * the next task on them.
     */
    public final void cancelProgressTask() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    /**
     * Reads the ringtone's own flag rather than asking MediaPlayer, so it is already true while
     * the track is still being prepared.
     */
    public boolean isPlaying() {
        return currentRingtone != null && currentRingtone.playing;
    }

    /**
     * Creates one daemon Timer on first use and afterwards replaces only the task; each new
     * ProgressTask starts after 10 ms and repeats every 200 ms, the step ProgressTask adds to
     * position.
     */
    public final void startProgressTimer() {
        if (progressTimer != null) {
            cancelProgressTask();
        } else {
            progressTimer = new Timer("Player", true);
        }
        progressTask = new ProgressTask(this);
        progressTimer.schedule(progressTask, 10, 200);
    }

    public boolean play(RingtoneInfo ringtone, long duration) {
        stop();
        this.duration = duration;
        this.position = 0;
        ringtone.playing = true;
        if (this.currentRingtone != null && ringtone.resourceId == this.currentRingtone.resourceId) {
            if (playState != 0) {
                if (playState == 2 && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    startProgressTimer();
                }
            } else {
                playState = 1;
                mediaPlayer.prepareAsync();
                startProgressTimer();
            }
            for (PlayerListener gListener : listeners) {
                gListener.onStart(ringtone);
            }
            return true;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            playState = 0;
        } else {
            resetPlayer();
        }
        try {
            // The android.resource URI built from the package name and resource id addresses a
            // resource bundled in this app.
            Uri uri = Uri.parse("android.resource://" + AppApplication.context.getPackageName() + "/" + ringtone.resourceId);
            mediaPlayer.setDataSource(AppApplication.context, uri);
        } catch (Exception e) {
            // On failure the MediaPlayer and Timer are both released, so the next play() builds
            // them afresh; listeners then get onError with codes 0 and 0.
            if (mediaPlayer != null) {
                stop();
                mediaPlayer.release();
                mediaPlayer = null;
                currentRingtone = null;
            }
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
            progressTask = null;
            for (PlayerListener gListener : listeners) {
                gListener.onError(this, ringtone, 0, 0);
            }
            return false;
        }
        this.currentRingtone = ringtone;
        // onStart fires before prepareAsync, so listeners hear of the track before any audio
        // starts.
        for (PlayerListener gListener : listeners) {
            gListener.onStart(ringtone);
        }
        playState = 1;
        mediaPlayer.prepareAsync();
        startProgressTimer();
        return true;
    }

    /**
     * Returns at once when no ringtone is current, so a repeated call sends no second onStop; an
     * IllegalStateException from MediaPlayer.stop() in a state that does not allow stopping is
     * caught, so playState and the task are still reset.
     */
    public void stop() {
        if (currentRingtone == null) {
            return;
        }
        currentRingtone.playing = false;
        for (PlayerListener gListener : listeners) {
            gListener.onStop(currentRingtone);
        }
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            playState = 0;
        }
        currentRingtone = null;
        cancelProgressTask();
    }

    public final void resetPlayer() {
        if (mediaPlayer != null) {
            stop();
            mediaPlayer.reset();
            if (currentRingtone != null) {
                currentRingtone.playing = false;
                currentRingtone = null;
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With a duration limit the track loops until the progress task ends it
        if (mediaPlayer != null && this.duration != -1) {
            mediaPlayer.start();
        }
        // Unlimited mode: the progress task is cancelled before listeners get onFinished, so the
        // timer runs no more ticks, and stop() then sends onStop and clears the ringtone.
        if (this.duration == -1) {
            cancelProgressTask();
            RingtoneInfo ringtone = currentRingtone;
            if (ringtone != null) {
                ringtone.playing = false;
                for (PlayerListener listener : listeners) {
                    listener.onFinished(this, ringtone);
                }
            }
            stop();
        }
    }

    /**
     * Returning true tells MediaPlayer the error is handled, so it does not also call
     * onCompletion; resetPlayer then leaves the player idle for the next play().
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The ringtone is null when the player was stopped before the error came.
        RingtoneInfo ringtone = currentRingtone;
        if (ringtone != null)
            ringtone.playing = false;
        for (PlayerListener gListener : listeners) {
            gListener.onError(this, ringtone, what, extra);
        }
        resetPlayer();
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Start only if the player is still waiting for this preparation
        if (playState == 1) {
            playState = 2;
            mediaPlayer.start();
        }
    }

}
