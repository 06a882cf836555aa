/*
 * Plays audio files bundled in the app's assets with ExoPlayer, keeping one looping player per
 * VoiceType. onCreate builds the players, and a client binds to get the service through
 * PlayerBinder.getService and then drives the players map directly. Each time a player starts
 * playing, a PlaybackPositionUpdater for it is handed to MainThreadScheduler. When a client
 * unbinds, the service stops itself unless some player is still playing, and onDestroy stops and
 * releases every player.
 */
package com.renbera.speakerbooster.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.renbera.speakerbooster.R;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaSourceEventListener.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;

import app.base.task.MainThreadScheduler;
import app.playback.PlaybackPositionUpdater;

import java.util.HashMap;

public class PlayerService extends Service
{
    public PlayerBinder binder=new PlayerBinder();
    /**
     * Keyed by VoiceType and filled only in onCreate; releasePlayers releases the entries but
     * leaves them in the map.
     */
    public HashMap<VoiceType,SimpleExoPlayer> players=new HashMap<VoiceType,SimpleExoPlayer>();

    /**
     * These timeline helpers and the empty ad arrays are set in onCreate and not touched elsewhere
     * in this class.
     */
    public Timeline.Window window;
    public Timeline.Period period;
    public long[] adGroupTimesMs;
    public boolean[] playedAdGroups;
    public class PlayerBinder extends Binder
    {
        public PlayerService getService()
        {
            return PlayerService.this;
        }
    }
    public SimpleExoPlayer createPlayer(String path,int loopMode){

        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());

        // The user agent string is built from the app name.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, this.getString(R.string.app_name)));
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse("asset:///" + path));

        Log.d("MAIN", "loading "+path);
        player.prepare(mediaSource);
        player.setRepeatMode(loopMode);
        // The listener removes itself on the first completed load, so the duration is logged once
        // per player.
        mediaSource.addEventListener(new Handler(){
            @Override
            public void handleMessage( Message msg)
            {
                super.handleMessage(msg);
            }
        }, new MediaSourceEventListener() {
            @Override
            public void onLoadCompleted(int windowIndex,  MediaSource.MediaPeriodId mediaPeriodId,LoadEventInfo loadEventInfo,MediaLoadData mediaLoadData)
            {
                mediaSource.removeEventListener(this);
                Log.d("播放时长：",""+(int) player.getDuration());


            }
        });
        player.addListener(new Player.EventListener() {
            @Override
            public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                // If a player reaches its end while it still wants to play, seeking to position 0
                // of the current window restarts it, because playWhenReady stays true.
                if (playWhenReady && playbackState == Player.STATE_ENDED) {

                    int windowIndex = player.getCurrentWindowIndex();
                    player.seekTo(windowIndex, 0); // playback ended, restart from the beginning
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {

            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {

                // A new updater is created and scheduled every time playback starts, including
                // after each pause and resume.
                if (isPlaying) {
                    PlaybackPositionUpdater playbackPositionUpdater = new PlaybackPositionUpdater(PlayerService.this, player);
                    MainThreadScheduler.getInstance().execute(playbackPositionUpdater);
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.i("onRepeatModeChanged:",""+repeatMode);
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }
        });
        return player;
    }
    /**
     * Returns true if at least one player is playing, and false when the map is empty.
     */
    public final boolean isAnyPlaying(){

        boolean playing = false;
        for (SimpleExoPlayer player : players.values())
        {
            if (player.isPlaying()) {
                playing= true;
            }
        }
            return playing;
    }
    /**
     * Each player is paused and then released; an exception from one player is logged so the
     * remaining players are still released.
     */
    public void releasePlayers()
    {
        for (SimpleExoPlayer player : players.values())
        {
            try
            {
                player.setPlayWhenReady(false);
                player.release();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
    @Override
    public IBinder onBind(Intent intent)
    {
        // The binder is the only way clients get at the service instance.
        return binder;
    }
    @Override
    public void onCreate()
    {
        super.onCreate();
        VoiceType[] types=VoiceType.values();
        // The bound of 1 builds a player only for the first VoiceType entry, MAINVOICE.
        for (int i=0;i<1;i++)
        {
            final VoiceType type=types[i];

            // 2 = repeat all
            players.put(type,createPlayer(type.path,2));

        }
        window = new Timeline.Window();
        period = new Timeline.Period();
        adGroupTimesMs = new long[0];
        playedAdGroups = new boolean[0];

    }
    @Override
    public boolean onUnbind(Intent intent){
        // stopSelf runs only when nothing is playing, so audio that is already playing survives
        // the unbind.
        if(!isAnyPlaying()) {
            stopSelf();
            Log.d("Player", "stopping service");
        }return super.onUnbind(intent);}

    @Override
    public void onDestroy()
    {
        releasePlayers();
        super.onDestroy();
    }

    public static enum VoiceType
    {
        MAINVOICE("voices/mainvoice_.wav");



        public String path;
        VoiceType(String path)
        {
            this.path=path;
        }
    }
}
