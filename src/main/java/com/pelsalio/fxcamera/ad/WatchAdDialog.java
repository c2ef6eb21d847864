/*
 * Shows a dialog that offers either a rewarded video ad or a subscription, and reports whether the
 * user earned the reward. requestRewardedAd builds the dialog and ties its play button to the
 * shared RewardedAdManager. It returns an AsyncRequest that takes the ad's result. onCreateView
 * wires the play, restore, subscribe and close buttons and starts a looping shake on the subscribe
 * button, which onDismiss cancels.
 */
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
import app.analytics.AnalyticsLogger;
import app.core.task.AsyncRequest;
import app.manager.AccountManager;
import app.manager.PriceConfig;
import app.support.common.util.navigation.Navigator;
import shared.app.core.anim.ShakeInterpolator;

import java.util.List;

public class WatchAdDialog extends BaseDialog {
    public TextView trialText;
    public ValueAnimator subscribeAnimator;


    /**
     * Returns at once, before any button is pressed; the caller reads the outcome from the
     * returned request once the reward request forwarded into it resolves.
     */
    public static AsyncRequest<Boolean> requestRewardedAd() {

        AsyncRequest<Boolean> request = new AsyncRequest<>();
        WatchAdDialog watchDialog = new WatchAdDialog();
        watchDialog.setContentVisible(true).setShowCloseButton(true).setListener(new ButtonListener() {
            public boolean onButtonClick(BaseDialog dialog, int which) {
                // The play button dispatches 1; any other value leaves the ad untouched.
                if (which == 1) {
                    RewardedAdManager adManager = RewardedAdManager.getInstance();
                    AsyncRequest<Boolean> pending = adManager.pendingCallback;
                    AsyncRequest<Boolean> rewardRequest;
                    // Reuse the unfinished reward request while its loading dialog is still shown
                    if (pending != null && !pending.completed && adManager.progressDialog.isShowing()) {
                        rewardRequest = adManager.pendingCallback;
                    } else {
                        // A fresh request resets the rewarded flag and keeps the loading dialog up
                        // until the ad shows or the request fails.
                        adManager.pendingCallback = new AsyncRequest<>();
                        adManager.progressDialog.showWithEmptyTag();
                        adManager.rewardGranted = false;
                        RewardedVideoAd videoAd = adManager.rewardedAd;
                        if (videoAd == null) {
                            // Without an ad object the loading dialog goes and the request fails at once.
                            adManager.progressDialog.dismissIfShowing();
                            adManager.pendingCallback.fail();
                            rewardRequest = adManager.pendingCallback;
                        } else {
                            // If the ad has not loaded yet, nothing is shown here, the loading
                            // dialog stays up and the pending request is handed on unresolved.
                            if (videoAd.isLoaded()) {
                                adManager.rewardedAd.show();
                                AnalyticsLogger.logAdShown("rewarded_video");
                                AnalyticsLogger.logAdImpression("rewarded_video");
                                adManager.progressDialog.dismissIfShowing();
                            }
                            rewardRequest = adManager.pendingCallback;
                        }
                    }
                    // The mapper passes the value through unchanged, so the caller sees the same
                    // reward flag; only a true value triggers the side effects below.
                    rewardRequest.forwardTo(request, new AsyncRequest.ResultMapper<Boolean, Boolean>() {
                        @Override
                        public Boolean apply(Boolean resultValue) {
                            if (resultValue) {
                                watchDialog.dismissDialog();
                                // The instanceof check protects the casts; on any other screen
                                // only the dialog is closed.
                                if (Navigator.getInstance().getCurrentActivity() instanceof RecorderActivity) {
                                    ((RecorderActivity) Navigator.getInstance().getCurrentActivity()).getDragHintView().setVisibility(View.GONE);
                                    ((RecorderActivity) Navigator.getInstance().getCurrentActivity()).pendingFinish = true;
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
        // The animator is null if onCreateView never ran; cancelling stops its infinite repeat
        // once the dialog goes away.
        if (subscribeAnimator != null) {
            subscribeAnimator.cancel();
        }
        // On the subscribe screen the statically held instance's subscribe view is hidden when
        // this dialog closes.
        if (Navigator.getInstance().getCurrentActivity() instanceof SubscribeActivity) {
            SubscribeActivity.currentInstance.getRbvSubscribeView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables cancelling each time the dialog resumes.
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.findViewById(R.id.btn_Play_watch_ads).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sends button index 1, the only value the listener in requestRewardedAd acts on.
                WatchAdDialog.this.dispatchButtonClick(1);
            }
        });

        trialText = view.findViewById(R.id.tv_start_3_day_free_trial_then_199_month);


        // Every occurrence of "199" in the string is replaced by the monthly plan's price; if
        // reading the price throws, the text falls back to "$199.99" instead.
        try {
            trialText.setText(getResources().getString(R.string.start_3_day_free_trial_then_199_month)
                    .replace("199", PriceConfig.monthlyPlan.getPrice()));
        } catch (Exception e) {
            e.printStackTrace();
            trialText.setText(getResources().getString(R.string.start_3_day_free_trial_then_199_month)
                    .replace("199", "$199.99"));
        }

        view.findViewById(R.id.tv_restore).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes only when the purchase check reports true; a false result
                // leaves it open.
                AccountManager.getInstance().getPurchaseCheck().onSuccess(new AsyncRequest.RequestCallback<Boolean>() {
                    @Override
                    public void onResult(AsyncRequest<Boolean> request) {
                        if (request.result) {
                            dismissDialog();
                        }

                    }
                });

            }
        });

        // translationX moves through the keyframes 0, 13, -13 and back to 0 pixels. It restarts
        // every 1500 ms for as long as the animator runs, with ShakeInterpolator setting the
        // pacing.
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
                // The purchase flow starts from whatever activity is current. Success closes the
                // dialog, while the failure and cancel handlers are empty, so the dialog stays
                // open for another try.
                AsyncRequest<List<i_2>> purchaseRequest = AccountManager.getInstance().subscribe(Navigator.getInstance().getCurrentActivity());
                purchaseRequest.onSuccess(new AsyncRequest.RequestCallback<List<i_2>>() {
                    @Override
                    public void onResult(AsyncRequest<List<i_2>> request) {
                        dismissDialog();
                    }
                });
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
        // Layout inflated by BaseDialog for this dialog's content.
        return R.layout.magicfx_dlg_video_ad;
    }

    /**
     * which carries the index of the pressed button, and 1 means the play button.
     */
    public interface ButtonListener extends OnButtonClickListener {
        boolean onButtonClick(BaseDialog dialog, int which);
    }
}
