/*
 * Robolectric tests of the two screens at the end of a recording, using RecorderJobsTest's helpers
 * and its cleanup. The first records two parts on a RecorderActivity, gives each a fake extractor
 * track, and taps finish. It then stubs the merged file's player, metadata and frames, and waits
 * for the player screen to be started. The second opens VideoPlayerActivity for a path and drives
 * its player lifecycle, save with and without a subscription, activity results, the leave buttons
 * and back. EventBus strings are collected in posted.
 */
package com.pelsalio.fxcamera;

import static android.os.Looper.getMainLooper;
import static com.pelsalio.fxcamera.RecorderJobsTest.await;
import static com.pelsalio.fxcamera.RecorderJobsTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;

import com.android.billingclient.api.BillingClient;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.pelsalio.fxcamera.activity.videoPlayer.RecorderActivity;
import com.pelsalio.fxcamera.activity.videoPlayer.VideoPlayerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.manager.AccountManager;
import app.util.record.media.MediaComposer;
import app.video.common.OutputPaths;
import e.b.a.a.i_2;

@RunWith(RobolectricTestRunner.class)
public class FinishJobsTest {
    /**
     * Every String posted on the default EventBus while this test instance is registered. Only
     * playerLoopsSavesAndLeaves registers it.
     */
    final List<String> posted = new ArrayList<>();

    @Subscribe
    public void onMessage(String message) {
        posted.add(message);
    }

    @After
    public void reset() {
        // Unregistering keeps later tests' posts from reaching this instance.
        EventBus.getDefault().unregister(this);
        // Shares RecorderJobsTest's cleanup, since these tests open activities through its helpers
        // and its static controllers list.
        new RecorderJobsTest().reset();
    }

    // finish merges the parts, previews the merged video, takes its key frames in order, exports it
    // under OutputPaths.DIRECTORY with the percent shown, then opens the player with the exported file
    @Test
    public void finishExportsAndOpensPlayer() throws Exception {
        RecorderActivity a = RecorderJobsTest.openSubscribed();
        List<String> parts = new ArrayList<>();
        // The two parts get different bytes so the merged file's order can be checked.
        byte[][] samples = {{1, 2, 3}, {4, 5, 6}};
        for (int i = 0; i < 2; i++) {
            parts.add(RecorderJobsTest.recordPart(a).path);
            // Gives each recorded part's path one 720x1280 video/avc track whose sample data is
            // that part's bytes.
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(parts.get(i)),
                    MediaFormat.createVideoFormat("video/avc", 720, 1280), samples[i]);
        }
        List<String> percents = new ArrayList<>();
        // Records every text the percent view ever shows, so the check for 100% holds even if the
        // text changes afterwards.
        a.mPopVideoPercentTv.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                percents.add(s.toString());
            }
        });
        RecorderJobsTest.sleep(520);
        // The assertions that follow read a.videoPath straight after the click, so the merge has
        // already run when performClick returns.
        a.mVideoRecordFinishIv.performClick();
        String merged = a.videoPath;
        assertFalse(parts.contains(merged));
        // The merged file is the part samples joined in recording order: {1,2,3} then {4,5,6}.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6}, Files.readAllBytes(new File(merged).toPath()));
        // the host's media data of the merged video (5 s: key frames at 0 and 2.5 s)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(merged), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The same metadata is registered under the plain path and under its Uri, so a retriever
        // opened either way finds it.
        for (DataSource source : new DataSource[] {DataSource.toDataSource(merged), DataSource.toDataSource(a, Uri.parse(merged))}) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        }
        for (int i = 0; i < 2; i++) {
            // Frame times are in microseconds: 0 and 2500000 (2.5 s). The bitmaps are 1 and 2 px
            // wide so their order can be told apart.
            ShadowMediaMetadataRetriever.addFrame(a, Uri.parse(merged), 2500000L * i, Bitmap.createBitmap(i + 1, 1, Bitmap.Config.ARGB_8888));
        }

        // Dropping earlier launches means the wait below only sees the launch that follows the
        // export.
        shadowOf(a).clearNextStartedActivities();
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The preview player was pointed at the merged file.
        assertEquals(DataSource.toDataSource(merged), shadowOf(a.mVideoView.mediaPlayer).getDataSource());
        // Widths 1 then 2 show the key frames were stored in time order.
        assertEquals(1, a.frameBitmaps.get(0).getWidth());
        assertEquals(2, a.frameBitmaps.get(1).getWidth());
        assertTrue(percents.contains("100%"));
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        String output = player.getStringExtra("VideoFilePath");
        assertEquals(a.outputPath, output);
        // The exported file is the same 6 bytes as the merged one.
        assertTrue(output.startsWith(OutputPaths.DIRECTORY) && new File(output).length() == 6);
    }

    /**
     * Opens a player screen for path after RecorderJobsTest.open(). setup() takes it through
     * create, start and resume, and its controller joins the shared list used by cleanup.
     */
    VideoPlayerActivity openPlayer(String path) {
        RecorderJobsTest.open();
        ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent().putExtra("VideoFilePath", path)).setup();
        RecorderJobsTest.controllers.add(c);
        return c.get();
    }

    static String nextScreen(Activity activity) {
        // getNextStartedActivity consumes the launch, so each call sees only the next screen
        // opened.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    // a looping player for the file; save: subscribe dialog, or (subscriber) a MediaStore row, toast,
    // "VideoSuccess", Main; cancel, house: Main; back: "VideoSuccess"; results 1 and 2 rebuild the player
    @Test
    public void playerLoopsSavesAndLeaves() {
        // Registers so the "VideoSuccess" posts land in posted.
        EventBus.getDefault().register(this);
        // The host's media store takes rows with a file path (_data), as before scoped storage; the
        // SDK 35 fake MediaProvider refuses them.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        String path = new File(OutputPaths.DIRECTORY, "1.mp4").getPath();
        VideoPlayerActivity p = openPlayer(path);
        // The first media item is the path from the intent extra.
        assertEquals(Uri.parse(path), p.player.getCurrentMediaItem().playbackProperties.uri);
        assertEquals(Player.REPEAT_MODE_ALL, p.player.getRepeatMode());
        assertTrue(p.player.getPlayWhenReady());
        // away: the player pauses; back: a new one plays and the old one is released
        SimpleExoPlayer first = p.player;
        List<String> released = new ArrayList<>();
        // onPlayerReleased marks when this first player is released, which the resume step below
        // must cause.
        first.addAnalyticsListener(new AnalyticsListener() {
            public void onPlayerReleased(EventTime eventTime) {
                released.add("first");
            }
        });
        ActivityController<?> c = RecorderJobsTest.controllers.get(1);
        c.pause();
        assertFalse(first.getPlayWhenReady());
        c.resume();
        // Runs the main-looper work queued by resume before the release is checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("first"), released);
        assertTrue(p.player.getPlayWhenReady());
        // Without a subscription, save opens subscribeDialog and inserts nothing.
        tap(p.findViewById(R.id.video_player_tv_public));
        assertTrue(p.subscribeDialog.isAdded());
        assertTrue(shadowOf(p.getContentResolver()).getInsertStatements().isEmpty());

        // Request codes 1 and 2 each carry a new path ("10.mp4", "20.mp4"), and each must leave
        // the player on that Uri.
        for (int request = 1; request <= 2; request++) {
            String next = new File(OutputPaths.DIRECTORY, request + "0.mp4").getPath();
            shadowOf(p).callOnActivityResult(request, Activity.RESULT_OK, new Intent().putExtra("VideoFilePath", next));
            assertEquals(Uri.parse(next), p.player.getCurrentMediaItem().playbackProperties.uri);
        }

        // Adds a purchase to BillingClient.purchases and runs the purchase check, so the next
        // player opens as a subscriber.
        BillingClient.purchases.add(new i_2("fxcamera_monthly"));
        AccountManager.getInstance().getPurchaseCheck();
        p = openPlayer(path);
        tap(p.findViewById(R.id.video_player_tv_public));
        // The subscriber's save inserts into the external video table with DATA set to the file
        // path.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, shadowOf(p.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(path, shadowOf(p.getContentResolver()).getInsertStatements().get(0).getContentValues().get(MediaStore.MediaColumns.DATA));
        // The toast is the save_success string followed by the path.
        assertEquals(p.getString(R.string.save_success) + path, ShadowToast.getTextOfLatestToast());
        assertEquals(1, Collections.frequency(posted, "VideoSuccess"));
        assertEquals("com.pelsalio.fxcamera.activity.main.MainActivity", nextScreen(p));
        assertTrue(p.isFinishing());

        // Cancel and house are each tried on a fresh player, since each finishes the screen it is
        // tapped on.
        for (int id : new int[] {R.id.tv_magicfx_main_download_cancel, R.id.tv_magicfx_main_house_icon}) {
            p = openPlayer(path);
            tap(p.findViewById(id));
            assertEquals("com.pelsalio.fxcamera.activity.main.MainActivity", nextScreen(p));
            assertTrue(p.isFinishing());
        }

        p = openPlayer(path);
        p.onBackPressed();
        // The count goes from 1 to 2 only through back, which shows that cancel and house posted
        // no "VideoSuccess".
        assertEquals(2, Collections.frequency(posted, "VideoSuccess"));
        assertTrue(p.isFinishing());
    }
}
