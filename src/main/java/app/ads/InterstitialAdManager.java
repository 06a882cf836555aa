package app.ads;

import android.content.DialogInterface;
import android.os.RemoteException;

import com.renbera.speakerbooster.app.AppApplication;
import com.renbera.speakerbooster.foundation.widget.ProgressDialog;

import app.base.concurrent.MainThreadScheduler;
import app.base.concurrent.Task;
import e.i.b.e.a.b_2;
import e.i.b.e.a.h_2;
import e.i.b.e.h.a.h02;
import e.i.b.e.h.a.vy1;

public class InterstitialAdManager extends b_2
	implements DialogInterface.OnCancelListener {
	
	public Task<Void> pendingResult;	
	public ProgressDialog loadingDialog;	
	public static InterstitialAdManager instance;
	
	public h_2 interstitialAd;
	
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
		
		// The ad object is created before the dialog, so requestShow only sees a null ad if
		// construction failed.
		this.interstitialAd = new h_2(AppApplication.instance);
		this.interstitialAd.c(unitId);
		
		// This manager receives its own load, failure and close callbacks, which drive reloading
		// and resolve pending shows.
		this.interstitialAd.b(this);
		
		loadingDialog = new ProgressDialog();
		loadingDialog.setCancelable(true);
		loadingDialog.cancelListener = this;
		
	}

	@Override
	public void a() {
		
		// Resolves the waiting caller once the ad closes, then clears it so a later request starts
		// fresh.
		if (pendingResult != null){
			pendingResult.resolve(null);
			pendingResult = null;
		}

		// Queues the next load on the main thread so an ad is ready for the next request.
		MainThreadScheduler.getInstance().post(new InterstitialLoadTask(this));
		
	}

	@Override
	public void b(int i) {

		// A failed load is retried through the same main-thread task, with no limit or delay.
		MainThreadScheduler.getInstance().post(new InterstitialLoadTask(this));

	}

	@Override
	public void e() {
		
		// Shows only while the dialog is up, so a load finishing after a cancel stays unshown.
		if (loadingDialog.isShowing()){
			interstitialAd.e();
			loadingDialog.dismissDialog();
		}
		
	}
	
	public Task<Void> requestShow(){
		
		// Repeated taps while a show is pending share one result instead of opening a second
		// dialog.
		if (pendingResult != null && !pendingResult.completed && loadingDialog.isShowing())
			return pendingResult;
		
		pendingResult = new Task<Void>();
		
		loadingDialog.showDialog();
		
		if (interstitialAd == null){
			pendingResult.cancel();
			return pendingResult;
		}

		// show right away when an ad has already been loaded
		h02 adImpl = interstitialAd.a;
		boolean loaded = false;
		try {
			vy1 remoteAd = adImpl.e;
			if (remoteAd != null)
				loaded = remoteAd.l();
		} catch (RemoteException ex) {
			e.i.b.e.d.k.u.a_2.T2("#008 Must be called on the main UI thread.", ex);
		}

		// When nothing is loaded yet, the dialog stays up until the load callback shows the ad.
		if (loaded) {
			interstitialAd.e();
			loadingDialog.dismissDialog();
		}
		
		return pendingResult;
		
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		
		// Clears the result only if cancel succeeds, so an already completed result is left alone.
		if (pendingResult != null) {
			if (pendingResult.cancel()) {
				loadingDialog.dismissDialog();
				pendingResult = null;
			}		
		}
	}
	
}
