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

import e.i.b.c.b1;
import e.i.b.c.b2.j_2;
import e.i.b.c.d2.o;
import e.i.b.c.e2.x;
import e.i.b.c.k0;
import e.i.b.c.k1;
import e.i.b.c.m1;
import e.i.b.c.y0;
import e.i.b.c.z1.n;
import e.i.b.c.z1.q;
import e.i.b.c.z1.t;
import e.i.b.c.z1.w;
import e.i.b.c.z1.z;

import app.common.task.MainThreadScheduler;
import app.playback.PlaybackPositionUpdater;

import java.util.HashMap;

/**
 * Bound service that keeps one repeating player per loaded VoiceType. It stops itself on unbind
 * when nothing is playing.
 */
public class PlayerService extends Service
{
    public PlayerBinder binder=new PlayerBinder();
    public HashMap<VoiceType,k1> players=new HashMap<VoiceType,k1>();

    public m1.c_2 window;
    public m1.b_2 period;
    public long[] times;
    public boolean[] flags;
    public class PlayerBinder extends Binder
    {
        public PlayerService getService()
        {
            return PlayerService.this;
        }
    }
    public k1 createPlayer(String path,int loopMode){

        k1 player = k0.h(this, new DefaultTrackSelector());

        o dataSourceFactory = new o(this, x.w(this, this.getString(R.string.app_name)));
        q mediaSource = new q.b_2(dataSourceFactory).a(Uri.parse("asset:///" + path));

        Log.d("MAIN", "loading "+path);
        player.O(mediaSource);
        player.setRepeatMode(loopMode);
        mediaSource.k(new Handler(){
            @Override
            public void handleMessage( Message msg)
            {
                super.handleMessage(msg);
            }
        }, new n() {
            @Override
            public void A(int windowIndex,  z.a_2 mediaPeriodId,t loadEventInfo,w mediaLoadEventInfo)
            {
                mediaSource.l(this);
                player.Y();
                Log.d("播放时长：",""+(int) player.c.z());


            }
        });
        player.v(new b1.a_2() {
            @Override
            public void C(TrackGroupArray trackGroupArray, j_2 trackSelectionArray) {

            }

            @Override
            public void c() {

            }

            @Override
            public void g(boolean playWhenReady, int playbackState) {

                if (playWhenReady && playbackState == 4) {

                    int instance = player.F();
                    player.l(instance, 0); // state 4: playback ended, restart from the beginning
                }
            }

            @Override
            public void i(int reason) {

            }

            @Override
            public void m(m1 timeline, Object manifest, int reason) {

            }

            @Override
            public void n(ExoPlaybackException e) {

            }

            @Override
            public void h(boolean isPlaying) {

                // A new position updater is queued every time playback starts. Nothing is queued
                // when playback stops.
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
            public void F(boolean shuffleModeEnabled) {

            }

            @Override
            public void H(y0 playbackParameters) {

            }
        });
        return player;
    }
    /**
     * Returns true if any player reports playing. An empty map gives false.
     */
    public final boolean isAnyPlaying(){

        boolean isplaying = false;
        for (k1 player : players.values())
        {
            if (player.n()) {
                isplaying= true;
            }
        }
            return isplaying;
    }
    /**
     * Each player has its own try block, so one failure does not stop the rest from being
     * released. The players stay in the map afterwards.
     */
    public void releasePlayers()
    {
        for (k1 player : players.values())
        {
            try
            {
                player.g(false);
                player.P();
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
        return binder;
    }
    @Override
    public void onCreate()
    {
        super.onCreate();
        VoiceType[] types=VoiceType.values();
        // The bound of 1 loads only the first VoiceType. New enum entries get no player unless the
        // bound changes.
        for (int i=0;i<1;i++)
        {
            final VoiceType type=types[i];

            // 2 = repeat all
            players.put(type,createPlayer(type.path,2));

        }
        window = new m1.c_2();
        period = new m1.b_2();
        // Empty arrays, not null.
        times = new long[0];
        flags = new boolean[0];
        Object windowConstant=m1.c_2.q;

    }
    @Override
    public boolean onUnbind(Intent intent){
        // Unbinding while any player is playing keeps the service alive.
        if(!isAnyPlaying()) {
            stopSelf();
            Log.d("Player", "stopping service");
        }return super.onUnbind(intent);}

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
