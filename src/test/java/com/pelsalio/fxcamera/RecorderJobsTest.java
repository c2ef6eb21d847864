package com.pelsalio.fxcamera;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.billingclient.api.BillingClient;
import com.pelsalio.fxcamera.activity.videoPlayer.RecorderActivity;
import com.pelsalio.fxcamera.ad.WatchAdDialog;
import com.pelsalio.fxcamera.vo.VideoFile;
import com.pelsalio.fxcamera.widget.StickerView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.gif.render.GifDecoder;
import app.manager.AccountManager;
import app.util.record.media.MediaComposer;
import e.b.a.a.i_2;

@RunWith(RobolectricTestRunner.class)
public class RecorderJobsTest {
    static final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void reset() {
        shadowOf(getMainLooper()).idle(); // lets ButterKnife's click debounce re-enable clicks
        for (ActivityController<?> c : controllers) {
            c.destroy();
        }
        controllers.clear();
        BillingClient.purchases.clear();
        AccountManager.instance = null;
    }

    /** The recorder as Main opens it, with two cameras. */
    static ActivityController<RecorderActivity> create() {
        for (int id = 0; id < 2; id++) {
            ShadowCamera.addCameraInfo(id, new Camera.CameraInfo());
        }
        ActivityController<RecorderActivity> c = Robolectric.buildActivity(RecorderActivity.class,
                new Intent().putExtra("GifSelectPosition", 2));
        controllers.add(c);
        return c;
    }

    /** The GL host's part: the surface of the camera view. */
    static RecorderActivity host(ActivityController<RecorderActivity> c) {
        RecorderActivity a = c.get();
        a.mRecordCameraView.onSurfaceCreated(null, null);
        a.mRecordCameraView.onSurfaceChanged(null, 720, 1280);
        return a;
    }

    static RecorderActivity open() {
        RecorderActivity a = host(create().setup());
        await(() -> a.mPopVideoLoadingFl.getVisibility() == View.GONE);   // the GIF decoded
        return a;
    }

    static RecorderActivity openSubscribed() {
        BillingClient.purchases.add(new i_2("fxcamera_monthly"));
        AccountManager.getInstance().getPurchaseCheck();
        return open();
    }

    /**
     * A tap as a user makes it: not within the screen's 500 ms click guard, and (as on a device)
     * after the main thread ran what reached it meanwhile.
     */
    static void tap(View view) {
        sleep(520);
        shadowOf(getMainLooper()).idle();
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Waits (real time: the camera's GL thread and the progress timer) until the condition holds,
     * checking it after each main-thread task, so a state between two tasks is not missed.
     */
    static void await(BooleanSupplier condition) {
        long deadline = System.nanoTime() + Duration.ofSeconds(60).toNanos();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < deadline);
            if (shadowOf(getMainLooper()).isIdle()) {
                sleep(10);
            } else {
                shadowOf(getMainLooper()).runOneTask(); // only tasks already due: the clock stays
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static int shownRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Records one part (countdown, recording, a tap to stop) and draws a frame as the GL host. */
    static MediaComposer.MediaPart recordPart(RecorderActivity a) {
        tap(a.mCustomRecordImageView);
        for (int s = 0; s < 3; s++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        await(() -> a.mRecordCameraView.renderer.effectEnabled);
        a.mRecordCameraView.onDrawFrame(null);
        tap(a.mCustomRecordImageView);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return a.mediaComposer.getCurrentPart();
    }

    // permissions asked; overlay until the GIF is decoded; a selected StickerView with its frames; loading to 100 %
    @Test
    public void recorderOpensWithGifSticker() {
        // read returns its own status; a stream that gives a few bytes a call is read whole
        GifDecoder decoder = new GifDecoder();
        assertEquals(0, decoder.read(new FilterInputStream(
                RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.main_third)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 5));
            }
        }));
        assertEquals(2, decoder.frameCount);
        assertEquals(1, decoder.read(new ByteArrayInputStream("not a gif".getBytes())));

        ActivityController<RecorderActivity> c = create().create();
        RecorderActivity a = c.get();
        assertEquals(123, shadowOf(a).getLastRequestedPermission().requestCode);
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (a.gifDecoder.frameCount < 2 && System.nanoTime() < end) {
            sleep(10);                                    // the main thread does not run meanwhile
        }
        assertEquals(2, a.gifDecoder.frameCount);
        assertEquals(View.VISIBLE, a.mPopVideoLoadingFl.getVisibility());
        host(c.start().resume().visible());
        await(() -> a.mPopVideoLoadingFl.getVisibility() == View.GONE);
        StickerView sticker = (StickerView) a.mContentRootView.getChildAt(a.mContentRootView.getChildCount() - 1);
        assertSame(a.selectedSticker, sticker);
        assertTrue(sticker.inEdit);
        assertEquals(2, sticker.bitmaps.size());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(100, a.mPbLoading.getProgress());
        assertEquals("100%", a.mPopVideoPercentTv.getText().toString());

        // permissions the system no longer asks for (denied for good, or never granted): not asked again
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        a.onRequestPermissionsResult(123, a.requiredPermissions, denied);
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
    }

    // no subscription or reward: WatchAdDialog and no part; subscribed: 3-2-1, a part, +10 a tick, stop at 100
    @Test
    public void recordTapCountsDownAndRecordsToFullBar() {
        RecorderActivity a = open();
        tap(a.mCustomRecordImageView);
        assertTrue(a.getSupportFragmentManager().getFragments().get(0) instanceof WatchAdDialog);
        assertNull(a.mediaComposer.getCurrentPart());

        BillingClient.purchases.add(new i_2("fxcamera_monthly"));
        AccountManager.getInstance().getPurchaseCheck();
        shadowOf(getMainLooper()).idle();
        tap(a.mCustomRecordImageView);
        assertEquals(R.drawable.bigicon_3, shownRes(a.mCountTimeDownIv));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.bigicon_2, shownRes(a.mCountTimeDownIv));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.bigicon_1, shownRes(a.mCountTimeDownIv));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, a.mCountTimeDownIv.getVisibility());
        MediaComposer.MediaPart part = a.mediaComposer.getCurrentPart();
        assertEquals(part.path, a.mRecordCameraView.renderer.savePath);
        assertTrue(a.recording);

        List<Integer> seen = new ArrayList<>();
        await(() -> {
            int p = a.progress_bar.getProgress();
            if (p != (seen.isEmpty() ? 0 : seen.get(seen.size() - 1))) {
                seen.add(p);
            }
            return !a.recording;
        });
        assertEquals(List.of(10, 20, 30, 40, 50, 60, 70, 80, 90, 100), seen);
        assertFalse(part.recording);
        assertEquals(View.VISIBLE, a.mPopVideoLoadingFl.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, a.mIndexDelete.getVisibility());
        assertEquals(View.VISIBLE, a.mVideoRecordFinishIv.getVisibility());

        // closed during the countdown: no part starts; closed while recording: no tick comes
        RecorderActivity b = open();
        tap(b.mCustomRecordImageView);
        controllers.remove(1).pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(b.mediaComposer.getCurrentPart());
        RecorderActivity d = open();
        tap(d.mCustomRecordImageView);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(d.recording);
        controllers.remove(1).pause().stop().destroy();
        int progress = d.progress;
        sleep(1100);
        shadowOf(getMainLooper()).idle();
        assertEquals(progress, d.progress);
    }

    // a tap while recording stops it (delete and finish shown); delete zeroes the progress and removes every part with its file
    @Test
    public void deleteRemovesRecordedParts() {
        RecorderActivity a = openSubscribed();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            files.add(new File(recordPart(a).path));
            assertTrue(files.get(i).exists());
        }
        assertEquals(View.VISIBLE, a.mIndexDelete.getVisibility());
        assertEquals(View.VISIBLE, a.mVideoRecordFinishIv.getVisibility());
        tap(a.mIndexDelete);
        assertEquals(0, a.progress_bar.getProgress());
        assertEquals(View.GONE, a.mIndexDelete.getVisibility());
        assertEquals(View.GONE, a.mVideoRecordFinishIv.getVisibility());
        assertTrue(a.mediaComposer.getMedaParts().isEmpty());
        for (File file : files) {
            assertFalse(file.exists());
        }
    }

    // the switch toggles the camera (the renderer gets its preview size); beauty 3 on camera 1,
    // 0 on camera 0; the camera is released while the screen is paused and opened again on resume
    @Test
    public void switchCameraSetsBeautyLevel() {
        RecorderActivity a = open();
        Camera front = Camera.open(1); // a front camera with another preview size
        front.getParameters().set("preview-size-values", "1280x720");
        front.release();
        View switchCamera = a.findViewById(R.id.switch_camera);
        tap(switchCamera);
        assertEquals(1, a.mRecordCameraView.getCameraId());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        await(() -> a.mRecordCameraView.getBeautyLevel() == 3);
        assertEquals(1280, a.mRecordCameraView.renderer.previewWidth);
        front = a.mRecordCameraView.cameraController.camera;
        controllers.get(0).pause();
        assertTrue(shadowOf(front).isReleased());
        controllers.get(0).resume();
        assertFalse(shadowOf(a.mRecordCameraView.cameraController.camera).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        tap(switchCamera);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        await(() -> a.mRecordCameraView.getBeautyLevel() == 0);
        tap(a.record_camera_switcher);
        assertEquals(1, a.mRecordCameraView.getCameraId());
    }

    // camera 0: a toast, no popup; camera 1: the popup marks the level, a tap picks one, dismiss gives it to the camera view
    @Test
    public void beautyPopupSetsLevel() {
        RecorderActivity a = open();
        tap(a.mVideoFilter);
        assertEquals("后置摄像头 不使用美白磨皮功能", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        tap(a.findViewById(R.id.switch_camera));
        await(() -> a.mRecordCameraView.getBeautyLevel() == 3);
        tap(a.mVideoFilter);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(popup.getContentView().findViewById(R.id.beauty_level_3).isSelected());
        popup.getContentView().findViewById(R.id.beauty_level_5).performClick();
        assertTrue(popup.getContentView().findViewById(R.id.beauty_level_5).isSelected());
        assertFalse(popup.getContentView().findViewById(R.id.beauty_level_3).isSelected());
        popup.dismiss();
        await(() -> a.mRecordCameraView.getBeautyLevel() == 5);
        assertEquals(View.VISIBLE, a.mCustomRecordImageView.getVisibility());
        tap(a.mCustomRecordImageView);
        assertTrue(a.getSupportFragmentManager().getFragments().get(0) instanceof WatchAdDialog);
    }

    // a tap on the camera view (camera 0) focuses there; the ring shows the camera's answer
    @Test
    public void tapFocusesCamera() {
        RecorderActivity a = open();
        Camera camera = a.mRecordCameraView.cameraController.camera;
        a.mRecordCameraView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 500, 0));
        a.mRecordCameraView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 500, 0));
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        assertEquals(View.VISIBLE, a.mRecorderFocusIv.getVisibility());
        shadowOf(getMainLooper()).idle(); // the ring's first layout
        assertTrue(a.mRecorderFocusIv.getWidth() > 0);
        assertEquals(300f, a.mRecorderFocusIv.getX() + a.mRecorderFocusIv.getWidth() / 2f, 0.5f);
        assertEquals(500f, a.mRecorderFocusIv.getY() + a.mRecorderFocusIv.getHeight() / 2f, 0.5f);
        assertEquals(R.drawable.focus_focusing, shownRes(a.mRecorderFocusIv));
        shadowOf(camera).invokeAutoFocusCallback(false, camera);
        assertEquals(R.drawable.focus_failed, shownRes(a.mRecorderFocusIv));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, a.mRecorderFocusIv.getVisibility());
    }

    // a picked video (request 512): its duration is read; past 2 min or under 5 s a warning
    @Test
    public void pickedVideoDurationIsChecked() {
        RecorderActivity a = open();
        String[] toasts = {"视频剪辑不能超过2分钟", "视频剪辑不能少于5秒"};
        int[] durations = {125400, 4000};
        for (int i = 0; i < 2; i++) {
            String path = "/sdcard/picked" + i + ".mp4";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durations[i], 0));
            ArrayList<VideoFile> picked = new ArrayList<>(List.of(new VideoFile(path)));
            shadowOf(a).callOnActivityResult(512, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickVideo", picked));
            assertEquals(path, a.videoPath);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    // "VideoSuccess" resets the progress and removes the parts
    @Test
    public void videoSuccessResetsRecorder() {
        RecorderActivity a = openSubscribed();
        recordPart(a);
        assertTrue(a.progress_bar.getProgress() > 0);
        EventBus.getDefault().post("VideoSuccess");
        shadowOf(getMainLooper()).idle();
        assertEquals(0, a.progress_bar.getProgress());
        assertTrue(a.mediaComposer.getMedaParts().isEmpty());
    }
}
