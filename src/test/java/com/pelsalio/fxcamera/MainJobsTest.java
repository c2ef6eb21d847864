/*
 * Robolectric tests of the main screen and of the screens it leads to. They cover the five effect
 * pages that cycle their paintings, the rules for the download button (subscription, storage and
 * camera permissions), the subscribe dialog's buttons, and the WatchAdDialog on the recorder.
 * Small helpers drive the paused main-looper clock and read each started activity as
 * "class:position". Each test must assign controller, because the teardown destroys it before
 * clearing the static billing and singleton state.
 */
package com.pelsalio.fxcamera;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.pelsalio.fxcamera.activity.main.MainActivity;
import com.pelsalio.fxcamera.activity.subscribe.SubscribeMainDialog;
import com.pelsalio.fxcamera.activity.videoPlayer.RecorderActivity;
import com.pelsalio.fxcamera.ad.WatchAdDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.ads.RewardedAdManager;
import app.manager.AccountManager;
import app.ui.images.ImageTypeHolder;
import e.b.a.a.i_2;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    /**
     * Used to build expected results of started, such as RECORDER + ":2".
     */
    static final String RECORDER = "com.pelsalio.fxcamera.activity.videoPlayer.RecorderActivity";
    /**
     * The order here must match the grant and denial arrays passed to onRequestPermissionsResult.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    ActivityController<? extends Activity> controller;

    @Before
    public void picasso() throws Exception {
        StartApp.installProviders();
    }

    @After
    public void reset() {
        // The activity is torn down in lifecycle order before the statics are cleared. A test that
        // never sets controller would fail here.
        controller.pause().stop().destroy();
        BillingClient.purchases.clear();
        // Resets the store so the next test's purchase flow answers unpaid again.
        BillingClient.userPays = false;
        AccountManager.instance = null;
        RewardedAdManager.instance = null;
    }

    /**
     * Moves Robolectric's paused clock. idle(0) runs only tasks that are already due.
     */
    static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    MainActivity openMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return (MainActivity) controller.get();
    }

    static void click(View view) {
        view.performClick();
        // 600 ms of looper time lets tasks posted by the click with a short delay run before the
        // next assertion.
        idle(600);
    }

    static void subscribeByTest() {
        BillingClient.purchases.add(new i_2("fxcamera_monthly"));
        AccountManager.getInstance().getPurchaseCheck();
        // Runs any tasks the purchase check posted, so isSubscribed reflects the new purchase.
        idle(0);
    }

    static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started. Otherwise it gives "class:position", with -1 when
        // the GifSelectPosition extra is missing; for example, the recorder opened from page 2
        // gives RECORDER + ":2". Each call takes one started intent off the queue, so a repeated
        // match means a second start.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName() + ":" + next.getIntExtra("GifSelectPosition", -1);
    }

    static String painting(ImageTypeHolder page) {
        return ((TextView) page.photosLayout.findViewById(R.id.list_item_title)).getText().toString();
    }

    // 5 effect pages that play their paintings, dots, tap, download rules, dialog after 1 s, back
    @Test
    public void mainPagerAndDownload() {
        // The lifecycle is driven by hand so the 1 s dialog delay can be seen. visible() comes
        // only after the dialog is dismissed.
        controller = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
        MainActivity main = (MainActivity) controller.get();
        assertFalse(main.subscribeDialog.isAdded());
        idle(1000);
        assertTrue(main.subscribeDialog.isAdded());             // shown 1 s after opening
        click(main.subscribeDialog.getView().findViewById(R.id.tv_no_thanks));
        controller.visible();
        assertEquals(5, main.adapter.getCount());
        ImageTypeHolder page0 = (ImageTypeHolder) main.adapter.holders.get(20);
        assertEquals("Wings", page0.typeName.getText().toString());
        assertEquals(R.drawable.magicfx_main_bg_01, shadowOf(page0.typeImage.getDrawable()).getCreatedFromResId());
        assertEquals("Painting 1", painting(page0));
        // After 2 s page 0 moves from Painting 1 to Painting 2, and after another 2 s it is back
        // to Painting 1: each page alternates its own pair.
        idle(2000);
        assertEquals("Painting 2", painting(page0));             // plays by itself every 2 s
        assertEquals("Painting 4", painting((ImageTypeHolder) main.adapter.holders.get(22)));  // page 1: its own pair
        idle(2000);
        assertEquals("Painting 1", painting(page0));

        // Moving the pager updates the dots. Tapping a page image stores its index in
        // selectPosition.
        main.pagerMainImages.setCurrentItem(1);
        assertEquals(1, main.dots.currentPosition);
        ((ImageTypeHolder) main.adapter.holders.get(26)).typeImage.performClick();
        assertEquals(3, main.selectPosition);
        // Page 1 without a subscription opens the subscribe dialog instead of the recorder.
        click(main.cl_magicfx_main_download_btn_bg);             // later page, not subscribed
        assertTrue(main.subscribeDialog.isAdded());
        assertNull(started(main));
        click(main.subscribeDialog.getView().findViewById(R.id.tv_no_thanks));

        main.pagerMainImages.setCurrentItem(0);
        // Page 0 is free, but with no permissions held the click asks for them with request code
        // 123 and opens nothing.
        click(main.cl_magicfx_main_download_btn_bg);             // page 0 without permissions
        assertEquals(123, shadowOf(main).getLastRequestedPermission().requestCode);
        assertNull(started(main));
        Object asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(123, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(main).getLastRequestedPermission());   // a denial is not asked again
        assertNull(started(main));
        // Permissions are granted in the shadow app before the result arrives, so the activity's
        // own check passes and it opens the recorder at position 0.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        main.onRequestPermissionsResult(123, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(RECORDER + ":0", started(main));
        // With permissions now held, the click opens the recorder directly.
        click(main.cl_magicfx_main_download_btn_bg);
        assertEquals(RECORDER + ":0", started(main));

        // Once subscribed, a later page such as 2 is allowed.
        subscribeByTest();
        main.pagerMainImages.setCurrentItem(2);
        click(main.cl_magicfx_main_download_btn_bg);
        assertEquals(RECORDER + ":2", started(main));

        // Back on Main does not finish the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    // price line fallback, try starts the purchase (unpaid: stays; paid: closes and downloads),
    // close and "no thanks" dismiss
    @Test
    public void subscribeDialogOnMain() {
        MainActivity main = openMain();
        idle(1000);
        SubscribeMainDialog dialog = main.subscribeDialog;
        View view = dialog.getView();
        assertEquals("Start your 3-day free trial, then $199.99/month", ((TextView) view
                .findViewById(R.id.tv_start_3_day_free_trial_then_199_month)).getText().toString());
        // With userPays false, the store answers unpaid, so the dialog stays and no subscription
        // is made.
        click(view.findViewById(R.id.dialog_subscript_try));     // the store answers unpaid
        assertTrue(dialog.isAdded());
        assertFalse(AccountManager.getInstance().isSubscribed());

        // The close button dismisses the dialog. The dialog is then shown again so that "no
        // thanks" can be tested too.
        click(view.findViewById(R.id.tv_close_subscribe_enter));
        assertFalse(dialog.isAdded());
        dialog.showWithEmptyTag();
        idle(0);
        click(dialog.getView().findViewById(R.id.tv_no_thanks));
        assertFalse(dialog.isAdded());

        dialog.showWithEmptyTag();
        idle(0);
        // Permissions and page 1 are set before paying. A paid purchase then closes the dialog and
        // opens the recorder for the page chosen before.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        main.pagerMainImages.setCurrentItem(1);
        BillingClient.userPays = true;                           // the test's own purchase
        click(dialog.getView().findViewById(R.id.dialog_subscript_try));
        assertTrue(AccountManager.getInstance().isSubscribed());
        assertFalse(dialog.isAdded());
        assertEquals(RECORDER + ":1", started(main));
    }

    static WatchAdDialog watchAdDialog(RecorderActivity recorder) {
        recorder.lastClickTime = 0;    // its 500 ms guard reads the wall clock, which idling does not move
        click(recorder.findViewById(R.id.custom_record_image_view));   // no subscription, no reward
        // Relies on the dialog being the only fragment on the recorder.
        return (WatchAdDialog) recorder.getSupportFragmentManager().getFragments().get(0);
    }

    // play gives the rewarded ad, whose reward closes the dialog, hides the drag hint and sets
    // pendingFinish; subscribe starts the purchase (unpaid: stays); restore runs the purchase
    // check; close dismisses
    @Test
    public void watchAdDialogOnRecorder() {
        // Preloads a rewarded ad before the recorder opens, so Play finds one ready.
        RewardedAdManager.getInstance().load();
        controller = Robolectric.buildActivity(RecorderActivity.class,
                new Intent().putExtra("GifSelectPosition", 0)).setup();
        RecorderActivity recorder = (RecorderActivity) controller.get();
        idle(600);
        WatchAdDialog dialog = watchAdDialog(recorder);
        assertFalse(recorder.pendingFinish);
        click(dialog.getView().findViewById(R.id.btn_Play_watch_ads));
        assertFalse(dialog.isAdded());
        assertEquals(View.GONE, recorder.getDragHintView().getVisibility());
        assertTrue(recorder.pendingFinish);

        // Cleared so a later reward could be told apart from this one.
        recorder.pendingFinish = false;
        dialog = watchAdDialog(recorder);
        click(dialog.getView().findViewById(R.id.btn_subscribe_now));
        assertTrue(dialog.isAdded());
        assertFalse(AccountManager.getInstance().isSubscribed());
        click(dialog.getView().findViewById(R.id.tv_close_subscribe_enter));
        assertFalse(dialog.isAdded());

        RewardedAdManager.instance = null;                        // no ad object made yet
        dialog = watchAdDialog(recorder);
        click(dialog.getView().findViewById(R.id.btn_Play_watch_ads));
        assertFalse(RewardedAdManager.getInstance().progressDialog.isShowing());   // failed: no loading left
        assertTrue(dialog.isAdded());
        click(dialog.getView().findViewById(R.id.tv_close_subscribe_enter));

        dialog = watchAdDialog(recorder);
        // With no purchase in the store, restore keeps the dialog open. After the test adds a
        // purchase, restore subscribes and closes it.
        click(dialog.getView().findViewById(R.id.tv_restore));    // nothing bought: stays
        assertTrue(dialog.isAdded());
        BillingClient.purchases.add(new i_2("fxcamera_monthly"));
        click(dialog.getView().findViewById(R.id.tv_restore));
        assertTrue(AccountManager.getInstance().isSubscribed());
        assertFalse(dialog.isAdded());
    }
}
