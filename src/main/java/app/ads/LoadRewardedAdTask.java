/*
 * Runnable posted to the main-thread scheduler to reload the owner's rewarded ad.
 */
package app.ads;

public class LoadRewardedAdTask implements Runnable {

	public final RewardedAdManager owner;
	
	public LoadRewardedAdTask(RewardedAdManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.loadAd();
	}
	
}
