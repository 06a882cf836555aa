/*
 * Runs the launch screen: it plays a video bundled with the app, fades in a text view over 2.8
 * seconds and posts a task to run after 3 seconds. It then waits for a sticky EventBus event that
 * carries the startup module. When that event arrives and the application reports itself
 * initialized, it starts ad loading once per process and opens one of two screens depending on
 * whether billing reports active purchases. It also queries activity records and passes the result
 * to a ready listener. On start it opens a Branch session and, if the referral data names a
 * non-empty channel, saves that channel on the main thread.
 */
package com.renbera.speakerbooster.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import com.renbera.speakerbooster.R;
import com.renbera.speakerbooster.ad.AppBannerAd;
import com.renbera.speakerbooster.app.AppApplication;
import com.renbera.speakerbooster.foundation.app.BaseActivity;
import com.renbera.speakerbooster.foundation.widget.StatusBarConstraintLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import app.ads.InterstitialAdManager;
import app.ads.RewardedAdManager;
import app.base.activity.ActivityStack;
import app.base.task.MainThreadScheduler;
import app.billing.BillingManager;
import app.db.tables.ActivityDatabase;
import app.launch.AdChannelSaver;
import app.launch.EmptyLaunchTask;
import app.launch.LaunchAnimationEndListener;
import app.launch.VideoPreparedListener;
import app.startup.AppModule;
import app.startup.AppReadyListener;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LaunchActivity extends BaseActivity {
    @BindView(R.id.imageView2) public TextView imageView2;
    @BindView(R.id.video_view) public VideoView videoView;

    public static boolean adsInitialized;
    public MediaPlayer mediaPlayer;

    @Override
    public void initView(Bundle savedInstanceState) {

        this.setContentView(R.layout.activity_launch);
        StatusBarConstraintLayout.setLightStatusBar(this, false);

        String packageName = this.getPackageName();
        // Builds an android.resource URI from the package name and the raw resource id, so the
        // VideoView plays the clip packed inside the app.
        String videoPath = "android.resource://" + packageName + "/" + R.raw.launch_video;
        this.videoView.setVideoPath(videoPath);
        this.videoView.setOnPreparedListener(new VideoPreparedListener(this));

        // Animates the view's alpha from 0 to 1 over 2800 ms, and the end listener is given this
        // activity.
        ObjectAnimator objectAnimator = ObjectAnimator
            .ofFloat(this.imageView2, "alpha", 0.0f, 1.0f);
        objectAnimator.addListener(new LaunchAnimationEndListener(this));
        objectAnimator.setDuration(2800);
        objectAnimator.start();

        // Runs 3000 ms after setup, 200 ms after the fade is due to end.
        MainThreadScheduler.getInstance().postDelayed(new EmptyLaunchTask(this), 3000);
    }

    /**
     * Because the subscription is sticky, an event posted before this activity registers is still
     * delivered. MAIN puts delivery on the UI thread, where starting activities and calling finish
     * must happen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void initializationCompleted(AppModule aAppSetup) {
        AppApplication application = AppApplication.instance;
        Context context = application;
        // If the application is not yet initialized, nothing here runs for this event.
        if (application.initialized) {
            // init admob SDK
            final Context context2 = context;
            // The static flag lasts for the whole process, so a re-created launch screen does not
            // initialize ads or load them a second time.
            if (!LaunchActivity.adsInitialized) {
                MobileAds.initialize(context2, "ca-app-pub-0000000000000000~0000000000");
                // Google Interstitial Ad
                InterstitialAdManager.getInstance().interstitialAd.loadAd(new AdRequest.Builder().build());
                RewardedAdManager.getInstance().loadAd();

                int mAdvCount = AppBannerAd.adCount;
                LaunchActivity.adsInitialized = true;
            }

            if (BillingManager.getInstance().hasActivePurchases()) {
                // Navigates only while this activity is still on top, so a late event does not
                // open a second screen after the user has moved on. Calling finish removes the
                // launch screen from the back stack.
                if (ActivityStack.getInstance().getTopActivity() instanceof LaunchActivity) {
                    ActivityStack.getInstance().startActivity(".activity.main.Main", null, -1);
                    this.finish();
                }
            } else {
                if (ActivityStack.getInstance().getTopActivity() instanceof LaunchActivity) {
                    ActivityStack.getInstance().startActivity(".activity.subscribe.Subscribe", null, -1);
                    this.finish();
                }
            }

            AppApplication app = AppApplication.instance;
            // Fails fast with NullPointerException if the application instance is missing, before
            // the listener is built with it.
            Objects.requireNonNull(app);
            ActivityDatabase.getInstance().queryRecords(4, null).addOnCompleteListener(new AppReadyListener(app));

            BillingManager manager = BillingManager.getInstance();
            Objects.requireNonNull(manager);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        if (this.videoView != null) {
            this.videoView.pause();
        }

        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }

        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Storing the new intent lets onStart read the latest link data when this activity is
        // reused.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        Branch branch = Branch.getInstance();
        branch.initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    Log.d("BRANCH SDK", referringParams.toString());
                    // A missing channel defaults to the empty string, which the isEmpty check
                    // below then skips.
                    String channel = referringParams.optString("~channel","");

                    if (!TextUtils.isEmpty(channel)) {
                        MainThreadScheduler.getInstance().execute(new AdChannelSaver(channel));
                    }

                } else {
                    Log.d("BRANCH SDK", error.getMessage());
                }
            }
        }, getIntent().getData(), this);
    }
}
