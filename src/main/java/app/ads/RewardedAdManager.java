package app.ads;

import android.content.DialogInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzaru;
import com.google.android.gms.internal.ads.zzug;
import com.renbera.speakerbooster.app.AppApplication;
import com.renbera.speakerbooster.foundation.widget.ProgressDialog;

import app.base.concurrent.MainThreadScheduler;
import e.i.b.e.a.t.b_2;
import e.i.b.e.a.t.c_2;
import e.i.b.e.h.a.ae;
import e.i.b.e.h.a.d02;
import e.i.b.e.h.a.k02;
import e.i.b.e.h.a.rd;
import e.i.b.e.h.a.rx1;
import e.i.b.e.h.a.yd;
import e.i.b.e.h.a.zd;

public class RewardedAdManager 
	implements DialogInterface.OnCancelListener, c_2 {

	public boolean rewarded;
	public ProgressDialog loadingDialog;
	
	public static RewardedAdManager instance;
	public b_2 rewardedAd;
	public String adUnitId;
		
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
	
	public void loadAd(){
		
		AppApplication app = AppApplication.instance;
		// Each call replaces the stored ad with a fresh instance before the listener is attached.
		ae adImpl = (ae) (rewardedAd = k02.b().a(app));

		// attach this manager as the ad listener
		synchronized (adImpl.c) {
			zd listenerWrapper = adImpl.d;
			// The listener is set under the ad's lock so callbacks cannot run against a half-set
			// wrapper.
			listenerWrapper.c = this;
			rd remoteAd = adImpl.a;
			if (remoteAd != null) {
				try {
					remoteAd.Y(listenerWrapper);
				} catch (RemoteException ex) {
					e.i.b.e.d.k.u.a_2.T2("#007 Could not call remote method.", ex);
				}
			}
		}

		// request an ad for the configured unit
		String unitId = adUnitId;
		e.i.b.e.a.d_2 request = new e.i.b.e.a.d_2.a_2().a();
		ae loadingAd = (ae) rewardedAd;
		d02 requestData = request.a;
		synchronized (loadingAd.c) {
			rd remote = loadingAd.a;
			if (remote != null) {
				try {
					zzug requestParcel = rx1.a(loadingAd.b, requestData);
					remote.i4(new zzaru(requestParcel, unitId));
				} catch (RemoteException ex) {
					e.i.b.e.d.k.u.a_2.T2("#007 Could not call remote method.", ex);
				}
			}
		}
		
	}
	
	@Override
	public void d0(int i) {
		
		// A failed load queues another load on the main thread, with no limit or delay.
		MainThreadScheduler.getInstance().post(new LoadRewardedAdTask(this));
		
	}

	@Override
	public void h0() {
		
		// After the ad closes a new one is loaded so the next request can show at once.
		MainThreadScheduler.getInstance().post(new LoadRewardedAdTask(this));
		
	}

	@Override
	public void s0() {
		
		// Shows only while the dialog is up, so an ad loading after the dialog closed stays
		// unshown.
		if (loadingDialog.isShowing()){
			ae adImpl = (ae) rewardedAd;
			synchronized (adImpl.c) {
				rd remoteAd = adImpl.a;
				if (remoteAd != null) {
					try {
						remoteAd.V();
					} catch (RemoteException ex) {
						e.i.b.e.d.k.u.a_2.T2("#007 Could not call remote method.", ex);
					}
				}
			}
			loadingDialog.dismissDialog();
		}
		
	}

	@Override
	public void t0(yd reward) {
		// Stays true once set; nothing in this class resets it.
		rewarded = true;
	}

	@Override
	public void A() {}

	@Override
	public void C() {}

	@Override
	public void k0() {}

	@Override
	public void l0() {}

	@Override
	public void onCancel(DialogInterface dialog) {}
	
}
