/*
 * Shows an interstitial ad on demand behind a cancelable progress dialog and reports the outcome
 * through a Task. requestShow opens the dialog and shows the ad at once if it is already loaded;
 * otherwise onAdLoaded shows it when loading finishes, provided the dialog is still up. Closing
 * the ad completes the pending task with null, and canceling the dialog cancels it. After a close
 * or a failed load, an InterstitialLoadTask is posted to the main thread to request the next ad.
 * The single pendingResult field means only one show request is tracked at a time.
 */
package app.ads;

import android.content.DialogInterface;

import com.renbera.speakerbooster.app.AppApplication;
import com.renbera.speakerbooster.foundation.widget.ProgressDialog;

import app.base.task.MainThreadScheduler;
import app.base.task.Task;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdManager extends AdListener
	implements DialogInterface.OnCancelListener {
	
	/**
	 * Task handed out by requestShow; cleared after the ad closes or after a successful cancel in
	 * onCancel.
	 */
	public Task<Void> pendingResult;	
	public ProgressDialog loadingDialog;	
	public static InterstitialAdManager instance;
	
	public InterstitialAd interstitialAd;
	
	/**
	 * Lazily creates the shared manager under a class lock, checking null again inside the lock so
	 * concurrent first callers create only one.
	 */
	public static InterstitialAdManager getInstance(){
		
		if (instance == null){
			synchronized (InterstitialAdManager.class) {
				if (instance == null){
					instance = new InterstitialAdManager(
						"YOUR_INTERSTITIAL_AD_UNIT_ID");
				}
			}
		}
		
		return instance;
	
	}
		
	public InterstitialAdManager(String unitId) {
		
		this.interstitialAd = new InterstitialAd(AppApplication.instance);
		this.interstitialAd.setAdUnitId(unitId);
		
		// Load, failure and close callbacks of this ad come back to this manager and drive the
		// flow below.
		this.interstitialAd.setAdListener(this);
		
		loadingDialog = new ProgressDialog();
		loadingDialog.setCancelable(true);
		loadingDialog.cancelListener = this;
		
	}

	@Override
	public void onAdClosed() {
		
		if (pendingResult != null){
			pendingResult.setResult(null);
			pendingResult = null;
		}

		MainThreadScheduler.getInstance().post(new InterstitialLoadTask(this));
		
	}

	@Override
	public void onAdFailedToLoad(int i) {

		MainThreadScheduler.getInstance().post(new InterstitialLoadTask(this));

	}

	@Override
	public void onAdLoaded() {
		
		// A showing dialog means a requestShow is still waiting; if nobody asked, the loaded ad is
		// kept for the next request.
		if (loadingDialog.isShowing()){
			interstitialAd.show();
			loadingDialog.dismissDialog();
		}
		
	}
	
	public Task<Void> requestShow(){
		
		// Repeated calls while a request is still waiting share the same task instead of opening
		// another dialog.
		if (pendingResult != null && !pendingResult.completed && loadingDialog.isShowing())
			return pendingResult;
		
		pendingResult = new Task<Void>();
		
		loadingDialog.showDialog();
		
		if (interstitialAd == null){
			pendingResult.cancel();
			return pendingResult;
		}

		// show right away when an ad has already been loaded
		boolean loaded = interstitialAd.isLoaded();

		// When not yet loaded, the dialog stays up and onAdLoaded finishes the show later.
		if (loaded) {
			interstitialAd.show();
			loadingDialog.dismissDialog();
		}
		
		return pendingResult;
		
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		
		if (pendingResult != null) {
			// If cancel reports failure, the dialog and task are left as they are.
			if (pendingResult.cancel()) {
				loadingDialog.dismissDialog();
				pendingResult = null;
			}		
		}
	}
	
}
