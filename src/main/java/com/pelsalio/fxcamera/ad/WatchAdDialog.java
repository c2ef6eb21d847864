package com.pelsalio.fxcamera.ad;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsalio.fxcamera.R;
import com.pelsalio.fxcamera.activity.subscribe.SubscribeActivity;
import com.pelsalio.fxcamera.activity.videoPlayer.RecorderActivity;
import com.pelsalio.fxcamera.foundation.widget.BaseDialog;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import e.b.a.a.i_2;
import app.ads.RewardedAdManager;
import shared.app.core.anim.ShakeInterpolator;
import shared.app.core.base.activity.ActivityStack;
import shared.app.core.base.async.AsyncRequest;
import shared.app.core.service.AnalyticsHelper;
import shared.app.core.service.BillingManager;
import shared.app.core.service.SubscriptionProducts;

import java.util.List;

public class WatchAdDialog extends BaseDialog {
    public TextView trialText;
    public ValueAnimator subscribeAnimator;


    /**
     * Shows the dialog and returns a request that carries the reward result once the user asks to
     * play an ad; it stays pending until then.
     */
    public static AsyncRequest<Boolean> requestRewardedAd() {

        AsyncRequest<Boolean> request = new AsyncRequest<>();
        WatchAdDialog watchDialog = new WatchAdDialog();
        watchDialog.setContentVisible(true).setShowCloseButton(true).setListener(new OnButtonClickListener() {
            public boolean onButtonClick(BaseDialog dialog, int which) {
                // 1 is the code the play button dispatches.
                if (which == 1) {
                    RewardedAdManager adManager = RewardedAdManager.getInstance();
                    AsyncRequest pending = adManager.rewardRequest;
                    AsyncRequest rewardRequest;
                    // Reuse the unfinished reward request while its loading dialog is still shown
                    if (pending != null && !pending.done && adManager.loadingDialog.d0()) {
                        rewardRequest = adManager.rewardRequest;
                    } else {
                        // A fresh request resets the rewarded flag and keeps the loading dialog up
                        // until the ad shows.
                        adManager.rewardRequest = new AsyncRequest<>();
                        adManager.loadingDialog.showWithEmptyTag();
                        adManager.rewarded = false;
                        RewardedVideoAd videoAd = adManager.rewardedVideoAd;
                        if (videoAd == null) {
                            // Without an ad object the request fails at once.
                            adManager.rewardRequest.fail();
                            rewardRequest = adManager.rewardRequest;
                        } else {
                            // If the ad is not loaded yet, the request stays pending behind the
                            // loading dialog.
                            if (videoAd.isLoaded()) {
                                adManager.rewardedVideoAd.show();
                                AnalyticsHelper.logAdShown("rewarded_video");
                                AnalyticsHelper.logAdImpression("rewarded_video");
                                adManager.loadingDialog.hideDialog();
                            }
                            rewardRequest = adManager.rewardRequest;
                        }
                    }
                    // Only a true result closes the dialog; in RecorderActivity it also hides the
                    // drag hint and marks the activity to finish.
                    rewardRequest.forwardTo(request, new AsyncRequest.ResultMapper() {
                        @Override
                        public Object apply(Object o) {
                            Boolean resultValue = (Boolean) o;
                            if (resultValue) {
                                watchDialog.dismissDialog();
                                if (ActivityStack.getInstance().currentActivity() instanceof RecorderActivity) {
                                    ((RecorderActivity) ActivityStack.getInstance().currentActivity()).getDragHintView().setVisibility(View.GONE);
                                    ((RecorderActivity) ActivityStack.getInstance().currentActivity()).pendingFinish = true;
                                }
                            }
                            return resultValue;
                        }
                    });
                }
                return false;
            }
        });
        watchDialog.showWithEmptyTag();
        return request;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The shake animation repeats forever, so it must be stopped here.
        if (subscribeAnimator != null) {
            subscribeAnimator.cancel();
        }
        // Hides the subscribe view only when the dialog closes over SubscribeActivity.
        if (ActivityStack.getInstance().currentActivity() instanceof SubscribeActivity) {
            SubscribeActivity.currentInstance.getRbvSubscribeView().setVisibility(View.GONE);
        }
    }

    @Override
    public void w0() {
        G = true;
        g(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        width = -1;
        view.findViewById(R.id.btn_Play_watch_ads).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WatchAdDialog.this.dispatchButtonClick(1);
            }
        });

        trialText = view.findViewById(R.id.tv_start_3_day_free_trial_then_199_month);


        try {
            // Every "199" in the text becomes the monthly price; if getting it throws, the fixed
            // "$199.99" is used.
            trialText.setText(J().getString(R.string.start_3_day_free_trial_then_199_month)
                    .replace("199", SubscriptionProducts.monthly.getPrice()));
        } catch (Exception e) {
            e.printStackTrace();
            trialText.setText(J().getString(R.string.start_3_day_free_trial_then_199_month)
                    .replace("199", "$199.99"));
        }

        view.findViewById(R.id.tv_restore).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes only when the restore reports true.
                BillingManager.getInstance().restorePurchases().onSuccess(new AsyncRequest.RequestCallback<Boolean>() {
                    @Override
                    public void onResult(AsyncRequest<Boolean> request) {
                        if (request.value) {
                            dismissDialog();
                        }

                    }
                });

            }
        });

        // Shakes the button 13 px each way over 1.5 s, restarting forever until onDismiss cancels
        // it.
        subscribeAnimator = ObjectAnimator.ofFloat(view.findViewById(R.id.btn_subscribe_now), "translationX",
                0.0F, 13.0F, -13.0F, 0.0F);
        subscribeAnimator.setRepeatMode(ValueAnimator.RESTART);
        subscribeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        subscribeAnimator.setDuration(1500l);
        subscribeAnimator.setInterpolator(new ShakeInterpolator());
        subscribeAnimator.start();


        view.findViewById(R.id.btn_subscribe_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AsyncRequest<List<i_2>> purchaseRequest = BillingManager.getInstance().subscribe(ActivityStack.getInstance().currentActivity());
                purchaseRequest.onSuccess(new AsyncRequest.RequestCallback<List<i_2>>() {
                    @Override
                    public void onResult(AsyncRequest<List<i_2>> request) {
                        // The dialog closes only on a successful purchase.
                        dismissDialog();
                    }
                });
                // Failure and cancel leave the dialog open.
                purchaseRequest.onFailure(new AsyncRequest.RequestCallback<List<i_2>>() {
                    @Override
                    public void onResult(AsyncRequest<List<i_2>> request) {
                    }
                });
                purchaseRequest.onCancel(new AsyncRequest.RequestCallback<List<i_2>>() {
                    @Override
                    public void onResult(AsyncRequest<List<i_2>> request) {
                    }
                });

            }
        });
        view.findViewById(R.id.tv_close_subscribe_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        return view;
    }


    @Override
    public int getDefaultLayoutResId() {
        return R.layout.magicfx_dlg_video_ad;
    }
}
