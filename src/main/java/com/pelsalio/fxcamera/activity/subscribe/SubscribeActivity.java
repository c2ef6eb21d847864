/*
 * Runs the subscription paywall screen: it fills in the trial-price label, starts an
 * auto-scrolling image strip, a one-minute countdown and a muted, looping, zoom-cropped background
 * video, then checks for an existing purchase. Successful exits funnel into finishSubscribe, which
 * either returns RESULT_OK to a caller that passed a nonzero "Unlock" extra or opens the main
 * screen. Declining depends on the same flag: with an unlock request an interstitial ad is shown
 * first, otherwise the app goes to the second paywall screen. The player, the countdown and the
 * static currentInstance are set up in initView and torn down in onDestroy.
 */
package com.pelsalio.fxcamera.activity.subscribe;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.analytics.AnalyticsLogger;
import app.ads.InterstitialAdManager;
import app.ads.RewardedAdManager;
import app.support.common.util.navigation.Navigator;
import app.core.task.AsyncRequest;
import app.manager.AccountManager;
import app.manager.PriceConfig;
import app.ui.adapter.AdsAdapter;
import app.ui.subscribe.RoundOutlineProvider;
import app.ui.subscribe.SubscribeCountdownTimer;

import com.pelsalio.fxcamera.R;
import com.pelsalio.fxcamera.foundation.app.BaseActivity;
import com.pelsalio.fxcamera.foundation.widget.ProgressDialog;
import com.pelsalio.fxcamera.foundation.widget.StatusBarConstraintLayout;
import com.pelsalio.fxcamera.foundation.widget.recyclerview.AutoPollRecyclerView;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.ShuffleOrder;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import e.b.a.a.i_2;

import java.util.List;

public class SubscribeActivity extends BaseActivity {
    /**
     * Points at the most recently initialized instance; onDestroy clears it only while it still
     * refers to the instance being destroyed, so a newer screen's reference survives an older
     * one's teardown.
     */
    public static SubscribeActivity currentInstance;
    /**
     * Copied from the "Unlock" intent extra in checkSubscription; zero makes finishSubscribe open
     * the main screen and onLater go to the second paywall instead of showing an ad.
     */
    public int unlockType = 0;

    public RealtimeBlurView rbv_subscribe_view;
    public TextView btn_request_perssion;

    public TextView tv_start_3_day_free_trial_then_199_month;
    public TextView tv_close_subscribe_enter;
    public TextView tv_desc_content;
    public PlayerView videoSurfaceView;
    public AutoPollRecyclerView rvScrollview;
    public TextView tv_magicfx_sub_countsdown;
    public CountDownTimer countDownTimer;

    public SimpleExoPlayer player;

    public AdsAdapter adsAdapter;


    /**
     * Shared by the give-up and close handlers in setViewClick, so taps on either count toward the
     * same threshold of three.
     */
    public int closeClickCount  = 0;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.magicfx_activity_subscribe);
        StatusBarConstraintLayout.setupStatusBar(this, false);
        currentInstance = SubscribeActivity.this;
        try {
            // Replaces every literal "199" in the template with the monthly plan's price string;
            // if reading the price throws, the catch below substitutes a fixed price so the label
            // is never left unset.
            tv_start_3_day_free_trial_then_199_month.setText(getResources().getString(R.string.start_3_day_free_trial_then_199_month).replace("199", PriceConfig.monthlyPlan.getPrice()));
        } catch (Exception e) {
            e.printStackTrace();
            tv_start_3_day_free_trial_then_199_month.setText(getResources().getString(R.string.start_3_day_free_trial_then_199_month).replace("199", "$199.99"));
        }

        adsAdapter = new AdsAdapter(this, new int[]{R.drawable.magicfx_add_place_1, R.drawable.magicfx_add_place_2, R.drawable.magicfx_add_place_3, R.drawable.magicfx_add_place_4});
        rvScrollview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvScrollview.setAdapter(adsAdapter);
        rvScrollview.startAutoPoll();

        // Counts down 60,000 ms in 1,000 ms ticks, which is 60 ticks; onDestroy cancels it.
        countDownTimer = new SubscribeCountdownTimer(this, 60 * 1000L, 1000L);
        countDownTimer.start();

        videoSurfaceView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        new DefaultBandwidthMeter.Builder(this.context).build();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(
                DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT, new AdaptiveTrackSelection.Factory()
        );
        // The player is built before setPlayer and prepare below need it, and is released in
        // onDestroy.
        player = new SimpleExoPlayer.Builder(this.context).setTrackSelector(trackSelector).build();
        videoSurfaceView.setUseController(false);
        videoSurfaceView.setPlayer(player);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this.context,
                Util.getUserAgent(this.context, "RecyclerView VideoPlayer"), null);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
        Uri uri =  Uri.parse("asset:///magicfx_subscribe_video.mp4");
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
        mediaItemBuilder.setUri(uri);
        MediaItem mediaItem = mediaItemBuilder.build();
        Assertions.checkNotNull(mediaItem.playbackProperties);
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .setLoadErrorHandlingPolicy(loadErrorPolicy).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(mediaItem);
        // Wraps the single clip in a concatenating source with a one-item shuffle order; together
        // with REPEAT_MODE_ALL below, the clip starts over each time it ends.
        ConcatenatingMediaSource concatenatingSource = new ConcatenatingMediaSource(false, true, new ShuffleOrder.DefaultShuffleOrder(1), mediaSource);

        player.prepare(concatenatingSource);

        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        // Gives the video view the outline from RoundOutlineProvider; setClipToOutline on the next
        // line is what makes drawing stay inside it.
        videoSurfaceView.setOutlineProvider(new RoundOutlineProvider(this));
        videoSurfaceView.setClipToOutline(true);

        // mute the background video
        player.setVolume(0f);


        // Playback starts as soon as the prepared source is ready.
        player.setPlayWhenReady(true);

        // Runs after the UI is built so a user who already owns the subscription leaves straight
        // away through finishSubscribe.
        checkSubscription();
        ImageView btnFlash = findViewById(R.id.btnFlash);
        btnFlash.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_button_flash));

        // Hides the status and navigation bars so the paywall fills the screen.
        ImmersionBar.with(this).init();
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR);

    }


    public void onViewClicked(View view) {
    }

    /**
     * Single handler the generated binding attaches to the restore, give-up, close and privacy
     * views; the shared Intent is only filled in the privacy case.
     */
    public void setViewClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            // Restore re-runs the purchase check instead of starting a new purchase.
            case R.id.tv_restore:
                checkSubscription();
                break;
            case R.id.tv_give_up:
                closeClickCount++;
                // Example: two taps on close then one on give-up bring the count to 3 here, reset
                // it to 0 and run onLater; three more taps are then needed for the next trigger.
                if(closeClickCount >= 3){
                    closeClickCount = 0;
                    onLater(null);
                }
                break;
            case R.id.tv_close_subscribe_enter:
                closeClickCount++;
                if(closeClickCount >= 3){
                    closeClickCount = 0;
                    // Opens the second paywall screen with the still-empty intent.
                    Navigator.getInstance().navigate(".activity.subscribe.MagicfxSecond",intent, -1);
                }
                break;
            case R.id.tv_privacy_policy_user_agreement:
                // Passes the string resource id rather than the text, plus the asset file name for
                // the text screen to display.
                intent.putExtra("TITLE", R.string.settings_title_privacy);
                intent.putExtra("CONTENT", "privacy.txt");
                Navigator.getInstance().navigate(".activity.settings.Text", intent, -1);

                break;
        }
    }

    /**
     * Re-reads the "Unlock" extra on each call so a value delivered through onNewIntent is used;
     * the purchase query is asynchronous and only a true result leads to finishSubscribe, while
     * false leaves the user on the paywall.
     */
    public final void checkSubscription() {
        unlockType = getIntent().getIntExtra("Unlock", 0);
        AccountManager
                .getInstance()
                .getPurchaseCheck()
                .onSuccess(new AsyncRequest.RequestCallback<Boolean>() {
                    @Override
                    public void onResult(AsyncRequest<Boolean> request) {
                        if (request.result) {
                            finishSubscribe(SubscribeActivity.this);
                        }
                    }
                });

    }

    /**
     * Static so callbacks can pass the activity explicitly; a nonzero unlockType means the caller
     * expects a result and gets RESULT_OK, otherwise the main screen is opened before this one
     * finishes.
     */
    public static void finishSubscribe(SubscribeActivity subscribeActivity) {
        if(subscribeActivity.unlockType!=0){
            subscribeActivity.setResult(Activity.RESULT_OK);
            subscribeActivity.finish();
        }else{
            Navigator.getInstance().navigate(".activity.main.Main",null,-1);
            subscribeActivity.finish();
        }
    }


    public RealtimeBlurView getRbvSubscribeView() {
        return rbv_subscribe_view;
    }

    /**
     * Starts the purchase flow for this activity: success goes through finishSubscribe and failure
     * through onLater, the same path as declining, so a failed purchase still leads to the ad or
     * the second paywall.
     */
    public void requestSubscription() {
        AsyncRequest<List<i_2>> request = AccountManager.getInstance().subscribe(this);
        request.onSuccess(new AsyncRequest.RequestCallback<List<i_2>>() {
            @Override
            public void onResult(AsyncRequest<List<i_2>> request) {
                finishSubscribe(SubscribeActivity.this);
            }
        });
        request.onFailure(new AsyncRequest.RequestCallback<List<i_2>>() {
            @Override
            public void onResult(AsyncRequest<List<i_2>> request) {
                onLater(null);
            }
        });

        request.onFinally(new AsyncRequest.RequestCallback<List<i_2>>() {
            @Override
            public void onResult(AsyncRequest<List<i_2>> request) {
            }
        });
    }

    public void onContinue(View view) {
        if (shouldIgnoreClick(view)) {
            return;
        }
        // Sets the static channel on AccountManager before the request is made.
        AccountManager.channel = "fxcamera9451";
        requestSubscription();
    }

    @Override
    public void onBackPressed() {
        // Back runs the same path as declining instead of just finishing the activity.
        onLater(null);
    }

    public void onLater(View view) {
        if (shouldIgnoreClick(view)) {
            return;
        }
        // With an unlock request, an interstitial is offered first and the screen is finished from
        // showRequest's success callback.
        if(unlockType!=0){
            InterstitialAdManager adManager = InterstitialAdManager.getInstance();
            AsyncRequest<Void> pendingRequest = adManager.pendingCallback;
            AsyncRequest<Void> showRequest;
            // An earlier request is reused only while it is incomplete and its progress dialog is
            // on screen; otherwise a fresh request replaces pendingCallback.
            if (pendingRequest != null && !pendingRequest.completed && adManager.progressDialog.isShowing()) {
                // an ad request is still running, reuse it
                showRequest = adManager.pendingCallback;
            } else {
                adManager.pendingCallback = new AsyncRequest<>();
                adManager.progressDialog.showWithEmptyTag();
                InterstitialAd interstitialAd = adManager.interstitialAd;
                // With no ad object there is nothing to show, so the new request is completed at
                // once.
                if (interstitialAd == null) {
                    adManager.pendingCallback.complete();
                    showRequest = adManager.pendingCallback;
                } else {
                    // A loaded ad is shown and logged and the loading dialog is dismissed; if it
                    // is not loaded yet, the new request stays pending with the dialog showing.
                    if (interstitialAd.isLoaded()) {
                        adManager.interstitialAd.show();
                        AnalyticsLogger.logAdShown("interstitial");
                        AnalyticsLogger.logAdImpression("interstitial");
                        adManager.progressDialog.dismissIfShowing();
                    }
                    showRequest = adManager.pendingCallback;
                }
            }
            // Whichever request was chosen, its success ends the screen through finishSubscribe.
            showRequest.onSuccess(new AsyncRequest.RequestCallback<Void>() {
                @Override
                public void onResult(AsyncRequest<Void> request) {
                    finishSubscribe(SubscribeActivity.this);
                }
            });
        }else{
            try {
                // Without an unlock request, declining opens the second paywall; a navigation
                // exception is printed and the user stays here.
                Navigator.getInstance().navigate(".activity.subscribe.MagicfxSecond",null, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        RewardedAdManager rewardedAdManager = RewardedAdManager.getInstance();
        AsyncRequest<Boolean> rewardRequest = rewardedAdManager.pendingCallback;
        // Completes any pending rewarded-ad request and clears it so nothing is left waiting on a
        // destroyed screen.
        if (rewardRequest != null) {
            rewardRequest.complete();
            rewardedAdManager.pendingCallback = null;
        }
        // Stops the countdown and frees the player's resources before the base teardown.
        countDownTimer.cancel();
        player.release();
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to the rewarded ad, if one exists, so it follows this activity's
        // lifecycle.
        RewardedVideoAd rewardedVideoAd = RewardedAdManager.getInstance().rewardedAd;
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls, such as in checkSubscription, see
        // the new "Unlock" extra.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the rewarded ad and hides its loading dialog while the activity is not in the
        // foreground.
        RewardedAdManager rewardedAdManager = RewardedAdManager.getInstance();
        RewardedVideoAd rewardedVideoAd = rewardedAdManager.rewardedAd;
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
        ProgressDialog loadingDialog = rewardedAdManager.progressDialog;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            rewardedAdManager.progressDialog.dismissIfShowing();
        }
    }

}
