/*
 * Main speaker-boost screen: a rotary knob sets a boost level from 0 to 1, a switch turns the
 * enhancer on or off, and a play button plays a bundled clip with a LoudnessEnhancer attached. The
 * knob level and the switch state live in the "main" SharedPreferences under "lastEnhancer" and
 * "enhancerOn". Each control reads them, and both the player callbacks and knob moves turn the
 * level into a target gain. Without an active purchase, the knob and play button open the
 * subscribe screen instead of acting. The controls in initView must be wired before
 * restoreRotation and setEnhancerEnabled run, because both touch those views and preferences.
 */
package com.renbera.speakerbooster.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renbera.speakerbooster.R;
import com.renbera.speakerbooster.activity.LaunchActivity;
import com.renbera.speakerbooster.activity.subscribe.SubscribeMainDialog;
import com.renbera.speakerbooster.app.AppApplication;
import com.renbera.speakerbooster.foundation.app.BaseActivity;
import com.renbera.speakerbooster.foundation.utils.MusicPlayer;
import com.renbera.speakerbooster.service.AudioServices;

import app.base.activity.ActivityStack;
import app.base.task.MainThreadScheduler;
import app.billing.BillingManager;
import app.main.controls.VolumeTouchListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity
    implements android.view.View.OnClickListener
{

    /**
     * Animation of the wave image, fetched from the Fresco controller one second after setup; it
     * stays null if the image has not loaded by then.
     */
    public Animatable imageAnimation;
    /**
     * Index into rawIds of the clip to play; it is never changed here, so it stays 0.
     */
    public int currentIndex;
    public AudioManager audioManager;
    public WheelView monthPicker;
    public ProgressBar progressBar;
    public ImageView rotateButton;
    public TextView volumeValue;
    public TextView enhanceValue;
    public FrameLayout switchButtonBg;
    public TextView switchButton;
    /**
     * Recreated on every playback start and bound to the player's audio session; released in
     * onDestroy.
     */
    public LoudnessEnhancer loudnessEnhancer;
    public SharedPreferences preferences;
    public MusicPlayer musicPlayer;
    public ImageView playButton;
    public SubscribeMainDialog subscribeDialog;
    @BindView(R.id.simpleDraw)
    public SimpleDraweeView imageView;
    /**
     * Raw resource ids of playable clips; initView adds exactly one.
     */
    public List<Integer> rawIds = new ArrayList<>();

    @Override
    public void initView(Bundle bundle)
    {
        setContentView(R.layout.activity_main);
        subscribeDialog = new SubscribeMainDialog(this);
        // The subscribe dialog opens only for a user without a purchase, when it is not already
        // added, visible or dismissed, and when the launch screen is not on top.
        if (!BillingManager.getInstance().hasActivePurchases())
        {
            Fragment fragment = subscribeDialog;
            if (fragment != null && !fragment.isAdded() && !subscribeDialog.isVisible() && !subscribeDialog.dismissed && !(ActivityStack.getInstance().getTopActivity() instanceof LaunchActivity))
                subscribeDialog.showDialog();
        }
        // Starts the application's deferred initialisation 30 ms later on the main thread, so it
        // runs after this setup returns.
        MainThreadScheduler.getInstance().postDelayed(new Runnable() {

            @Override
            public void run()
            {
                AppApplication.instance.deferredInit.start();
            }

        }, 30L);
        // A "res" URI whose path is the drawable's resource id, the form Fresco uses to load a
        // local resource. Autoplay is off, so the animation starts only when playback starts.
        Uri uri = (new android.net.Uri.Builder()).scheme("res").path(String.valueOf(R.drawable.main_wave)).build();
        DraweeView draweeView = imageView;
        draweeView.setController(Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(false).build());
        MainThreadScheduler.getInstance().postDelayed(new Runnable() {

            @Override
            public void run()
            {
                // The delay gives Fresco time to load the image. Before that the controller may
                // have no animatable, which is why null is tolerated.
                imageAnimation = ((AbstractDraweeController)imageView.getController()).getAnimatable();
                if (imageAnimation != null)
                    imageAnimation.stop();
            }

        }, 1000L);
        musicPlayer = new MusicPlayer();
        musicPlayer.listeners.add(new MusicPlayer.PlayerListener() {

            @Override
            public void onError(MusicPlayer player, MusicPlayer.RingtoneInfo ringtone, int what, int extra)
            {
                playButton.setImageResource(R.mipmap.play_button);
            }

            @Override
            public void onFinished(MusicPlayer player, MusicPlayer.RingtoneInfo ringtone)
            {
                playButton.setImageResource(R.mipmap.play_button);
            }

            @Override
            public void onProgress(MusicPlayer player, MusicPlayer.RingtoneInfo ringtone, long position, long duration, long totalDuration, long totalPosition)
            {
            }

            @Override
            public void onStart(MusicPlayer.RingtoneInfo ringtone)
            {
                playButton.setImageResource(R.mipmap.pause_button);
                try
                {
                    if (loudnessEnhancer != null)
                        loudnessEnhancer.release();
                    // The old enhancer is released and cleared first, so a failure while creating
                    // the new one leaves null rather than a released object.
                    loudnessEnhancer = null;
                    MediaPlayer mediaplayer = musicPlayer.mediaPlayer;
                    // Session 0 is passed when the player has no MediaPlayer.
                    loudnessEnhancer = new LoudnessEnhancer(mediaplayer != null ? mediaplayer.getAudioSessionId() : 0);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                boolean flag = preferences.getBoolean("enhancerOn", false);
                if (loudnessEnhancer != null && flag)
                {
                    // Gain is level × 8000 millibels, since the two ×100 and ÷100 factors cancel;
                    // for example, a stored level of 0.5 gives 4000.
                    float gain = preferences.getFloat("lastEnhancer", 0.0F) * 100F / 100F * 8000F;
                    loudnessEnhancer.setTargetGain((int)gain);
                    loudnessEnhancer.setEnabled(true);
                }
            }

            @Override
            public void onStop(MusicPlayer.RingtoneInfo ringtone)
            {
                playButton.setImageResource(R.mipmap.play_button);
            }

        });
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        playButton = (ImageView)findViewById(R.id.play_button);
        playButton.setOnClickListener(this);
        monthPicker = (WheelView)findViewById(R.id.monthPicker);
        preferences = getSharedPreferences("main", Context.MODE_PRIVATE);
        rawIds.add(Integer.valueOf(R.raw.mainvoice_));
        ArrayList list = new ArrayList();
        list.add("test1");
        list.add("test2");
        list.add("test3");
        list.add("test4");
        list.add("test5");
        monthPicker.setAlphaGradient(true);
        monthPicker.setCyclic(false);
        monthPicker.setItemsVisibleCount(5);
        monthPicker.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index)
            {
            }
        });
        monthPicker.setAdapter(new ArrayWheelAdapter<>(list));
        monthPicker.setCurrentItem(0);
        enhanceValue = (TextView)findViewById(R.id.enhance_value);
        rotateButton = (ImageView)findViewById(R.id.rotate_button);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        volumeValue = (TextView)findViewById(R.id.volume_value);
        switchButton = (TextView)findViewById(R.id.switch_button);
        switchButtonBg = (FrameLayout)findViewById(R.id.switch_button_bg);
        switchButtonBg.setOnClickListener(this);
        findViewById(R.id.helper_view).setOnTouchListener(new android.view.View.OnTouchListener() {

            // −1 marks that no touch of the current gesture has been seen yet.
            public float lastAngle = -1F;

            @Override
            public boolean onTouch(View view, MotionEvent motionevent)
            {
                // Integer division happens before the float conversion, so odd sizes round the
                // centre down.
                float centerX = view.getWidth() / 2;
                float centerY = view.getHeight() / 2;
                float x = motionevent.getX();
                float y = motionevent.getY();
                // Angle of the touch point around the centre, clockwise from the top
                double angle;
                // Each quadrant uses an atan of a non-negative ratio plus an offset of 0, 90, 180
                // or 270. For example, a touch straight right of the centre (y equal to centerY)
                // takes the first branch with atan of +infinity, which gives 90°.
                if (x >= centerX && y <= centerY)
                    angle = (Math.atan((x - centerX) / (centerY - y)) * 180D) / Math.PI;
                else
                if (x >= centerX && y > centerY)
                    angle = (Math.atan((y - centerY) / (x - centerX)) * 180D) / Math.PI + 90D;
                else
                if (x < centerX && y > centerY)
                    angle = (Math.atan((centerX - x) / (y - centerY)) * 180D) / Math.PI + 180D;
                else
                    angle = (Math.atan((centerY - y) / (centerX - x)) * 180D) / Math.PI + 270D;
                float previous = lastAngle;
                float delta = (float)angle - previous;
                // The first event of a gesture only records a baseline. From the second event on,
                // rotation + delta equals the touch angle, so the knob turns to point at the
                // finger.
                if (previous != -1F)
                    updateRotation(rotateButton.getRotation() + delta);
                lastAngle = rotateButton.getRotation();
                // ACTION_UP and ACTION_CANCEL reset the baseline so the next gesture does not jump.
                if (motionevent.getAction() == MotionEvent.ACTION_CANCEL || motionevent.getAction() == MotionEvent.ACTION_UP)
                    lastAngle = -1F;
                return true;
            }

        });
        progressBar.setOnTouchListener(new VolumeTouchListener(this));
        // Re-applies the saved level to the knob. Because this goes through updateRotation, a user
        // without a purchase is sent to the subscribe screen here.
        restoreRotation(preferences.getFloat("lastEnhancer", 0.0F));
        setEnhancerEnabled(preferences.getBoolean("enhancerOn", false));
        float volume = (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Float division before scaling; for example, 7 of 15 gives (int)46.67 = 46 percent.
        int i = (int)(volume / maxVolume * 100F);
        progressBar.setProgress(i);
        volumeValue.setText((new StringBuilder()).append(i).append("%").toString());
        setEnhancerEnabled(true);
    }

    /**
     * Turns a knob angle into a boost level and applies it to the text, the service, the enhancer
     * and preferences. restoreRotation and the knob touch handler both call it. Without an active
     * purchase, it opens the subscribe screen and changes nothing.
     */
    public final void updateRotation(float rotation)
    {
        if (!BillingManager.getInstance().hasActivePurchases())
        {
            ActivityStack.getInstance().startActivity(".activity.subscribe.Subscribe", null, -1);
            return;
        }
        float angle = rotation % 360F;
        // 120..240 degrees is a dead zone; angles inside snap to its nearer edge
        if (angle < 240F && angle > 120F)
        {
            if (angle >= 180F)
                angle = 240F;
            else
                angle = 120F;
        }
        // After snapping, an angle of exactly 120 is shown at 119.4°, while 240 is shown as is.
        // The value in angle stays unchanged for the mapping below.
        rotateButton.setRotation(angle >= 120F && angle < 240F ? 119.4F : angle);
        // 240..360 degrees maps to level 0..0.5, 0..120 degrees to 0.5..1
        if (angle >= 240F && angle <= 360F)
        {
            // Example: 300° gives level 0.25, percent 25, text "125%" and a target gain of 2000
            // millibels.
            float level = (angle - 240F) / 240F;
            float percent = level * 100F;
            int i = (int)percent;
            enhanceValue.setText((new StringBuilder()).append(i + 100).append("%").toString());
            AudioServices service = AudioServices.instance;
            // The service is reached through its static instance and is skipped while it is not
            // running.
            if (service != null)
                service.applyVolume(-1, i);
            boolean flag = preferences.getBoolean("enhancerOn", false);
            // Gain is applied only while the switch is on and a playback session has created an
            // enhancer.
            if (loudnessEnhancer != null && flag)
            {
                loudnessEnhancer.setTargetGain((int)(percent / 100F * 8000F));
                loudnessEnhancer.setEnabled(true);
            }
            preferences.edit().putFloat("lastEnhancer", level).apply();
        } else
        {
            // Example: 60° gives level 0.75, percent 75, text "175%" and a gain of 6000; exactly
            // 120° gives level 1.0 and "200%".
            float level = angle / 240F + 0.5F;
            float percent = level * 100F;
            int i = (int)percent;
            enhanceValue.setText((new StringBuilder()).append(i + 100).append("%").toString());
            AudioServices service = AudioServices.instance;
            if (service != null)
                service.applyVolume(-1, i);
            boolean flag = preferences.getBoolean("enhancerOn", false);
            if (loudnessEnhancer != null && flag)
            {
                loudnessEnhancer.setTargetGain((int)(percent / 100F * 8000F));
                loudnessEnhancer.setEnabled(true);
            }
            preferences.edit().putFloat("lastEnhancer", level).apply();
        }
    }

    /**
     * Inverse of updateRotation's mapping. Levels 0 to 0.5 go to 240° to 360°, and levels above
     * 0.5 go to 0° to 120°; for example, level 0.75 gives 180, minus 120, which is 60°.
     */
    public final void restoreRotation(float level)
    {
        float angle = level * 240F;
        if (angle <= 120F)
            updateRotation(angle + 240F);
        else
            updateRotation(angle - 120F);
    }

    /**
     * Saves the switch state and shows it on the switch, then starts or stops AudioServices to
     * match. When turning on during playback, it re-applies the saved level as gain.
     */
    public final void setEnhancerEnabled(boolean flag)
    {
        preferences.edit().putBoolean("enhancerOn", flag).apply();
        switchButton.setSelected(flag);
        if (flag)
        {
            Context context = AppApplication.instance;
            context.startService(new Intent(context, AudioServices.class));
            // When nothing is playing the gain is not set here; onStart applies it when playback
            // begins.
            if (musicPlayer.isPlaying() && loudnessEnhancer != null)
            {
                float gain = preferences.getFloat("lastEnhancer", 0.0F) * 100F / 100F * 8000F;
                loudnessEnhancer.setTargetGain((int)gain);
                loudnessEnhancer.setEnabled(true);
            }
            return;
        }
        Context context = AppApplication.instance;
        context.stopService(new Intent(context, AudioServices.class));
        if (loudnessEnhancer != null)
            loudnessEnhancer.setEnabled(false);
    }

    @Override
    public void onBackPressed()
    {
        // Back press is consumed without leaving the screen
        BillingManager.getInstance().hasActivePurchases();
    }

    @Override
    public void onClick(View view)
    {
        // The switch toggles only for a subscriber, as every other control acts.
        if (view.getId() == R.id.switch_button_bg)
        {
            if (BillingManager.getInstance().hasActivePurchases())
                setEnhancerEnabled(!switchButton.isSelected());
        } else
        if (view.getId() == R.id.play_button)
        {
            if (!BillingManager.getInstance().hasActivePurchases())
            {
                ActivityStack.getInstance().startActivity(".activity.subscribe.Subscribe", null, -1);
            } else
            if (musicPlayer.isPlaying())
            {
                if (imageAnimation != null)
                    imageAnimation.stop();
                musicPlayer.stop();
            } else
            {
                MusicPlayer.RingtoneInfo ringtoneinfo = new MusicPlayer.RingtoneInfo();
                ringtoneinfo.resourceId = rawIds.get(currentIndex).intValue();
                // −1 is passed as the second argument to play.
                musicPlayer.play(ringtoneinfo, -1L);
                if (imageAnimation != null)
                    imageAnimation.start();
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stopping on pause means no clip keeps playing while the screen is hidden. The saved
        // level is then re-applied, so the knob shows the stored value.
        musicPlayer.stop();
        restoreRotation(preferences.getFloat("lastEnhancer", 0.0F));
    }

    @Override
    public void onDestroy()
    {
        // Releases the native enhancer and media player before the base teardown; the player is
        // released even if it was already stopped.
        if (loudnessEnhancer != null)
            loudnessEnhancer.release();
        if (musicPlayer.mediaPlayer != null)
            musicPlayer.mediaPlayer.release();
        super.onDestroy();
    }
}
