/*
 * Plays one recorded video file in a loop with ExoPlayer and lets the user leave to the main
 * screen or save the file into the device's video collection. The path arrives as an intent extra
 * read in initView; onResume then builds the player through setupPlayer, and onActivityResult
 * replaces the path and rebuilds it when request 1 or 2 returns. The PlayerView and loading
 * overlay come from the view binding, and while the overlay is visible touches are swallowed and
 * back only resets orientation. The player field is shared by setupPlayer, onPause and onDestroy.
 */
package com.pelsalio.fxcamera.activity.videoPlayer;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.pelsalio.fxcamera.R;
import com.pelsalio.fxcamera.activity.subscribe.SubscribeMainDialog;
import com.pelsalio.fxcamera.foundation.app.BaseActivity;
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

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.manager.AccountManager;
import app.support.common.util.navigation.Navigator;

public class VideoPlayerActivity extends BaseActivity  {

    /**
     * The path travels under the "VideoFilePath" extra. initView and onActivityResult read the
     * same key.
     */
    public static void launch(Activity activity, String videoFilePath) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("VideoFilePath", videoFilePath);
        activity.startActivity(intent);
    }
    /**
     * Set by the view binding; setupPlayer uses it without a null check, so binding must be done
     * by the first onResume.
     */
    public PlayerView videoSurfaceView;

    /**
     * Null until the first setupPlayer; onPause and onDestroy call it without a null check, so
     * they rely on onResume having run.
     */
    public SimpleExoPlayer player;
    public FrameLayout mPopVideoLoadingFl;
    /**
     * This default is overwritten in initView by the intent extra, which is null if the caller
     * did not set it.
     */
    public String videoFilePath = "/storage/emulated/0/ych/123.mp4";
    /**
     * Created during field initialisation, before initView; the same instance serves every tap, so
     * the guard in onViewClicked can see an earlier show.
     */
    public SubscribeMainDialog subscribeDialog = new SubscribeMainDialog(this);// 订阅对话框
    public Context context;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.magic_fx_activity_video_finish);
        // This registration is undone by the matching unregister at the start of onDestroy.
        EventBus.getDefault().register(this);
        context = this;
        // setupPlayer runs from onResume, after initView, so the path has to be set here before
        // the first player is built.
        videoFilePath = getIntent().getStringExtra("VideoFilePath");
    }

    /**
     * Runs on every onResume and after each edit result. Every call releases the previous player
     * and assigns a new one built for the current videoFilePath.
     */
    public final void setupPlayer() {
        this.videoSurfaceView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        // The outline is the view's full bounds with 15-pixel rounded corners, recomputed on each
        // query so it follows size changes.
        this.videoSurfaceView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0,0,view.getWidth(),
                        view.getHeight(), 15.f);
            }
        });

        new DefaultBandwidthMeter.Builder(context).build();

// Create a track selection factory.
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(
                        DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT,
                        trackSelectionFactory);
        // Releasing before reassigning keeps at most one player alive across repeated resumes.
        if (player != null) {
            player.release();
        }
        player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
        this.videoSurfaceView.setUseController(false);
        this.videoSurfaceView.setPlayer(player);
        DefaultDataSourceFactory videoDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "RecyclerView VideoPlayer"), null);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultLoadErrorHandlingPolicy customLoadErrorPolicy = new DefaultLoadErrorHandlingPolicy();

        // A bare file path parses to a URI without a scheme, which the default data source reads
        // as a local file.
        Uri mp4VideoUri = Uri.parse(videoFilePath);

        MediaItem.Builder builder = new MediaItem.Builder();
        builder.setUri(mp4VideoUri);
        MediaItem mediaItem = builder.build();
        Assertions.checkNotNull(mediaItem.playbackProperties);
        // Loading checks whether to keep buffering every 1024 * 1024 = 1,048,576 bytes.
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(videoDataSourceFactory, extractorsFactory)
                .setLoadErrorHandlingPolicy(customLoadErrorPolicy)
                .setContinueLoadingCheckIntervalBytes(1024 * 1024)
                .createMediaSource(mediaItem);

        // The single source in a concatenation with a one-element shuffle order, plus
        // REPEAT_MODE_ALL, loops that one clip indefinitely.
        ConcatenatingMediaSource loopingSource = new ConcatenatingMediaSource(false, true,new ShuffleOrder.DefaultShuffleOrder(1), videoSource);
        this.player.prepare(loopingSource);
        this.player.setRepeatMode(Player.REPEAT_MODE_ALL);

        this.player.setPlayWhenReady(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes every touch while the overlay is shown, so none of the bound
        // buttons receives it.
        if (mPopVideoLoadingFl != null && mPopVideoLoadingFl.getVisibility() == View.VISIBLE)
            return true;
        return super.dispatchTouchEvent(ev);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_magicfx_main_download_cancel:
                // Opens the main screen through Navigator, finishes this activity, then also
                // finishes whatever activity Navigator reports as current; the home icon case does
                // the same.
                Navigator.getInstance().navigate(".activity.main.Main",null,-1);
                finish();
                Navigator.getInstance().getCurrentActivity().finish();
                break;
            case R.id.tv_magicfx_main_house_icon:
               Navigator.getInstance().navigate(".activity.main.Main",null,-1);
               finish();
                Navigator.getInstance().getCurrentActivity().finish();
                break;
            case R.id.video_player_tv_public:
                //================获取当前账号状态，未订阅时弹出订阅。
                if (!AccountManager.getInstance().isSubscribed()) {
                    if(subscribeDialog!=null){
                        // Showing is skipped while the dialog reports itself added, visible or
                        // being removed, so repeated taps do not show it twice.
                        if(!subscribeDialog.isAdded()&&!subscribeDialog.isVisible()&&!subscribeDialog.isRemoving()){
                            subscribeDialog.showWithEmptyTag();// 显示订阅对话框
                        }
                    }
                    break;
                }
                // 保存到本地
                String fileName = videoFilePath;
                ContentResolver contentResolver = getContentResolver();
                File file = new File(fileName);
                long currentTimeMillis = System.currentTimeMillis();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, file.getName());
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                values.put(MediaStore.MediaColumns.MIME_TYPE,"video/3gp");
                values.put(MediaStore.MediaColumns.DATE_TAKEN, currentTimeMillis);
                values.put(MediaStore.MediaColumns.DATE_MODIFIED, currentTimeMillis);
                values.put(MediaStore.MediaColumns.DATE_ADDED, currentTimeMillis);
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                values.put(MediaStore.MediaColumns.SIZE,file.length());
                contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                Toast.makeText(context, getString(R.string.save_success)+fileName, Toast.LENGTH_LONG).show();
                EventBus.getDefault().post("VideoSuccess");
                Navigator.getInstance().navigate(".activity.main.Main",null,-1);
                finish();
                Navigator.getInstance().getCurrentActivity().finish();
                break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent leaves the current path and player unchanged.
        if(data==null)return;
        // Both request codes take the path from the same extra, which becomes null if absent;
        // request 1 also reads cut_time, default 0, and shows it. onResume follows and builds the
        // player again.
        if(requestCode==1){
            videoFilePath = data.getStringExtra("VideoFilePath");
            int cutTime = data.getIntExtra("cut_time",0);
            Toast.makeText(context, cutTime+"", Toast.LENGTH_SHORT).show();
            setupPlayer();
        }else if(requestCode==2){
            videoFilePath = data.getStringExtra("VideoFilePath");
            setupPlayer();
        }
    }
    @Override
    public void onBackPressed() {
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Back is acted on only when the overlay exists and is hidden; "VideoSuccess" is posted
        // before mBackHandler takes over.
        if(mPopVideoLoadingFl!=null&&mPopVideoLoadingFl.getVisibility() != View.VISIBLE){
            EventBus.getDefault().post("VideoSuccess");
            mBackHandler.handleBack();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops in the background; onResume builds a new player that plays again.
        player.setPlayWhenReady(false);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        player.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume builds a fresh player, so playback restarts from the beginning after
        // returning from the background.
        setupPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
