// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not on Maven
// Central): an ad network that always fills. Called members only.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static RewardedVideoAd rewardedVideoAd;

    /** Nothing to set up for this network. */
    public static void initialize(Context context, String applicationCode) {
    }

    /** The one rewarded video ad object of the app. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
