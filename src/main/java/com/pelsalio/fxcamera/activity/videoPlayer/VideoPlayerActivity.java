package com.pelsalio.fxcamera.activity.videoPlayer;

import android.annotation.SuppressLint;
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
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;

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
import e.l.b.c.x1.g_2;
import e.l.c.b.y;

import java.io.File;

import l.b.a.c_2;
import l.b.a.l_2;

import org.greenrobot.eventbus.ThreadMode;

import shared.base.core.account.AccountManager;
import shared.base.core.ui.navigation.Navigator;

/**
 * Plays the recorded video in a loop and lets the user leave or save it to the media store. Saving
 * needs a subscription.
 */
public class VideoPlayerActivity extends BaseActivity  {

    /**
     * The path travels under the "VideoFilePath" extra. initViews and onActivityResult read the
     * same key.
     */
    public static void launch(Activity activity, String videoFilePath) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("VideoFilePath", videoFilePath);
        activity.startActivity(intent);
    }
    public PlayerView videoSurfaceView;

    public n1 player;
    public FrameLayout mPopVideoLoadingFl;
    /**
     * This default is overwritten in initViews by the intent extra, which is null if the caller
     * did not set it.
     */
    public String videoFilePath = "/storage/emulated/0/ych/123.mp4";
    public SubscribeMainDialog subscribeDialog = new SubscribeMainDialog(this);// 订阅对话框
    public Context context;
    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.magic_fx_activity_video_finish);
        // This registration is undone by the matching d call at the start of onDestroy.
        c_2.b().c(this);
        context = this;
        // setupPlayer runs from onResume, after initViews, so the path has to be set here before
        // the first player is built.
        videoFilePath = getIntent().getStringExtra("VideoFilePath");
    }

    /**
     * Runs on every onResume and after each edit result. Every call assigns a new player built for
     * the current videoFilePath.
     */
    @SuppressLint("WrongConstant")
    public final void setupPlayer() {
        this.videoSurfaceView.setResizeMode(4);
        this.videoSurfaceView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is computed from the view's current size, so it follows layout
                // changes. The corner radius is 15 px.
                outline.setRoundRect(0,0,view.getWidth(),
                        view.getHeight(), 15.f);
            }
        });

        new m_2(null, y.of(), 2000, d_2.a, false);

// Create a track selection factory.
        e.l.b.c.e2.d_2.d_3 trackSelectionFactory = new e.l.b.c.e2.d_2.d_3();
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(
                        DefaultTrackSelector.Parameters.I,
                        trackSelectionFactory);
        player = m0.a(mContext,trackSelector);
        this.videoSurfaceView.setUseController(false);
        this.videoSurfaceView.setPlayer(player);
        o videoDataSourceFactory = new o(mContext, x.a(mContext, "RecyclerView VideoPlayer"), null);
        g_2 extractorsFactory = new g_2();
        r customLoadErrorPolicy = new r();

        Uri mp4VideoUri = Uri.parse(videoFilePath);

        s0.b_2 builder = new s0.b_2();
        builder.b = mp4VideoUri;
        s0 mediaItem = builder.a();
        e_2.a(mediaItem.b);
        s videoSource = new s(
                mediaItem.b.a,
                videoDataSourceFactory, extractorsFactory, customLoadErrorPolicy, null, 1024 * 1024, mediaItem.b.h != null ? mediaItem.b.h : null);

        e.l.b.c.c2.o loopingSource = new e.l.b.c.c2.o(false, true,new l0.a_2(1), videoSource);
        this.player.a(loopingSource);
        this.player.setRepeatMode(2);

        this.player.a(true);
    }

    /**
     * While the loading overlay is visible, every touch is consumed here, so nothing underneath
     * can react.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPopVideoLoadingFl != null && mPopVideoLoadingFl.getVisibility() == View.VISIBLE)
            return true;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The edit-video view is bound to this method too, but it has no case here and falls through
     * to default.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_magicfx_main_download_cancel:
                Navigator.getInstance().startPage(".activity.main.Main",null,-1);
                finish();
                Navigator.getInstance().getCurrentActivity().finish();
                break;
            case R.id.tv_magicfx_main_house_icon:
               Navigator.getInstance().startPage(".activity.main.Main",null,-1);
               finish();
                Navigator.getInstance().getCurrentActivity().finish();
                break;
            case R.id.video_player_tv_public:
                //================获取当前账号状态，未订阅时弹出订阅。
                if (!AccountManager.getInstance().isSubscribed()) {
                    if(subscribeDialog!=null){
                        if(!subscribeDialog.U()&&!subscribeDialog.d0()&&!subscribeDialog.a0()){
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
                // The same "VideoSuccess" post is made on back press, so both exits send it.
                c_2.b().a("VideoSuccess");
                Navigator.getInstance().startPage(".activity.main.Main",null,-1);
                finish();
                Navigator.getInstance().getCurrentActivity().finish();
                break;
            default:
        }
    }

    @l_2(threadMode = ThreadMode.MAIN)
    public void initializationCompleted(String msg) {
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored. Requests 1 and 2 both reload the path and rebuild the
        // player, and request 1 also shows cut_time, which is 0 when missing.
        if(data==null)return;
        if(requestCode==1){
            videoFilePath = data.getStringExtra("VideoFilePath");
            int cutView = data.getIntExtra("cut_time",0);
            Toast.makeText(context, cutView+"", Toast.LENGTH_SHORT).show();
            setupPlayer();
        }else if(requestCode==2){
            videoFilePath = data.getStringExtra("VideoFilePath");
            setupPlayer();
        }
    }
    @Override
    public void onBackPressed() {
        // In landscape, the first step of back is forcing portrait.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Back does nothing while the loading overlay is visible or when the overlay field is
        // null.
        if(mPopVideoLoadingFl!=null&&mPopVideoLoadingFl.getVisibility() != View.VISIBLE){
            c_2.b().a("VideoSuccess");
            mBackHandler.handleBack();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy. The player call comes after it.
        c_2.b().d(this);
        super.onDestroy();
        player.z();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
