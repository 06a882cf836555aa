/*
 * Runnable that asks the owner's interstitial ad to load a fresh ad with a default request.
 */
package app.ads;

public class InterstitialLoadTask implements Runnable {

	public final InterstitialAdManager owner;
	
	public InterstitialLoadTask(InterstitialAdManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());		
	}
}
