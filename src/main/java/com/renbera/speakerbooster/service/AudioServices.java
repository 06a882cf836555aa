/*
 * Keeps a loudness boost running in the background. On creation the service reads the saved boost
 * fraction from the "main" preferences and applies it through a LoudnessEnhancer on audio session
 * 0. It then posts a notification and promotes itself to the foreground with that notification. A
 * Timer runs an IdleTimerTask against the service. Other code reaches the running service through
 * the static instance field, which is set in onCreate and cleared in onDestroy, and calls
 * applyVolume to change music volume and boost; onDestroy cancels the timer and the notification
 * and releases the enhancer.
 */
package com.renbera.speakerbooster.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.renbera.speakerbooster.R;
import com.renbera.speakerbooster.app.AppApplication;

import app.playback.IdleTimerTask;
import app.playback.NotificationHelper;

import java.util.Timer;

public class AudioServices extends Service
{
    /**
     * Non-null only between onCreate and onDestroy, so callers must check it before use.
     */
    public static AudioServices instance=null;
    /**
     * Created lazily on session 0 by setEnhancerEnabled or applyVolume; it stays null if the
     * constructor throws, which is why every use checks for null first.
     */
    public LoudnessEnhancer enhancer;
    public SharedPreferences preferences;
    public Timer timer;
    public int notificationId;

    /**
     * Creates the enhancer on first use, then toggles it; if creation fails the call does nothing
     * apart from logging the exception.
     */
    public void setEnhancerEnabled(boolean b)
    {
            if (enhancer == null) {
                    try {
                        enhancer = new LoudnessEnhancer(0);
                    }catch (Exception ex){
                        ex.printStackTrace();}
            }
            if (enhancer == null)
            return;
        enhancer.setEnabled(b);

    }
    /**
     * v is a percent of the maximum music stream volume, and -1 leaves the volume untouched; g is
     * a boost percent mapped onto 0 to 8000 millibels of target gain. Example: v=50 with a stream
     * maximum of 15 gives 0.5*15=7.5, truncated to 7.
     */
    public void applyVolume(int v, int g)
    {
        if(v!=-1) {
            AudioManager audioManager=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float fraction=(float)v/100f;
            int volume=(int) (maxVolume*fraction);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,volume,AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
        // Needed again here because a caller may reach applyVolume before the enhancer exists.
        if(enhancer==null)
                try {
                    enhancer=new LoudnessEnhancer(0);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
        if(enhancer==null)
            return;
        // g=25 gives 0.25*8000=2000 mB; g=100 gives 8000 mB, which is 8 dB.
        int gain=(int) (((float)g/100f)*8000f);
        try{
            // Setting the gain also enables the effect; any of the three rejected-call exceptions
            // is only logged, so the previous gain stays in effect.
            enhancer.setTargetGain(gain);
            setEnhancerEnabled(true);
        }catch (IllegalArgumentException ex){
            ex.printStackTrace();
        }catch (IllegalStateException ex){
            ex.printStackTrace();
        }catch (UnsupportedOperationException ex){
            ex.printStackTrace();
        }
    }
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance=this;
        preferences=getSharedPreferences("main", Context.MODE_PRIVATE);
        // The preference holds a fraction, and multiplying by 100 yields the percent applyVolume
        // expects: 0.5 becomes 50 and then 4000 mB; the default 0 applies zero gain but still
        // enables the effect.
        int g=(int) (100f*preferences.getFloat("lastEnhancer", 0f));
        // -1 skips the stream volume change, so only the boost is restored.
        applyVolume(-1, g);

        // show notification
        String notificationTitle = AppApplication.context.getString(R.string.notification_tip);
        // Title and text come from the same string; the title falls back to the app name only when
        // that string is empty.
        String notificationDescp = AppApplication.context.getString(R.string.notification_tip);
        String channelId = NotificationHelper.channelId;
        Context context = AppApplication.context;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        // The id 1 serves as the notification id, the PendingIntent request code, the receiver's
        // "notify_key_id" extra and the foreground id.
        int id = 1;

        Intent clickIntent = new Intent(AppApplication.context, NotificationHandlerReceiver.class);
        clickIntent.setAction(NotificationHelper.clickAction);
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        clickIntent.putExtra("notify_key_action", "action_audio");
        clickIntent.putExtra("notify_key_id", id);
        // Both PendingIntents use the same request code but different actions, so they stay
        // separate; FLAG_CANCEL_CURRENT replaces any earlier one that has the same action.
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, id, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Intent deleteIntent = new Intent(AppApplication.context, NotificationHandlerReceiver.class);
        deleteIntent.setAction(NotificationHelper.cancelAction);
        deleteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        deleteIntent.putExtra("notify_key_action", "action_audio");
        deleteIntent.putExtra("notify_key_id", id);
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, id, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Bitmap largeIcon = NotificationHelper.largeIcon;
        String title = TextUtils.isEmpty(notificationTitle) ? context.getResources().getString(R.string.app_name) : notificationTitle;
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(largeIcon);
        builder.setContentTitle(title);
        builder.setContentText(notificationDescp);
        builder.setTicker(notificationDescp);
        builder.setAutoCancel(true);
        builder.setColor(AppApplication.context.getResources().getColor(R.color.colorAccent));
        builder.setOngoing(false);
        builder.setContentIntent(clickPendingIntent);
        builder.setDeleteIntent(deletePendingIntent);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // 7 combines the default sound, vibrate and lights bits. The lights bit is set, so the
        // builder also adds FLAG_SHOW_LIGHTS.
        builder.setDefaults(7);
        // Writes -1 under the key "id1" in NotificationHelper's preferences before posting the
        // notification.
        NotificationHelper.getInstance().prefs.edit().putInt(String.format("id%d", id), -1).apply();
        try {
            ((NotificationManager) AppApplication.context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Stored so that onDestroy cancels the same notification id.
        notificationId = id;
        timer=new Timer();
        IdleTimerTask timerTask=new IdleTimerTask(this);
        // The task first runs after 2000 ms and then every 6000 ms, on the Timer's own thread
        // rather than the main thread.
        timer.schedule(timerTask, 2000,6000);
        // Builds a second Notification from the same builder under the same id, so it replaces the
        // one posted above.
        startForeground(id,builder.build());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clearing instance first stops other code from reaching the service while it tears down.
        instance=null;
        if(timer!=null)
            timer.cancel();
        NotificationHelper.getInstance();
        ((NotificationManager) AppApplication.context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
        // The enhancer is disabled before release; the field keeps the released object.
        if (enhancer != null) {
            enhancer.setEnabled(false);
            enhancer.release();
        }
    }
}
