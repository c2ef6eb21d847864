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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ads.InterstitialAdManager;
import app.ads.RewardedAdManager;
import app.core.navigation.Navigator;
import app.core.task.AsyncRequest;
import app.manager.AccountManager;
import app.manager.AnalyticsLogger;
import app.manager.PriceConfig;
import app.ui.adapter.AdsAdapter;
import app.ui.subscribe.RoundOutlineProvider;
import app.ui.subscribe.SubscribeCountdownTimer;

import com.pelsalio.fxcamera.R;
import com.pelsalio.fxcamera.foundation.app.BaseActivity;
import com.pelsalio.fxcamera.foundation.widget.StatusBarConstraintLayout;
import com.pelsalio.fxcamera.foundation.widget.recyclerview.AutoPollRecyclerView;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import e.b.a.a.i_2;
import e.l.b.b.j.q.i.e_2;
import e.l.b.c.c2.l0;
import e.l.b.c.c2.s;
import e.l.b.c.g2.m_2;
import e.l.b.c.g2.o;
import e.l.b.c.g2.r;
import e.l.b.c.h2.d_2;
import e.l.b.c.h2.x;
import e.l.b.c.m0;
import e.l.b.c.n1;
import e.l.b.c.s0;
import e.l.c.b.y;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class SubscribeActivity extends BaseActivity {
    public static SubscribeActivity currentInstance;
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

    public n1 player;

    public AdsAdapter adsAdapter;


    public int closeClickCount  = 0;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.magicfx_activity_subscribe);
        StatusBarConstraintLayout.applyStatusBar(this, false);
        currentInstance = SubscribeActivity.this;
        try {
            tv_start_3_day_free_trial_then_199_month.setText(getResources().getString(R.string.start_3_day_free_trial_then_199_month).replace("199", PriceConfig.monthlyPlan.getPrice()));
        } catch (Exception e) {
            e.printStackTrace();
            tv_start_3_day_free_trial_then_199_month.setText(getResources().getString(R.string.start_3_day_free_trial_then_199_month).replace("199", "$199.99"));
        }

        adsAdapter = new AdsAdapter(this, new int[]{R.drawable.magicfx_add_place_1, R.drawable.magicfx_add_place_2, R.drawable.magicfx_add_place_3, R.drawable.magicfx_add_place_4});
        rvScrollview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvScrollview.setAdapter(adsAdapter);
        rvScrollview.startAutoPoll();

        countDownTimer = new SubscribeCountdownTimer(this, 60 * 1000L, 1000L);
        countDownTimer.start();

        videoSurfaceView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        new m_2(null, y.of(), 2000, d_2.a, false);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(
                DefaultTrackSelector.Parameters.I, new e.l.b.c.e2.d_2.d_3()
        );
        player = m0.a(this.context, trackSelector);
        videoSurfaceView.setUseController(false);
        videoSurfaceView.setPlayer(player);
        o dataSourceFactory = new o(this.context,
                x.a(this.context, "RecyclerView VideoPlayer"), null);
        e.l.b.c.x1.g_2 extractorsFactory = new e.l.b.c.x1.g_2();
        r loadErrorPolicy = new r();
        Uri uri =  Uri.parse("asset:///magicfx_subscribe_video.mp4");
        s0.b_2 mediaItemBuilder = new s0.b_2();
        mediaItemBuilder.b = uri;
        s0 mediaItem = mediaItemBuilder.a();
        e_2.a(mediaItem.b);
        s0.e_2 playbackProperties = mediaItem.b;
        s mediaSource = new s(playbackProperties.a, dataSourceFactory, extractorsFactory, loadErrorPolicy, null, 1048576, playbackProperties.h);
        e.l.b.c.c2.o concatenatingSource = new e.l.b.c.c2.o(false, true, new l0.a_2(1), mediaSource);

        player.a(concatenatingSource);

        // 2: repeat all
        player.setRepeatMode(2);
        videoSurfaceView.setOutlineProvider(new RoundOutlineProvider(this));
        videoSurfaceView.setClipToOutline(true);

        // mute the background video and notify the player's volume listeners
        player.C();
        float volume = x.a(0.0F, 0.0F, 1.0F);
        if (player.E != volume) {
            player.E = volume;
            player.a(1, 2, Float.valueOf(player.E * player.n.g));
            for (e.l.b.c.s1.a_2 collector : (CopyOnWriteArraySet<e.l.b.c.s1.a_2>) (CopyOnWriteArraySet) player.f) {
                collector.f();
                for (e.l.b.c.s1.b_2 listener : collector.c) {
                    listener.D();
                }
            }
        }


        player.a(true);

        checkSubscription();
        ImageView btnFlash = findViewById(R.id.btnFlash);
        btnFlash.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_button_flash));

        e.n.a.i_2.b(this).c();
        e.n.a.i_2.b(this).a(e.n.a.b_2.FLAG_HIDE_BAR);

    }


    public void onViewClicked(View view) {
    }

    public void setViewClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_restore:
                checkSubscription();
                break;
            case R.id.tv_give_up:
                closeClickCount++;
                if(closeClickCount >= 3){
                    closeClickCount = 0;
                    onLater(null);
                }
                break;
            case R.id.tv_close_subscribe_enter:
                closeClickCount++;
                if(closeClickCount >= 3){
                    closeClickCount = 0;
                    Navigator.getInstance().navigate(".activity.subscribe.MagicfxSecond",intent, -1);
                }
                break;
            case R.id.tv_privacy_policy_user_agreement:
                intent.putExtra("TITLE", R.string.settings_title_privacy);
                intent.putExtra("CONTENT", "privacy.txt");
                Navigator.getInstance().navigate(".activity.settings.Text", intent, -1);

                break;
        }
    }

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

    public void requestSubscription() {
        AsyncRequest<List<i_2>> request = AccountManager.getInstance().queryProducts(this);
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
                onLater(null);
            }
        });
    }

    public void onContinue(View view) {
        if (isFastClick(view)) {
            return;
        }
        AccountManager.channel = "fxcamera9451";
        requestSubscription();
    }

    @Override
    public void onBackPressed() {
        onLater(null);
    }

    public void onLater(View view) {
        if (isFastClick(view)) {
            return;
        }
        if(unlockType!=0){
            InterstitialAdManager adManager = InterstitialAdManager.getInstance();
            AsyncRequest<Void> pendingRequest = adManager.adRequest;
            AsyncRequest<Void> showRequest;
            if (pendingRequest != null && !pendingRequest.completed && adManager.loadingDialog.d0()) {
                // an ad request is still running, reuse it
                showRequest = adManager.adRequest;
            } else {
                adManager.adRequest = new AsyncRequest<>();
                adManager.loadingDialog.showWithEmptyTag();
                InterstitialAd interstitialAd = adManager.interstitialAd;
                if (interstitialAd == null) {
                    adManager.adRequest.complete();
                    showRequest = adManager.adRequest;
                } else {
                    if (interstitialAd.isLoaded()) {
                        adManager.interstitialAd.show();
                        AnalyticsLogger.logAdShow("interstitial");
                        AnalyticsLogger.logAdImpression("interstitial");
                        adManager.loadingDialog.S0();
                    }
                    showRequest = adManager.adRequest;
                }
            }
            showRequest.onSuccess(new AsyncRequest.RequestCallback<Void>() {
                @Override
                public void onResult(AsyncRequest<Void> request) {
                    finishSubscribe(SubscribeActivity.this);
                }
            });
        }else{
            try {
                Navigator.getInstance().navigate(".activity.subscribe.MagicfxSecond",null, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        RewardedAdManager rewardedAdManager = RewardedAdManager.getInstance();
        AsyncRequest<Boolean> rewardRequest = rewardedAdManager.rewardRequest;
        if (rewardRequest != null) {
            rewardRequest.complete();
            rewardedAdManager.rewardRequest = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        RewardedVideoAd rewardedVideoAd = RewardedAdManager.getInstance().rewardedVideoAd;
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        RewardedAdManager rewardedAdManager = RewardedAdManager.getInstance();
        RewardedVideoAd rewardedVideoAd = rewardedAdManager.rewardedVideoAd;
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
        Fragment loadingDialog = rewardedAdManager.loadingDialog;
        if (loadingDialog != null && loadingDialog.d0()) {
            rewardedAdManager.loadingDialog.S0();
        }
    }

}
