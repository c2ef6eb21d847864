/*
 * Robolectric tests of the launch screen. They check that its progress bar fills within about a
 * second and that after 3 s it opens Subscribe or Main, depending on the purchases held in the
 * test BillingClient. They also check that a Branch link answer is logged, and that the
 * interstitial and rewarded ad managers preload and show only while their progress dialogs are up.
 * Every timing check runs on Robolectric's paused main-looper clock, so delays pass only through
 * idleFor. Static state shared between tests is cleared after each one.
 */
package com.pelsalio.fxcamera;

import static android.os.Looper.getMainLooper;
import static com.pelsalio.fxcamera.SubscribeJobsTest.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.BillingClient;
import com.pelsalio.fxcamera.activity.LaunchActivity;
import com.pelsalio.fxcamera.activity.settings.TextActivity;
import com.pelsalio.fxcamera.foundation.widget.ProgressDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.ads.InterstitialAdManager;
import app.ads.RewardedAdManager;
import app.core.task.AsyncRequest;
import app.manager.AccountManager;
import e.b.a.a.i_2;

@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {

    /**
     * Purchases, the AccountManager and ad-manager singletons, and the ads flag are static, so
     * they outlive a test. Without this reset, the purchase added for the Main test would make any
     * later launch in the same run open Main instead of Subscribe.
     */
    @After
    public void reset() {
        BillingClient.purchases.clear();
        AccountManager.instance = null;
        InterstitialAdManager.instance = null;
        RewardedAdManager.instance = null;
        LaunchActivity.adsInitialized = false;
    }

    // bar to 100 %, then after 3 s Subscribe for a user without subscription, and finish;
    // back before then opens nothing
    @Test
    public void launchOpensSubscribeWithoutSubscription() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The clock is moved to 1.1 s: the bar is already at 100 but the 3 s jump has not come, so
        // nextScreen is still null. The extra 2 s then takes the clock to 3.1 s, just past it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(100, activity.mProgressBar.getProgress());
        assertEquals("100%", activity.tv_progress_percents.getText().toString());
        assertNull(nextScreen(activity));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("com.pelsalio.fxcamera.activity.subscribe.SubscribeActivity", nextScreen(activity));
        assertTrue(activity.isFinishing());

        // back before the 3 s leaves the app: the launch's check then has nothing to open from
        LaunchActivity left = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Back is pressed at 1.5 s, then the clock goes to 5.5 s, well past the 3 s check. Even
        // so, nothing is started.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        left.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(left.isFinishing());
        assertNull(nextScreen(left));
    }

    // a purchase added by the test makes the launch open Main
    @Test
    public void launchOpensMainForSubscriber() {
        // The purchase must be in the list before getPurchaseCheck runs, so that the
        // AccountManager already counts as subscribed when the activity decides where to go.
        BillingClient.purchases.add(new i_2("fxcamera_monthly"));
        AccountManager.getInstance().getPurchaseCheck();
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("com.pelsalio.fxcamera.activity.main.MainActivity", nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    // onStart hands the link to Branch; without a key its answer is an error, which is logged
    @Test
    public void branchAnswerIsLogged() {
        // A VIEW intent with a link, so onStart has something to hand to Branch.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://fxcamera.app.link/abc"));
        Robolectric.buildActivity(LaunchActivity.class, link).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowLog.getLogsForTag("BRANCH SDK").isEmpty());
        // An error answer stores no adChannel preference.
        assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).contains("adChannel"));
    }

    // both ads preload at launch, show only behind their progress dialog, reload after close
    // or failure; cancelling the dialog drops the pending request
    @Test
    public void adsShowOnlyBehindTheirDialog() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // The 3 s let both preloads finish before the singletons are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        InterstitialAdManager interstitial = InterstitialAdManager.getInstance();
        RewardedAdManager rewarded = RewardedAdManager.getInstance();
        assertTrue(interstitial.interstitialAd.isLoaded());   // loaded with no dialog up: kept, not shown
        assertTrue(rewarded.rewardedAd.isLoaded());
        Robolectric.buildActivity(TextActivity.class).setup();

        // Setting pendingCallback by hand stands for a caller waiting on the ad. The chained
        // assignment keeps a local reference, so the request can still be checked after the
        // manager finishes with it.
        AsyncRequest<Void> closed = interstitial.pendingCallback = new AsyncRequest<>();
        // The dialog goes up before load(), so the finished load finds it showing and plays the
        // ad. Compare the launch preload, which found no dialog and kept its ad.
        interstitial.progressDialog.showWithEmptyTag();
        shadowOf(getMainLooper()).idle();
        interstitial.load();
        shadowOf(getMainLooper()).idle();
        assertFalse(closed.isPending());                      // shown, closed, callback completed
        assertFalse(interstitial.progressDialog.isShowing());
        assertTrue(interstitial.interstitialAd.isLoaded());   // reloaded after the close

        // Same flow for the rewarded ad: its request completes with TRUE once the reward is given.
        AsyncRequest<Boolean> reward = rewarded.pendingCallback = new AsyncRequest<>();
        rewarded.progressDialog.showWithEmptyTag();
        shadowOf(getMainLooper()).idle();
        rewarded.load();
        shadowOf(getMainLooper()).idle();
        assertEquals(Boolean.TRUE, reward.result);
        assertTrue(rewarded.rewardedAd.isLoaded());

        // The ad is marked unloaded and a load failure is reported with an error code. The manager
        // is expected to start a new load.
        interstitial.interstitialAd.loaded = false;
        interstitial.onAdFailedToLoad(3);
        shadowOf(getMainLooper()).idle();
        assertTrue(interstitial.interstitialAd.isLoaded());   // reloaded after the failure

        // Cancelling the dialog clears pendingCallback but never completes the request, so the
        // caller's request stays pending.
        AsyncRequest<Void> dropped = interstitial.pendingCallback = new AsyncRequest<>();
        interstitial.progressDialog.showWithEmptyTag();
        shadowOf(getMainLooper()).idle();
        interstitial.progressDialog.getDialog().cancel();
        shadowOf(getMainLooper()).idle();
        assertNull(interstitial.pendingCallback);
        assertTrue(dropped.isPending());
        assertFalse(interstitial.progressDialog.isShowing());

        // A fresh screen shows a dialog, then is stopped so its state is saved. A new show is then
        // refused, and the dialog already shown is gone after its 5 s dismiss.
        ActivityController<TextActivity> text = Robolectric.buildActivity(TextActivity.class).setup();
        ProgressDialog shown = new ProgressDialog();
        shown.showWithEmptyTag();
        shadowOf(getMainLooper()).idle();
        text.pause().stop();                                  // state saved before its 5 s dismiss
        assertFalse(new ProgressDialog().showWithEmptyTag()); // never added
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(shown.isAdded());
    }
}
