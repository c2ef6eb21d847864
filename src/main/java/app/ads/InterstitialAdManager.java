/*
 * Keeps one interstitial ad and a cancelable progress dialog that marks a user waiting for it. If
 * a load finishes while the dialog is showing, the ad is shown and logged, and the dialog is
 * dismissed. Closing the ad completes pendingCallback with null. Every close or failed load posts
 * an InterstitialLoadTask to the main thread, so a fresh ad is requested again.
 */
package app.ads;

import android.content.DialogInterface;

import app.analytics.AnalyticsLogger;
import app.core.task.AsyncRequest;
import app.common.thread.MainThreadPoster;

import com.pelsalio.fxcamera.app.AppApplication;
import com.pelsalio.fxcamera.foundation.widget.ProgressDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdManager extends AdListener implements DialogInterface.OnCancelListener {

    public static InterstitialAdManager instance;
    public InterstitialAd interstitialAd;
    public ProgressDialog progressDialog;
    public AsyncRequest<Void> pendingCallback;

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    // The inner check repeats the outer one under the class lock, so only the
                    // first caller to take the lock builds the manager.
                    instance = new InterstitialAdManager("ca-app-pub-3940256099942544/1033173712");
                }
            }
        }
        return instance;
    }

    public InterstitialAdManager(String adUnitId) {
        interstitialAd = new InterstitialAd(AppApplication.instance);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(this);

        progressDialog = new ProgressDialog();
        progressDialog.setCancelable(true);
        progressDialog.setCancelListener(this);
    }

    public void load() {
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }

    @Override
    public void onAdLoaded() {
        // With no dialog on screen, the loaded ad is kept but not shown.
        if (progressDialog.isShowing()) {
            interstitialAd.show();
            AnalyticsLogger.logAdLoaded("interstitial");
            AnalyticsLogger.logAdShown("interstitial");
            progressDialog.dismissIfShowing();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        MainThreadPoster.getInstance().post(new InterstitialLoadTask(this));
    }

    @Override
    public void onAdClosed() {
        if (pendingCallback != null) {
            pendingCallback.complete(null);
            pendingCallback = null;
        }
        MainThreadPoster.getInstance().post(new InterstitialLoadTask(this));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling drops the callback without completing it, so a later close completes nothing.
        if (pendingCallback != null && pendingCallback.isPending()) {
            progressDialog.dismissIfShowing();
            pendingCallback = null;
        }
    }
}
