/*
 * Loads and shows a rewarded video ad behind a cancelable progress dialog. loadAd fetches the
 * SDK's rewarded ad object, registers this manager as its listener and requests an ad for
 * adUnitId. When the ad loads, it is shown only while the dialog is displayed, and the dialog is
 * then dismissed. A failed load or a closed ad posts a LoadRewardedAdTask to the main thread, so a
 * new ad is requested each time. onRewarded records the earned reward in the public rewarded flag.
 */
package app.ads;

import android.content.DialogInterface;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.renbera.speakerbooster.app.AppApplication;
import com.renbera.speakerbooster.foundation.widget.ProgressDialog;

import app.base.task.MainThreadScheduler;

public class RewardedAdManager 
	implements DialogInterface.OnCancelListener, RewardedVideoAdListener {

	/**
	 * Becomes true in onRewarded once the user earns the reward.
	 */
	public boolean rewarded;
	public ProgressDialog loadingDialog;
	
	public static RewardedAdManager instance;
	public RewardedVideoAd rewardedAd;
	/**
	 * Unit id sent with every loadAd request; set once by the constructor.
	 */
	public String adUnitId;
		
	/**
	 * No ad object is created here; rewardedAd stays null until loadAd runs, so loading must
	 * happen before any load callback can show an ad.
	 */
	public RewardedAdManager(String unitId) {
		
		adUnitId = unitId;		
		
		loadingDialog = new ProgressDialog();
		loadingDialog.setCancelable(true);
		loadingDialog.cancelListener = this;
		
	}

	public static RewardedAdManager getInstance(){
		
		if (instance == null){
			synchronized (RewardedAdManager.class) {
				if (instance == null){
					instance = new RewardedAdManager(
						"YOUR_REWARDED_AD_UNIT_ID");
				}
			}
		}
		
		return instance;
	
	}
	
	/**
	 * Fetches the SDK's rewarded ad instance on each call and attaches the listener before
	 * requesting, so the load result reaches this manager.
	 */
	public void loadAd(){
		
		AppApplication app = AppApplication.instance;
		rewardedAd = MobileAds.getRewardedVideoAdInstance(app);

		// attach this manager as the ad listener
		rewardedAd.setRewardedVideoAdListener(this);

		// request an ad for the configured unit
		rewardedAd.loadAd(adUnitId, new AdRequest.Builder().build());
		
	}
	
	@Override
	public void onRewardedVideoAdFailedToLoad(int i) {
		
		// Each failure posts another load for the same unit.
		MainThreadScheduler.getInstance().post(new LoadRewardedAdTask(this));
		
	}

	@Override
	public void onRewardedVideoAdClosed() {
		
		// Preloads the next ad as soon as the current one is closed.
		MainThreadScheduler.getInstance().post(new LoadRewardedAdTask(this));
		
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		
		// Shows only if a request is waiting behind the dialog; otherwise the loaded ad is kept.
		if (loadingDialog.isShowing()){
			rewardedAd.show();
			loadingDialog.dismissDialog();
		}
		
	}

	@Override
	public void onRewarded(RewardItem reward) {
		rewarded = true;
	}

	/**
	 * The remaining interface callbacks need no handling here.
	 */
	@Override
	public void onRewardedVideoAdLeftApplication() {}

	@Override
	public void onRewardedVideoAdOpened() {}

	@Override
	public void onRewardedVideoStarted() {}

	@Override
	public void onRewardedVideoCompleted() {}

	@Override
	public void onCancel(DialogInterface dialog) {}
	
}
