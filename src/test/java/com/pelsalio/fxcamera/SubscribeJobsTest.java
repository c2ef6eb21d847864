/*
 * Robolectric tests of the subscribe screen and of the MagicfxSecondActivity onboarding steps.
 * Each test builds a screen with subscribe or opened, taps views through tap, and reads which
 * activity was started through nextScreen, which pops one started intent per call. The billing and
 * ad answers are posted to the main looper, so their effects appear only after the looper idles.
 * Some tests check state before that idle on purpose. State held in static fields (purchases,
 * AccountManager, the ad manager instances) outlives a test, and reset clears it after each one.
 */
package com.pelsalio.fxcamera;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.android.exoplayer2.Player;
import com.pelsalio.fxcamera.activity.settings.TextActivity;
import com.pelsalio.fxcamera.activity.subscribe.MagicfxSecondActivity;
import com.pelsalio.fxcamera.activity.subscribe.SubscribeActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ads.InterstitialAdManager;
import app.ads.RewardedAdManager;
import app.manager.AccountManager;
import e.b.a.a.i_2;

@RunWith(RobolectricTestRunner.class)
public class SubscribeJobsTest {
    /**
     * Class names are compared with the started intents' component names as strings.
     */
    static final String MAIN = "com.pelsalio.fxcamera.activity.main.MainActivity";
    static final String SECOND = "com.pelsalio.fxcamera.activity.subscribe.MagicfxSecondActivity";

    @After
    public void reset() {
        BillingClient.purchases.clear();
        AccountManager.instance = null;
        AccountManager.channel = null;
        InterstitialAdManager.instance = null;
        RewardedAdManager.instance = null;
    }

    /** Subscribe as Launch opens it (an empty intent), or with the Unlock extra. */
    static SubscribeActivity subscribe(int unlock) {
        Intent intent = new Intent();
        // With unlock 0 the intent carries no extras, matching how Launch opens the screen. With
        // unlock 1 it carries Unlock=1.
        if (unlock != 0) {
            intent.putExtra("Unlock", unlock);
        }
        SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class, intent).setup().get();
        // Runs what setup posted to the main looper, such as the billing client's posted answers,
        // before the test looks at the screen.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** A screen started from activity by Navigator, built from the intent it was given. */
    static <T extends Activity> T opened(Activity from, Class<T> type) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Providers are registered before the new screen is built, as StartApp does at launch.
        StartApp.installProviders();
        // Built from the very intent that was started, so the extras the caller put in reach the
        // new screen.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Each call pops one started intent. A second call after a single start returns null, which is
     * how a test proves a screen was opened only once.
     */
    static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A tap; ButterKnife takes one click per frame, so the frame ends before the next tap. */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    // price line with the fallback price, ad pictures scroll, countdown ticks and hides,
    // muted looping background video
    @Test
    public void subscribeScreenShowsPriceAdsCountdownAndVideo() {
        // Taken before the screen is built, so the countdown's end below is measured from the
        // moment the screen opened.
        long opened = SystemClock.elapsedRealtime();
        SubscribeActivity activity = subscribe(0);   // the clock moves while the flash animation runs
        // BillingClient.getPrice gives null here, so the screen shows its fallback price. The
        // expected text is the string resource with 199 replaced by $199.99.
        String price = activity.getString(R.string.start_3_day_free_trial_then_199_month).replace("199", "$199.99");
        assertEquals(price, activity.tv_start_3_day_free_trial_then_199_month.getText().toString());
        TextView countdown = activity.tv_magicfx_sub_countsdown;
        // Example: "remain\n57s" becomes "57s" and then 57.
        int left = Integer.parseInt(countdown.getText().toString().replace("remain\n", "").replace("s", ""));

        int offset = activity.rvScrollview.computeHorizontalScrollOffset();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The offset grows within one second, which shows that the ad pictures scroll on their
        // own.
        assertTrue(activity.rvScrollview.computeHorizontalScrollOffset() > offset);
        assertEquals("remain\n" + (left - 1) + "s", countdown.getText().toString());
        // Idles up to 59.5 s after opening. If 1.3 s had already passed, this idles 58.2 s. The
        // countdown must still show at 59.5 s and be gone by 60.5 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(opened + 59_500 - SystemClock.elapsedRealtime()));
        assertEquals(View.VISIBLE, countdown.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, countdown.getVisibility());

        assertSame(activity.player, activity.videoSurfaceView.getPlayer());
        assertEquals(Player.REPEAT_MODE_ALL, activity.player.getRepeatMode());
        assertEquals(0f, activity.player.getVolume(), 0f);
        assertTrue(activity.player.getPlayWhenReady());
        assertEquals("asset:///magicfx_subscribe_video.mp4",
                activity.player.getCurrentMediaItem().playbackProperties.uri.toString());
        // A second screen that goes through destroy, to show the lifecycle releases the player.
        // Release returns its state to STATE_IDLE.
        ActivityController<SubscribeActivity> closed = Robolectric.buildActivity(SubscribeActivity.class).setup();
        assertNotEquals(Player.STATE_IDLE, closed.get().player.getPlaybackState());
        closed.pause().stop().destroy();
        assertEquals(Player.STATE_IDLE, closed.get().player.getPlaybackState());   // released
        // The first screen is never destroyed, so its player is released by hand.
        activity.player.release();
    }

    // restore finds no purchase and stays; with one, Main and finish (Unlock: RESULT_OK)
    @Test
    public void restoreLeavesOnlyWithAPurchase() {
        SubscribeActivity activity = subscribe(0);
        // With the purchase list empty, restore finds nothing, so no screen starts and the
        // activity stays.
        tap(activity, R.id.tv_restore);
        assertNull(nextScreen(activity));
        assertFalse(activity.isFinishing());

        BillingClient.purchases.add(new i_2("fxcamera_monthly"));
        tap(activity, R.id.tv_restore);
        assertEquals(MAIN, nextScreen(activity));
        assertTrue(activity.isFinishing());

        // The purchase is cleared before the Unlock screen is set up and added again afterwards,
        // so only the restore tap can see it.
        BillingClient.purchases.clear();
        SubscribeActivity unlock = subscribe(1);
        BillingClient.purchases.add(new i_2("fxcamera_monthly"));
        tap(unlock, R.id.tv_restore);
        // With Unlock, a found purchase returns RESULT_OK to the caller instead of opening Main.
        assertNull(nextScreen(unlock));
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        assertTrue(unlock.isFinishing());
    }

    // give up acts on the 3rd tap and back acts at once: MagicfxSecond; with Unlock the
    // interstitial shows behind the progress dialog and the screen finishes when it closes
    @Test
    public void giveUpAndBackLeaveForOnboardingOrAd() {
        SubscribeActivity activity = subscribe(0);
        tap(activity, R.id.tv_give_up);
        tap(activity, R.id.tv_give_up);
        // The first two give-up taps do nothing. Only the third opens MagicfxSecond, while back
        // opens it at once.
        assertNull(nextScreen(activity));
        tap(activity, R.id.tv_give_up);
        assertEquals(SECOND, nextScreen(activity));
        activity.onBackPressed();
        assertEquals(SECOND, nextScreen(activity));

        InterstitialAdManager ads = InterstitialAdManager.getInstance();
        ads.load();   // preloaded, as at launch
        shadowOf(getMainLooper()).idle();
        SubscribeActivity unlock = subscribe(1);
        tap(unlock, R.id.tv_give_up);
        tap(unlock, R.id.tv_give_up);
        // No idle here, so the state right after the ad is shown is checked before its posted
        // onAdClosed runs.
        unlock.findViewById(R.id.tv_give_up).performClick();
        assertFalse(ads.interstitialAd.isLoaded());   // shown
        assertFalse(unlock.isFinishing());
        shadowOf(getMainLooper()).idle();             // the ad closes
        assertNull(nextScreen(unlock));
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        assertTrue(unlock.isFinishing());
    }

    // close opens MagicfxSecond on every 3rd tap
    @Test
    public void closeOpensOnboardingOnThirdTap() {
        SubscribeActivity activity = subscribe(0);
        // Two rounds show the count starts again after each opening: taps 4 and 5 do nothing, and
        // tap 6 opens the screen again.
        for (int round = 0; round < 2; round++) {
            tap(activity, R.id.tv_close_subscribe_enter);
            tap(activity, R.id.tv_close_subscribe_enter);
            assertNull(nextScreen(activity));
            tap(activity, R.id.tv_close_subscribe_enter);
            assertEquals(SECOND, nextScreen(activity));
        }
    }

    // privacy from Subscribe and from MagicfxSecond opens the text screen with the policy;
    // its back button finishes
    @Test
    public void privacyFromBothScreens() throws Exception {
        SubscribeActivity subscribe = subscribe(0);
        tap(subscribe, R.id.tv_privacy_policy_user_agreement);
        TextActivity text = opened(subscribe, TextActivity.class);
        assertEquals(text.getString(R.string.settings_title_privacy), text.tv_text_title.getText().toString());
        assertTrue(((TextView) text.findViewById(R.id.mainWords)).getText().toString().startsWith("Privacy Policy"));
        // The text screen's toolbar back finishes it. The subscribe screen underneath is still
        // alive for the taps below.
        tap(text, R.id.tv_ic_toolbar_back_black_pressed);
        assertTrue(text.isFinishing());

        // Three close taps reach MagicfxSecond. The privacy intent was already popped by opened,
        // so the next started intent is the onboarding one.
        tap(subscribe, R.id.tv_close_subscribe_enter);
        tap(subscribe, R.id.tv_close_subscribe_enter);
        tap(subscribe, R.id.tv_close_subscribe_enter);
        MagicfxSecondActivity second = opened(subscribe, MagicfxSecondActivity.class);
        tap(second, R.id.tv_privacy_policy);
        text = opened(second, TextActivity.class);
        assertEquals(text.getString(R.string.settings_title_privacy), text.tv_text_title.getText().toString());
        assertTrue(((TextView) text.findViewById(R.id.mainWords)).getText().toString().startsWith("Privacy Policy"));
    }

    // continue (onClick from the layout) sets the channel and starts the purchase; the unpaid
    // answer leads to onLater, which opens MagicfxSecond once
    @Test
    public void continueBuysAndUnpaidLeadsToOnLater() {
        SubscribeActivity activity = subscribe(0);
        // No idle yet: the channel is set and no screen starts before the store's posted answer
        // arrives.
        activity.btn_request_perssion.performClick();
        assertEquals("fxcamera9451", AccountManager.channel);
        assertNull(nextScreen(activity));
        // BillingClient.userPays stays false, so the flow posts USER_CANCELED. Running it leads to
        // onLater and MagicfxSecond, and the following null shows this happened only once.
        shadowOf(getMainLooper()).idle();
        assertEquals(SECOND, nextScreen(activity));
        assertNull(nextScreen(activity));
        assertFalse(activity.isFinishing());
    }

    // pre -> 01 -> 02 -> 03; radio buttons and the hand pick a painting; close after 3 s on
    // 03 opens Main; continue 03 buys (unpaid: stays); back walks 03 -> 02 -> 01
    @Test
    public void onboardingWalksTheSteps() throws Exception {
        SubscribeActivity subscribe = subscribe(0);
        subscribe.onBackPressed();
        MagicfxSecondActivity a = opened(subscribe, MagicfxSecondActivity.class);
        // The painting titles by index, used to check the title of each picked painting.
        String[] titles = a.getResources().getStringArray(R.array.paintings_titles);
        assertEquals(View.VISIBLE, a.magicfx_second_pre_activity.getVisibility());
        tap(a, R.id.textView);
        assertEquals(View.GONE, a.magicfx_second_pre_activity.getVisibility());
        assertEquals(View.VISIBLE, a.magicfx_second_step_01_activity.getVisibility());
        tap(a, R.id.btn_continue_step_01);
        assertEquals(View.VISIBLE, a.magicfx_second_step_02_activity.getVisibility());
        // Continue on step 02 stays disabled until a painting is picked.
        assertFalse(a.btn_continue_step_02.isEnabled());

        // The hand picks the first painting (radio 01), hides itself and enables continue.
        tap(a, R.id.img_magicfx_hands_icon);
        assertTrue(a.rb_magicfx_second_step_02_01.isChecked());
        assertEquals(View.GONE, a.img_magicfx_hands_icon.getVisibility());
        assertTrue(a.btn_continue_step_02.isEnabled());
        int[] radios = {R.id.rb_magicfx_second_step_02_02, R.id.rb_magicfx_second_step_02_03, R.id.rb_magicfx_second_step_02_04};
        // Radio 02 maps to position 1, radio 03 to 2 and radio 04 to 3. For each, the list
        // selection, its title and the third step's picture follow: with i = 0, radio 02 gives
        // titles[1] and paintings_images[1].
        for (int i = 0; i < radios.length; i++) {
            tap(a, radios[i]);
            assertEquals(i + 1, a.fll_magicfx_second_photos.selectedPosition);
            assertEquals(titles[i + 1], ((TextView) a.fll_magicfx_second_photos.findViewById(R.id.list_item_title)).getText().toString());
            // getCreatedFromResId identifies the drawable by the resource it was loaded from, so
            // the picture is compared by resource id.
            assertEquals(a.getResources().obtainTypedArray(R.array.paintings_images).getResourceId(i + 1, 0),
                    shadowOf(a.img_magicfx_third_photos.getDrawable()).getCreatedFromResId());
        }

        tap(a, R.id.btn_continue_step_02);
        assertEquals(View.VISIBLE, a.magicfx_second_step_03_activity.getVisibility());
        assertEquals(View.GONE, a.magicfx_second_step_02_activity.getVisibility());
        tap(a, R.id.btn_continue_step_03);   // the store answers unpaid
        // The unpaid answer leaves onboarding on step 03 with no new screen.
        assertEquals(View.VISIBLE, a.magicfx_second_step_03_activity.getVisibility());
        assertNull(nextScreen(a));
        assertFalse(a.isFinishing());

        // Each back press goes one step earlier and hides the step that was shown.
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.magicfx_second_step_02_activity.getVisibility());
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.magicfx_second_step_01_activity.getVisibility());
        assertEquals(View.GONE, a.magicfx_second_step_02_activity.getVisibility());

        tap(a, R.id.btn_continue_step_01);
        tap(a, R.id.btn_continue_step_02);
        // The 3 s are counted from entering step 03 with the tap above. The close button is hidden
        // at 2.9 s and visible at 3.0 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(a.tv_magicfx_subscribe_step_close.getVisibility() == View.VISIBLE);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, a.tv_magicfx_subscribe_step_close.getVisibility());
        tap(a, R.id.tv_magicfx_subscribe_step_close);
        // Close on step 03 opens Main and finishes onboarding.
        assertEquals(MAIN, nextScreen(a));
        assertTrue(a.isFinishing());
    }
}
