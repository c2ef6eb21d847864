/*
 * Runs the launch screen and routes the user onward once the application reports it is ready.
 * initView sets the layout, starts a LaunchCountDownTimer and posts a LaunchRunnable to run 3000
 * ms later. onStart opens a Branch session and saves a non-empty referral channel to shared
 * preferences. When readiness is seen, either at once in checkInitialization or through a sticky
 * InitializationEvent, ads are set up once per process. It then opens the subscribe screen or the
 * main screen depending on subscription state, and finishes.
 */
package com.pelsalio.fxcamera.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelsalio.fxcamera.R;
import com.pelsalio.fxcamera.ad.AppBannerAd;
import com.pelsalio.fxcamera.app.AppApplication;
import com.pelsalio.fxcamera.foundation.app.BaseActivity;
import com.pelsalio.fxcamera.foundation.widget.StatusBarConstraintLayout;
import com.google.android.gms.ads.MobileAds;

import app.ads.InterstitialAdManager;
import app.ads.RewardedAdManager;
import app.common.thread.MainThreadPoster;
import app.core.lib.event.InitializationEvent;
import app.support.common.util.navigation.Navigator;
import app.manager.AccountManager;
import app.core.lib.activity.LaunchCountDownTimer;
import app.core.lib.activity.LaunchRunnable;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * <ul>
 * <li>If user logged in already, this activity will navigate to main page, or
 * navigate to subscribe page if not.</li>
 * </ul>
 */
public class LaunchActivity extends BaseActivity {
	 /**
	  * These three view fields are filled and cleared by LaunchActivity_ViewBinding.
	  */
	 public VideoView videoView;
	 public ProgressBar mProgressBar;
	 public TextView tv_progress_percents;
	 /**
	  * Static, so it outlives this activity instance and the ad setup in initializationCompleted
	  * runs at most once per process.
	  */
	 public static boolean adsInitialized = false;
	 public CountDownTimer countDownTimer;
	/**
	 * Nothing in this file assigns it, so onDestroy releases it only if other code has set it.
	 */
	public MediaPlayer mediaPlayer;


	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.magicfx_activity_launch);
		StatusBarConstraintLayout.setupStatusBar(this, false);
		// Started immediately, with the arguments 1000 and 30 passed to LaunchCountDownTimer.
		countDownTimer=new LaunchCountDownTimer(this,1000,30);
		countDownTimer.start();
		// Runs on the main thread after a 3000 ms delay.
		MainThreadPoster.getInstance().postDelayed(new LaunchRunnable(this),3000);
	}

	@Override
	public void onStart() {
		super.onStart();
		// ---------------------------
		// BRANCHIO
		//
		// Initialise branch.io analytics
		Branch branch = Branch.getInstance();

		// Passing the intent's data lets Branch read the link, if any, that opened this activity.
		branch.initSession(new Branch.BranchReferralInitListener() {
			@Override
			public void onInitFinished(JSONObject referringParams, BranchError error) {
				if (error == null) {
					Log.d("BRANCH SDK", referringParams.toString());
					// optString returns "" when the key is missing, so the isEmpty check skips
					// storing anything.
					final String linkChannel = referringParams.optString("~channel", "");
					if (!TextUtils.isEmpty(linkChannel)) {
						// commit writes synchronously, and the write is posted to the main thread.
						MainThreadPoster.getInstance().post(
								() -> PreferenceManager.getDefaultSharedPreferences(AppApplication.instance)
											.edit()
											.putString("adChannel", linkChannel)
											.commit()
						);
					}
					
				} else {
					Log.d("BRANCH SDK", error.getMessage());
				}
			}
		}, this.getIntent().getData(), this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Replaces the stored intent so later getIntent() calls, such as the one in onStart, see
		// the newest link data.
		setIntent(intent);
		super.onNewIntent(intent);

	}

	@Override
	public void onDestroy() {
		// Unregister event observer
		EventBus.getDefault().unregister(this);

		if (videoView !=null) {
			videoView.pause();
		}

		if(mediaPlayer!=null){
			mediaPlayer.release();
		}

		super.onDestroy();
	}

	// Waits for the initialization event unless the application is ready already
	public final void checkInitialization() {
		// If not ready, registering is enough, because the sticky subscriber below receives any
		// InitializationEvent already posted.
		if (!AppApplication.instance.isReady()) {
			EventBus.getDefault().register(this);
		} else {
			// The event argument is never read, so null is accepted.
			initializationCompleted(null);
		}
	}

	/**
	 * sticky=true delivers the last posted InitializationEvent on registration, and MAIN runs the
	 * handler on the UI thread.
	 */
	@Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
	public void initializationCompleted(InitializationEvent evt) {

		// Readiness is checked again, so an event that arrives before the application is ready
		// does nothing.
		if (AppApplication.instance.isReady()) {
			if (!adsInitialized) {
				MobileAds.initialize(AppApplication.instance, "ca-app-pub-0000000000000000~0000000000");

				// Preload ad manager
				InterstitialAdManager.getInstance().load();

				// Preload ad manager
				RewardedAdManager.getInstance().load();

				// Stored in a static field of AppBannerAd.
				AppBannerAd.unitId = "ca-app-pub-3940256099942544/6300978111";

				// Set only after both preloads have started, so a later call skips the whole
				// block.
				adsInitialized = true;
			}

			// finish() follows each navigation so that going back does not return to the launch
			// screen.
			if (!AccountManager.getInstance().isSubscribed()) {
				Navigator.getInstance().navigate(".activity.subscribe.Subscribe", new Intent(), -1);
				finish();
			} else {
			    Navigator.getInstance().navigate(".activity.main.Main", null, -1);
			    finish();
			}
		}

	}
}
