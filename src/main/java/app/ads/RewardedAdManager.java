/*
 * Drives one rewarded video ad behind a cancelable progress dialog that marks a user waiting for
 * it. load fetches the shared rewarded-video instance, registers this listener on it and requests
 * an ad. If the ad arrives while the dialog shows, it is shown and logged, and the dialog is
 * dismissed. onRewarded sets rewardGranted, and on close that flag completes pendingCallback
 * before a RewardedLoadTask is posted to reload, which also happens after a failed load.
 */
package app.ads;

import android.content.DialogInterface;

import app.analytics.AnalyticsLogger;
import app.core.task.AsyncRequest;
import app.common.thread.MainThreadPoster;

import com.pelsalio.fxcamera.app.AppApplication;
import com.pelsalio.fxcamera.foundation.widget.ProgressDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardedAdManager implements RewardedVideoAdListener, DialogInterface.OnCancelListener {

    public static RewardedAdManager instance;
    public RewardedVideoAd rewardedAd;
    public ProgressDialog progressDialog;
    public String adUnitId;
    public AsyncRequest<Boolean> pendingCallback;
    /**
     * Set only by onRewarded; its value at close is the result handed to pendingCallback.
     */
    public boolean rewardGranted;

    public static RewardedAdManager getInstance() {
        if (instance == null) {
            synchronized (RewardedAdManager.class) {
                if (instance == null) {
                    instance = new RewardedAdManager("YOUR_REWARDED_AD_UNIT_ID");
                }
            }
        }
        return instance;
    }

    public RewardedAdManager(String adUnitId) {
        this.adUnitId = adUnitId;
        progressDialog = new ProgressDialog();
        progressDialog.setCancelable(true);
        progressDialog.setCancelListener(this);
    }

    public void load() {
        // The instance and listener are set here rather than in the constructor, so rewardedAd
        // stays null until load has run once.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(AppApplication.instance);
        rewardedAd.setRewardedVideoAdListener(this);
        rewardedAd.loadAd(adUnitId, new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        if (progressDialog.isShowing()) {
            rewardedAd.show();
            AnalyticsLogger.logAdLoaded("rewarded_video");
            AnalyticsLogger.logAdShown("rewarded_video");
            progressDialog.dismissIfShowing();
        }
    }

    /**
     * The open, start, leave-application and completed events take no action; only onRewarded
     * affects the result.
     */
    @Override
    public void onRewardedVideoAdOpened() {}

    @Override
    public void onRewardedVideoStarted() {}

    @Override
    public void onRewardedVideoAdClosed() {
        if (pendingCallback != null) {
            pendingCallback.complete(rewardGranted);
            pendingCallback = null;
        }
        MainThreadPoster.getInstance().post(new RewardedLoadTask(this));
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        rewardGranted = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {}

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        MainThreadPoster.getInstance().post(new RewardedLoadTask(this));
    }

    @Override
    public void onRewardedVideoCompleted() {}

    @Override
    public void onCancel(DialogInterface dialog) {
        // A pending request is dropped without a result, so the next close finds no callback to
        // complete.
        if (pendingCallback != null && pendingCallback.isPending()) {
            progressDialog.dismissIfShowing();
            pendingCallback = null;
        }
    }
}
