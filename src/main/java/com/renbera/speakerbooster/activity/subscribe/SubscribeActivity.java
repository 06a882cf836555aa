package com.renbera.speakerbooster.activity.subscribe;

import android.content.Intent;
import android.graphics.Color;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.Purchase;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.renbera.speakerbooster.R;
import com.renbera.speakerbooster.app.AppApplication;
import com.renbera.speakerbooster.foundation.app.BaseActivity;
import com.renbera.speakerbooster.foundation.utils.MusicPlayer;
import com.renbera.speakerbooster.foundation.widget.StatusBarConstraintLayout;
import com.renbera.speakerbooster.foundation.widget.recyclerview.AutoPollRecyclerView;
import com.renbera.speakerbooster.widget.StrokeTextView;

import app.launch.items.HorizontalSubAdapter;
import app.subscribe.SubscribeCountdownHandler;
import app.subscribe.SubscribeMusicListener;
import app.subscribe.SubscribeStatusCallback;
import app.ads.InterstitialAdManager;
import app.ads.RewardedAdManager;
import app.billing.BillingManager;
import app.billing.PriceUtils;
import app.base.activity.ActivityStack;
import app.base.task.MainThreadScheduler;
import app.base.task.Task;

import common.util.BarHideMode;
import common.util.SystemUiHelper;

import java.util.List;
import java.util.Objects;

public class SubscribeActivity extends BaseActivity {
    @BindView(R.id.tv_subscribe_privacy)
    public TextView tv_subs_privacy_;
    @BindView(R.id.rv_subscribe_scrollview)
    public AutoPollRecyclerView rvScrollview;
    @BindView(R.id.fl_start_subscribe)
    public FrameLayout fl_start_subscribe;
    @BindView(R.id.sv_sb_bg)
    public ScrollView sv_sb_bg;
    @BindView(R.id.cl_start_subscribe)
    public ConstraintLayout cl_ll_start_subscribe;
    @BindView(R.id.start_subscribe)
    public RelativeLayout ll_start_subscribe_;
    @BindView(R.id.imageView)
    public SimpleDraweeView imageView;
    @BindView(R.id.videoSurfaceView)
    public PlayerView videoSurfaceView;
    @BindView(R.id.tv_cancel_anytime)
    public StrokeTextView tv_cancel_anytime;
    @BindView(R.id.tv_start_your_3_day_free_trial_at_once_and_then_199_99_per_month_cancel_at_anytime)
    public TextView tv_start_your_3_day_free_trial_at_once_and_then_199_99_per_month_cancel_at_anytime;

    public HorizontalSubAdapter imageAdapter;
    public int unlockFlag = 0;
    public Handler handler;
    public LoudnessEnhancer loudnessEnhancer;
    public MusicPlayer musicPlayer;
    public SubscribeSecondMainDialog secondMainDialog;
    public SubscribeStartDialog startDialog;
    public MusicPlayer.RingtoneInfo ringtoneInfo;
    public int pendingState;
    public boolean laterClicked;

    public SubscribeActivity() {
        new SubscribeOpenDialog(this);
        this.secondMainDialog = new SubscribeSecondMainDialog(this);
        this.startDialog = new SubscribeStartDialog(this);
        this.laterClicked = false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_subscribe);
        StatusBarConstraintLayout.setLightStatusBar(this, false);
        ((ImageView) this.findViewById(R.id.btnFlash_)).setAnimation(
                AnimationUtils.loadAnimation(this, R.anim.anim_button_flash));

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_button_b_t_top);
        animation.setFillAfter(true);
        this.cl_ll_start_subscribe.setAnimation(animation);
        this.sv_sb_bg.setOnTouchListener((v, event) -> true);

        MainThreadScheduler.getInstance().postDelayed(() -> {
            try {
                SubscribeActivity.this.fl_start_subscribe.setVisibility(View.GONE);
                SubscribeActivity.this.ll_start_subscribe_.setVisibility(View.VISIBLE);
                SubscribeActivity.this.tv_subs_privacy_.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, 14000L);
        this.handler = new SubscribeCountdownHandler(this);

        /**
         * video surface
         */
        this.videoSurfaceView.setResizeMode(4);
        new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(DefaultTrackSelector.Parameters.DEFAULT, trackSelectionFactory);
        SimpleExoPlayer videoPlayer = ExoPlayerFactory.newSimpleInstance(this.context, trackSelector);

        this.videoSurfaceView.setUseController(false);
        this.videoSurfaceView.setPlayer(videoPlayer);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this.context, Util.getUserAgent(this.context, "OneCleaner"));
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse("asset:///subscribe/fast_speed.mp4"));
        videoPlayer.prepare(videoSource);
        videoPlayer.setRepeatMode(2);
        videoPlayer.setPlayWhenReady(true);

        PlaybackParameters params = new PlaybackParameters(0.5F, 1.0F);
        videoPlayer.setPlaybackParameters(params);
        this.musicPlayer = new MusicPlayer();
        this.musicPlayer.listeners.add(new SubscribeMusicListener(this));
        this.ringtoneInfo = new MusicPlayer.RingtoneInfo();
        this.ringtoneInfo.resourceId = R.raw.mainvoice_good;
        this.musicPlayer.play(this.ringtoneInfo, -1L);
        this.musicPlayer.mediaPlayer.setLooping(true);
        this.imageAdapter = new HorizontalSubAdapter(this, new int[]{
                R.drawable.slimetime_add_place_1,
                R.drawable.slimetime_add_place_1,
                R.drawable.slimetime_add_place_1,
                R.drawable.slimetime_add_place_1
        });
        this.rvScrollview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.rvScrollview.setAdapter(this.imageAdapter);
        this.rvScrollview.startAutoPoll();

        try {
            String trialText = this.getResources().getString(R.string.start_your_3_day_free_trial_at_once_and_then_199_99_per_month_cancel_at_anytime).replace("199", PriceUtils.instance.getPrice());
            this.tv_start_your_3_day_free_trial_at_once_and_then_199_99_per_month_cancel_at_anytime.setText(trialText);
        } catch (Exception e) {
            e.printStackTrace();
            String fallbackText = this.getResources().getString(R.string.start_your_3_day_free_trial_at_once_and_then_199_99_per_month_cancel_at_anytime).replace("199", "$199.99");
            this.tv_start_your_3_day_free_trial_at_once_and_then_199_99_per_month_cancel_at_anytime.setText(fallbackText);
        }

        this.unlockFlag = this.getIntent().getIntExtra("Unlock", 0);
        BillingManager.getInstance().checkSubscription().addOnSuccessListener(new SubscribeStatusCallback(this));
        SystemUiHelper helper = SystemUiHelper.from(this);
        helper.hideStatusBar();
        helper = SystemUiHelper.from(this);
        helper.setFlags(BarHideMode.FLAG_HIDE_NAVIGATION_BAR);
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.soundmaximizer_video)).build();
        this.imageView.setController(Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build());
        this.tv_cancel_anytime.setColor(Color.parseColor("#F700F7"));
        this.tv_cancel_anytime.invalidate();
    }

    public void purchaseSubscription() {
        Task<List<Purchase>> task = BillingManager.getInstance().launchPurchaseFlow(this);
        task.addOnSuccessListener(new Task.CompletionListener<List<Purchase>>() {
            @Override
            public void onComplete(Task<List<Purchase>> task) {
                SubscribeActivity.navigateNext(SubscribeActivity.this);
            }
        });
        task.addOnFailureListener(new Task.CompletionListener<List<Purchase>>() {
            @Override
            public void onComplete(Task<List<Purchase>> task) {
                SubscribeActivity.this.onLater((View) null);
            }
        });
        task.addOnCompleteListener(new Task.CompletionListener<List<Purchase>>() {
            @Override
            public void onComplete(Task<List<Purchase>> task) {
                SubscribeActivity.this.onLater((View) null);
            }
        });
    }

    public void setLoudnessGain(float volume) {
        if (this.loudnessEnhancer != null) {
            this.loudnessEnhancer.setTargetGain((int) (volume * 8000));
            this.loudnessEnhancer.setEnabled(true);
        }
    }

    @OnClick({R.id.tv_close_subs_page, R.id.tv_subscribe_privacy})
    public void setViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_close_subs_page:
                this.onContinue((View) null);
                break;
            case R.id.tv_subscribe_privacy:
                Intent intent = new Intent();
                intent.putExtra("TITLE", R.string.settings_title_privacy);
                intent.putExtra("CONTENT", "privacy.txt");
                ActivityStack.getInstance().startActivity(".activity.settings.Text", intent, -1);
        }

    }

    @Override
    public void onBackPressed() {
        this.purchaseSubscription();
    }

    public void onContinue(View view) {
        if (!BaseActivity.isDoubleClick(view)) {
            this.purchaseSubscription();
        }
    }

    @Override
    public void onDestroy() {
        Objects.requireNonNull(RewardedAdManager.getInstance());
        this.handler.removeMessages(1);
        this.handler.removeMessages(2);
        this.handler.removeMessages(3);
        this.handler.removeMessages(4);
        this.handler.removeMessages(5);
        AppApplication.instance.appLifecycle.release();

        try {
            if (this.loudnessEnhancer != null) {
                this.loudnessEnhancer.release();
            }

            this.musicPlayer.stop();
            this.videoSurfaceView.getPlayer().release();
            if (this.musicPlayer.mediaPlayer != null) {
                this.musicPlayer.mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void onLater(View view) {
        if (!BaseActivity.isDoubleClick(view)) {
            if (this.unlockFlag != 0) {
                InterstitialAdManager.getInstance().requestShow().addOnSuccessListener(new Task.CompletionListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        SubscribeActivity.navigateNext(SubscribeActivity.this);
                    }
                });
            } else {
                try {
                    if (this.secondMainDialog != null && !this.secondMainDialog.isAdded() && !this.secondMainDialog.isVisible() && !this.secondMainDialog.dismissed) {
                        this.laterClicked = true;
                        this.secondMainDialog.showDialog();
                        this.secondMainDialog.dismissListener = new SubscribeSecondMainDialog.SecondDialogListener() {};
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        this.setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        RewardedAdManager adManager = RewardedAdManager.getInstance();
        RewardedVideoAd rewardedAd = adManager.rewardedAd;
        if (rewardedAd != null) {
            rewardedAd.pause(this);
        }

        Fragment loadingDialog = adManager.loadingDialog;
        if (loadingDialog != null && loadingDialog.isVisible()) {
            adManager.loadingDialog.dismissDialog();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        RewardedAdManager adManager = RewardedAdManager.getInstance();
        RewardedVideoAd rewardedAd = adManager.rewardedAd;
        if (rewardedAd != null) {
            rewardedAd.resume(this);
        }
    }

    public static void navigateNext(SubscribeActivity activity) {
        if (activity.unlockFlag != 0) {
            activity.setResult(RESULT_OK);
            activity.finish();
        } else if (!PreferenceManager.getDefaultSharedPreferences(AppApplication.instance).getBoolean("GUIDE", false)) {
            ActivityStack stack = ActivityStack.getInstance();
            stack.startActivity(".activity.guide.Guide", null, -1);
            activity.finish();
        } else {
            Log.d("Subscribe", "Start Main");
            ActivityStack stack = ActivityStack.getInstance();
            stack.startActivity(".activity.main.Main", null, -1);
            activity.finish();
        }
    }

    public interface SubscribeActivityListener {
    }
}
