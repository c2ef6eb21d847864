// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not on Maven
// Central): an ad network that always fills. Called members only.
// loadAd posts onRewardedVideoAdLoaded; the ad is loaded until shown; show posts opened, started,
// onRewarded, completed and closed: the user always watches to the end.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    public RewardedVideoAdListener listener;
    public boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewarded(new RewardItem() {});
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoAdClosed();
        });
    }

    /** Nothing plays while the app is away from the screen here, so there is nothing to pause. */
    public void pause(Context context) {
    }

    public void resume(Context context) {
    }
}
