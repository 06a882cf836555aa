// Stand-in for Google Mobile Ads (not served here): no network, no reward; see README.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
