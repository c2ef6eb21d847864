/*
 * Runs a record screen on top of MediaComposer. The record button starts a three-second countdown,
 * and recording then goes into timestamped part files. A one-second Timer fills a progress bar to
 * 100 and then stops the recording by clicking that same button. The Timer and the GIF decode
 * thread do not touch views: progress goes through progressHandler, and the decoded sticker is
 * placed in onMessageEvent on the main thread. A full-screen loading overlay blocks every touch
 * while work is pending. Recorded parts are either merged into videoPath or cleared, and the
 * screen also handles beauty levels, camera switching, tap-to-focus and a length check on a picked
 * video.
 */
package com.pelsalio.fxcamera.activity.videoPlayer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.pelsalio.fxcamera.R;
import com.pelsalio.fxcamera.ad.WatchAdDialog;
import com.pelsalio.fxcamera.app.AppApplication;
import com.pelsalio.fxcamera.foundation.app.BaseActivity;
import com.pelsalio.fxcamera.utils.record.editVideo.view.BaseImageView;
import com.pelsalio.fxcamera.utils.record.editVideo.view.StickInfoImageView;
import com.pelsalio.fxcamera.utils.record.localEdit.VideoPreviewView;
import com.pelsalio.fxcamera.utils.record.ui.CameraView;
import com.pelsalio.fxcamera.utils.record.ui.CustomRecordImageView;
import com.pelsalio.fxcamera.utils.record.ui.FocusImageView;
import com.pelsalio.fxcamera.utils.record.ui.ProgressView;
import com.pelsalio.fxcamera.vo.VideoFile;
import com.pelsalio.fxcamera.widget.StickerView;
import com.pelsalio.fxcamera.widget.VideoEditView;

import app.beauty.BeautyLevelClickListener;
import app.beauty.BeautyLevelDismissListener;
import app.beauty.BeautyLevelPopup;
import app.common.thread.MainThreadPoster;
import app.gif.render.GifDecoder;
import app.manager.AccountManager;
import app.ui.recorder.RecorderPlaybackListener;
import app.ui.recorder.RecorderProgressCallback;
import app.ui.recorder.RecorderProgressTimer;
import app.ui.recorder.RecorderSelectionListener;
import app.ui.recorder.RecorderTrackListener;
import app.ui.recorder.RecorderVideoPathTask;
import app.util.PermissionChecker;
import app.video.filter.EditMode;
import app.util.record.media.MediaComposer;
import device.screen.ScreenUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecorderActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * Static reference set in initView; the record button's toast uses it as its Context.
     */
    public static RecorderActivity instance;
    @BindView(R.id.video_record_progress_view)
    public ProgressView mVideoRecordProgressView;//录制View进度条
    @BindView(R.id.focus_image_view)
    public FocusImageView mRecorderFocusIv;
    @BindView(R.id.video_record_finish_iv)
    public TextView mVideoRecordFinishIv;
    @BindView(R.id.video_view)
    public VideoPreviewView mVideoView;
    @BindView(R.id.layout_content_root)
    public FrameLayout mContentRootView;
    @BindView(R.id.meet_mask)
    public ImageView mMeetMask;
    @BindView(R.id.video_filter)
    public ImageView mVideoFilter;
    @BindView(R.id.matching_back)
    public LinearLayout mMatchingBack;
    @BindView(R.id.meet_camera)
    public ImageView mMeetCamera;
    @BindView(R.id.index_delete)
    public TextView mIndexDelete;
    @BindView(R.id.record_camera_view)
    public CameraView mRecordCameraView;
    @BindView(R.id.pb_loading)
    public ProgressBar mPbLoading;
    @BindView(R.id.tv_hint)
    public TextView tv_hint;
    @BindView(R.id.pop_video_loading_fl)
    public FrameLayout mPopVideoLoadingFl;
    @BindView(R.id.pop_video_percentTv)
    public TextView mPopVideoPercentTv;
    @BindView(R.id.record_btn_ll)
    public FrameLayout mRecordBtnLl;
    @BindView(R.id.count_time_down_iv)
    public ImageView mCountTimeDownIv;
    @BindView(R.id.custom_record_image_view)
    public CustomRecordImageView mCustomRecordImageView;
    @BindView(R.id.lottie_custom_record_image_view)
    public LottieAnimationView lottie_custom_record_image_view;
    @BindView(R.id.videoEditView)
    public VideoEditView videoEditView;
    @BindView(R.id.progress_bar)
    public ProgressBar progress_bar;
    /**
     * Hidden the first time the record button is tapped; getDragHintView hands it out.
     */
    @BindView(R.id.drag_hint)
    public TextView tv__1_drag_to_adjust_the_effect_position_n2_pose_for_the_effect_you_want_n3_start_recording;
    @BindView(R.id.record_camera_switcher)
    public CheckBox record_camera_switcher;
    public Context context;
    public boolean inEdit;
    public MediaComposer mediaComposer;
    public StickerView currentSticker;
    public StickerView selectedSticker;//被選中的貼紙
    public GifDecoder gifDecoder;
    public ArrayList<StickInfoImageView> stickInfoViews = new ArrayList<>();
    /**
     * In milliseconds, set by loadVideoFrames; it is also the end time given to each new sticker.
     */
    public int videoDuration;//视频总的时长
    public final String[] requiredPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    public ArrayList<BaseImageView> baseImageViews = new ArrayList<>();
    public int gifPosition;
    public int[] iconResIds = new int[]{
            R.drawable.magicfx_player_icon,
            R.drawable.magicfx_player_icon,
            R.drawable.magicfx_player_icon,
            R.drawable.magicfx_player_icon,
            R.drawable.magicfx_player_icon};
    /**
     * Indexed by gifPosition from the launching intent, so that extra must be 0 to 4.
     */
    public int[] gifResIds = new int[]{
            R.raw.main_first,
            R.raw.main_fiveth,
            R.raw.main_fourth,
            R.raw.main_third,
            R.raw.main_second};
    public EditMode editMode = EditMode.NONE;
    /**
     * Started in initView and cancelled in onDestroy.
     */
    public CountDownTimer recordTimer;//倒计时定时器
    public Timer timer;
    public ProgressTimerTask timerTask;

    /**
     * Counts 8000 down by 800 per run, so the tenth run brings remaining to 0 and cancels the
     * task. That run still posts its message, giving ten what-1 messages per timer.
     */
    public class ProgressTimerTask extends TimerTask {
        public int remaining = 8000;

        @Override
        public void run() {
            remaining = remaining - 800;
            if (remaining == 0) {
                this.cancel();//停止计时器
            }
            Log.d("时间", "----------");
            // Runs on the Timer thread, so it only posts to progressHandler, which changes views
            // on the main thread.
            progressHandler.sendEmptyMessage(1);
        }
    }

    /**
     * When true, one tap of the record button gets past the rewarded-ad gate; the stop branch
     * clears it.
     */
    public boolean pendingFinish = false;
    /**
     * Percent shown on progress_bar; only resetRecordProgress sets it back to 0.
     */
    public int progress = 0;

    // 创建Handler对象
    public Handler progressHandler = new Handler() {
        // 重写Handler方法
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Each tick adds 10, so the tenth message reaches 100. The record button's click
                // is then performed, so the stop goes through the same checks as a user tap.
                // Stopping does not reset progress, and at 100 the start branch refuses to record.
                case 1:
                    progress = progress + 10;
                    if (progress_bar.getProgress() < 100) {
                        progress_bar.setProgress(progress);
                    }
                    if (progress_bar.getProgress() == 100) {//如果等于100就是最大
                        if (recording) {
                            mCustomRecordImageView.performClick();
                        }
                    }
                    break;
                // Hides the overlay and the part controls, brings back the record button and opens
                // the player; any exception is printed and swallowed.
                case 4:
                    try {
                        mPopVideoPercentTv.setText("0%");
                        mPopVideoLoadingFl.setVisibility(View.GONE);
                        mIndexDelete.setVisibility(View.GONE);
                        mVideoRecordFinishIv.setVisibility(View.GONE);
                        mCustomRecordImageView.setVisibility(View.VISIBLE);
                        lottie_custom_record_image_view.setVisibility(View.GONE);
                        skip2VideoPlayerActivity();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // msg.obj must be a boxed Float fraction; 0.42f shows as "42%" because the product
                // is cut to an int.
                case 5:
                    float percent = (float) msg.obj;
                    try {
                        mPopVideoPercentTv.setText((int) (percent * 100) + "%");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                default:
                    break;
            }
        }
    };
    public String videoPath = "";
    /**
     * Filled by frameHandler in frame order; recycled and set to null in onDestroy.
     */
    public List<Bitmap> frameBitmaps = new ArrayList<>();//关键帧数据

    public Handler frameHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            if (frameBitmaps != null) {
                // arg1 is the frame number that FrameExtractTask sends in increasing order, and
                // messages are handled in send order, so each insert lands right after the frame
                // before it. After onDestroy the list is null and late frames are dropped.
                frameBitmaps.add(msg.arg1, (Bitmap) msg.obj);
            }
        }

    };

    /**
     * Called from progressHandler message 4 with outputPath.
     */
    private void skip2VideoPlayerActivity() {
        VideoPlayerActivity.launch(RecorderActivity.this, outputPath);
    }

    public String outputPath = "";

    public int videoHeight;
    public int videoWidth;
    /**
     * Which countdown step CountdownHandler shows next, from 0 to 3.
     */
    public int countdownStep = 0;
    public long lastClickTime = 0;
    public CountdownHandler handler = new CountdownHandler(this);

    /**
     * Handles the countdown (what 10), the delayed composer stop (what 1) and a stop request (what
     * 11). It holds the activity weakly and does nothing once that reference is cleared.
     */
    public class CountdownHandler extends Handler {
        public WeakReference<RecorderActivity> activityRef;

        public CountdownHandler(RecorderActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            RecorderActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 10:
                        // Each what-10 shows the next digit and re-posts itself after 1000 ms. A
                        // tap at 0 s shows 3, then 2 at 1 s and 1 at 2 s, and recording starts at
                        // 3 s when the step is 3.
                        switch (activity.countdownStep) {
                            case 0:
                                activity.mCountTimeDownIv.setVisibility(View.VISIBLE);
                                activity.mCountTimeDownIv.setImageResource(R.drawable.bigicon_3);
                                activity.handler.sendEmptyMessageDelayed(10, 1000);
                                break;
                            case 1:
                                activity.mCountTimeDownIv.setImageResource(R.drawable.bigicon_2);
                                activity.handler.sendEmptyMessageDelayed(10, 1000);
                                break;
                            case 2:
                                activity.mCountTimeDownIv.setImageResource(R.drawable.bigicon_1);
                                activity.handler.sendEmptyMessageDelayed(10, 1000);
                                break;
                            // startRecording runs before startProgressTimer and sets recording to
                            // true, which the timer's final tick needs in order to stop the
                            // recording.
                            default:
                                activity.handler.removeCallbacks(null);
                                activity.mCountTimeDownIv.setVisibility(View.GONE);
                                record_camera_switcher.setVisibility(View.GONE);
                                activity.progress_bar.setVisibility(View.VISIBLE);
                                activity.mCustomRecordImageView.setVisibility(View.VISIBLE);
                                lottie_custom_record_image_view.setVisibility(View.VISIBLE);
                                startRecording();
                                startProgressTimer();
                                activity.mVideoRecordProgressView.setCountDownTime(activity.countDownDuration);
                                break;
                        }
                        // Steps wrap from 3 back to 0, so the next countdown again begins with the
                        // digit 3.
                        if (activity.countdownStep >= 3) {
                            activity.countdownStep = 0;
                        } else {
                            activity.countdownStep++;
                        }
                        break;
                    // Queued by stopRecording with no delay, so stopRecord runs on a later pass of
                    // the main loop, after the caller has returned.
                    case 1:
                        activity.mediaComposer.stopRecord(activity, activity.mediaComposer);
                        break;
                    // Stops the recording through the record button's click, and only while
                    // recording.
                    case 11://暂停下一份,
                        if (recording) {
                            activity.mCustomRecordImageView.performClick();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Hides the side controls while recording and restores them afterwards; the progress bar stays
     * visible in both states.
     */
    public void updateViewVisibility() {
        if (recording) {
            mIndexDelete.setVisibility(View.INVISIBLE);
            mMeetMask.setVisibility(View.INVISIBLE);
            mVideoFilter.setVisibility(View.INVISIBLE);
            mMatchingBack.setVisibility(View.INVISIBLE);
            progress_bar.setVisibility(View.VISIBLE);
        } else {
            // Delete is hidden only when the composer exists and has no parts; a null composer
            // leaves it visible.
            if (mediaComposer != null && mediaComposer.getMedaParts().size() == 0) {
                mIndexDelete.setVisibility(View.GONE);
            } else {
                mIndexDelete.setVisibility(View.VISIBLE);
            }
            mMeetMask.setVisibility(View.VISIBLE);
            mVideoFilter.setVisibility(View.VISIBLE);
            mMatchingBack.setVisibility(View.VISIBLE);
            mMeetCamera.setVisibility(View.VISIBLE);
            mCustomRecordImageView.setVisibility(View.VISIBLE);
            progress_bar.setVisibility(View.VISIBLE);

            record_camera_switcher.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the progress bar and all recorded parts, and returns the buttons to the
     * ready-to-record state.
     */
    public final void resetRecordProgress() {
        progress = 0;
        progress_bar.setProgress(progress);
        mIndexDelete.setVisibility(View.GONE);
        mVideoRecordFinishIv.setVisibility(View.GONE);
        mCustomRecordImageView.setVisibility(View.VISIBLE);
        lottie_custom_record_image_view.setVisibility(View.GONE);

        // Each pass either flags the current part or removes a part that is already flagged. A
        // part that is not flagged therefore takes two passes; the passes go on until no part is
        // left.
        while (mediaComposer.getCurrentPart() != null) {
            MediaComposer.MediaPart mediaPart = mediaComposer.getCurrentPart();
            if (mediaPart != null) {
                if (mediaPart.remove) {
                    mediaPart.remove = false;
                    mediaComposer.removePart(mediaPart, true);
                    if (mediaComposer.getMedaParts().size() == 0) {
                        mIndexDelete.setVisibility(View.GONE);
                    }
                    if (mediaComposer.getDuration() < 1000) {
                        mVideoRecordProgressView.setShowEnouchTime(false);
                    }
                } else {
                    mediaPart.remove = true;
                }
            }
        }
        // Redraws the progress view from the composer after the removals.
        mVideoRecordProgressView.setData(mediaComposer);
    }

    public TextView getDragHintView() {
        return tv__1_drag_to_adjust_the_effect_position_n2_pose_for_the_effect_you_want_n3_start_recording;
    }

    @OnClick({
            R.id.matching_back,//返回
            R.id.ll_play_video,//预览
            R.id.index_delete,//删除
            R.id.custom_record_image_view,
            R.id.switch_camera,
            R.id.video_record_finish_iv,//录制完成，跳转至预览界面。
            R.id.video_filter,
            R.id.record_camera_switcher
    })
    public void onViewClicked(View view) {
        // Taps less than 500 ms after the last accepted tap are ignored. For example, with a tap
        // accepted at 1000 ms, a tap at 1300 ms is dropped and one at 1600 ms goes through. Only
        // accepted taps move lastClickTime.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        //第一步应该获取删除的指示销毁
        if (view.getId() != R.id.index_delete) {
            if (mediaComposer != null) {
                MediaComposer.MediaPart mediaPart = mediaComposer.getCurrentPart();
                if (mediaPart != null) {
                    if (mediaPart.remove) {
                        mediaPart.remove = false;
                        if (mVideoRecordProgressView != null) {
                            mVideoRecordProgressView.invalidate();
                        }
                    }
                }
            }
        }
        switch (view.getId()) {
            case R.id.custom_record_image_view:
                // Unless the user is subscribed, the button only requests a rewarded ad;
                // pendingFinish lets one tap past this gate.
                if (!AccountManager.getInstance().isSubscribed() && !pendingFinish) {
                    WatchAdDialog.requestRewardedAd();
                    return;
                }
                if (tv__1_drag_to_adjust_the_effect_position_n2_pose_for_the_effect_you_want_n3_start_recording.getVisibility() == View.VISIBLE) {
                    tv__1_drag_to_adjust_the_effect_position_n2_pose_for_the_effect_you_want_n3_start_recording.setVisibility(View.GONE);
                }
                // Start branch: it is refused with a toast once the bar is full. Otherwise the
                // controls are hidden and the countdown begins; recording itself starts three
                // seconds later in CountdownHandler.
                if (!recording) {
                    if (progress_bar.getProgress() == 100) {
                        Toast.makeText(instance, getString(R.string.record_video_is_enough), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    countDownDuration = 12 * 1000;
                    hideRecordControls();
                    mVideoRecordFinishIv.setVisibility(View.GONE);
                    progress_bar.setVisibility(View.VISIBLE);
                    mMeetCamera.setVisibility(View.GONE);
                    handler.sendEmptyMessage(10);
                    return;
                }
                // Stop branch: the progress timer is cancelled first so no further ticks arrive.
                // The loading overlay then covers the screen, and dispatchTouchEvent blocks all
                // touches while it is up.
                pendingFinish = false;
                // 停止录制
                timer.cancel();
                // 显示加载动画和进度
                mPopVideoPercentTv.setText("");
                tv_hint.setText(getString(R.string.fusion_video));
                mPopVideoLoadingFl.setVisibility(View.VISIBLE);
                // After 2000 ms the overlay goes away and the delete, finish and record buttons
                // return, so the user can record another part, delete or finish.
                MainThreadPoster.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIndexDelete.setVisibility(View.VISIBLE);
                        mVideoRecordFinishIv.setVisibility(View.VISIBLE);
                        mCustomRecordImageView.setVisibility(View.VISIBLE);
                        lottie_custom_record_image_view.setVisibility(View.GONE);
                        mPopVideoPercentTv.setText("");
                        tv_hint.setText(getString(R.string.fusion_video));
                        mPopVideoLoadingFl.setVisibility(View.GONE);
                    }
                },2000);
                stopRecording();//停止录制
                break;
            // Delete clears the whole recording rather than one part.
            case R.id.index_delete:
                resetRecordProgress();
                break;
            // The StickInfoImageViews are removed from the root and their list is emptied, but the
            // views in baseImageViews are only hidden and stay in their list.
            case R.id.ll_play_video:
                for (StickInfoImageView stickInfoImageView : stickInfoViews) {
                    mContentRootView.removeView(stickInfoImageView);
                }
                stickInfoViews.clear();
                for (BaseImageView baseImageView : baseImageViews) {
                    baseImageView.setVisibility(View.GONE);
                }
                break;
            case R.id.matching_back:
                onBackPressed();
                break;
            case R.id.video_filter: {
                // Camera id 0 is refused with a toast; only other ids get the beauty popup.
                if (mRecordCameraView.getCameraId() == 0) {
                    Toast.makeText(this, "后置摄像头 不使用美白磨皮功能", Toast.LENGTH_SHORT).show();
                    return;
                }
                hideRecordControls();
                // The popup is built here. Its views are bound, it is shown at the bottom, and
                // each level view is tagged with its index and gets a click listener. The current
                // level is preselected, and on dismiss the callback applies the chosen level and
                // brings back the controls hidden just above.
                BeautyLevelPopup beautyLevelPopup = new BeautyLevelPopup(this);
                int beautyLevel = mRecordCameraView.getBeautyLevel();
                BeautyLevelPopup.Callback callback = new BeautyLevelPopup.Callback() {
                    @Override
                    public void onDismiss(int selectedLevel) {
                        mRecordCameraView.setBeautyLevel(selectedLevel);
                        updateViewVisibility();
                    }
                };
                beautyLevelPopup.beautyLevel = beautyLevel;
                View contentView = LayoutInflater.from(beautyLevelPopup.context)
                        .inflate(R.layout.pop_window_beauty_level, null);
                ButterKnife.bind(beautyLevelPopup, contentView);
                PopupWindow popupWindow = new PopupWindow(contentView.getRootView(),
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setAnimationStyle(R.style.expression_dialog_anim_style);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.showAtLocation(contentView.getRootView(), Gravity.BOTTOM, 0, 0);
                // 为每个美颜等级按钮绑定序号和点击事件
                for (int i = 0; i < beautyLevelPopup.levelViewIds.length; i++) {
                    View levelView = contentView.findViewById(beautyLevelPopup.levelViewIds[i]);
                    levelView.setTag(Integer.valueOf(i));
                    beautyLevelPopup.levelViews.add(levelView);
                    levelView.setOnClickListener(new BeautyLevelClickListener(beautyLevelPopup));
                }
                beautyLevelPopup.selectLevel(beautyLevel);
                popupWindow.setOnDismissListener(new BeautyLevelDismissListener(beautyLevelPopup, callback));
                break;
            }
            // Finish: stops recording, hides the part buttons and merges the parts; videoPath
            // holds the merge result before RecorderVideoPathTask is posted.
            case R.id.video_record_finish_iv:
                stopRecording();
                mIndexDelete.setVisibility(View.GONE);
                mVideoRecordFinishIv.setVisibility(View.GONE);
                mCustomRecordImageView.setVisibility(View.GONE);
                lottie_custom_record_image_view.setVisibility(View.GONE);
                if (mediaComposer != null) {
                    videoPath = mediaComposer.mergeVideo();
                }
                MainThreadPoster.getInstance().post(new RecorderVideoPathTask(this));
                break;
            case R.id.record_camera_switcher:
                mRecordCameraView.switchCamera();
                break;
            case R.id.switch_camera:
                //前后置摄像头进行切换
                mRecordCameraView.switchCamera();
                // After a switch, camera id 1 gets beauty level 3 and any other id gets level 0.
                if (mRecordCameraView.getCameraId() == 1) {
                    mRecordCameraView.setBeautyLevel(3);
                } else {
                    mRecordCameraView.setBeautyLevel(0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * True between startRecording and stopRecording; the timer's last tick and what 11 stop a
     * recording only while it is set.
     */
    public boolean recording = false;
    /**
     * Set to 12000 by the record button and handed to the progress view when the countdown ends.
     */
    public float countDownDuration;

    /**
     * INVISIBLE keeps each control's layout space, so the screen does not reflow;
     * updateViewVisibility brings the controls back.
     */
    public final void hideRecordControls() {
        mIndexDelete.setVisibility(View.INVISIBLE);
        mMeetMask.setVisibility(View.INVISIBLE);
        mVideoFilter.setVisibility(View.INVISIBLE);
        mMatchingBack.setVisibility(View.INVISIBLE);
        mCustomRecordImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * 读取视频信息并按间隔截取关键帧
     */
    public final void loadVideoFrames() {
        // The retriever is released by FrameExtractTask after extraction, or here when the size
        // cannot be read.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(context, Uri.parse(videoPath));
        try {
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A missing or non-numeric width or height makes parseInt throw. The catch then
            // releases the retriever and returns without extracting frames.
            videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
        videoDuration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        Log.e("RecorderActivity", "mVideoDuration:" + videoDuration);
        //每2秒截取一帧
        int frameCount = videoDuration / 2000;
        Log.e("RecorderActivity", "frame:" + frameCount);
        // One frame every 2 s. A 9500 ms video gives frameCount 4 and an interval of 9500 / 4 *
        // 1000 = 2,375,000 µs, so frames come from 0, 2.375, 4.75 and 7.125 s. Under 2000 ms the
        // count is 0 and the task extracts nothing.
        int frameInterval = frameCount > 0 ? videoDuration / frameCount * 1000 : 1000;
        new FrameExtractTask(this, frameCount, retriever, frameInterval).execute();
    }

    /**
     * 开始录制
     */
    public final void startRecording() {
        // 2. 构建视频录制
        String fileName = String.valueOf(System.currentTimeMillis());
        // Each recording gets its own part file, named by the current time in milliseconds, in a
        // paintingfx folder on external storage; mkdir creates only that one folder.
        String storageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        String filePath = storageDirectory + "/paintingfx";
        File savePath = new File(filePath);
        if (!savePath.exists()) {
            savePath.mkdir();
        }
        // This local videoPath is the part file; it shadows the field videoPath, which holds the
        // merged or picked video.
        String videoPath = new File(filePath, fileName + ".mp4").getPath();
        // The composer and the camera view are given the same part path.
        mediaComposer.buildMediaPart(videoPath);
        mRecordCameraView.setSavePath(videoPath);

        // 3. 开启特效
        mRecordCameraView.enableEffect();

        // 4. 更新UI显示
        mCustomRecordImageView.startRecordAnim();
        mVideoRecordProgressView.startRecord();
        mVideoRecordProgressView.startProgress();
        // recording is set before updateViewVisibility so the controls switch to their recording
        // state.
        recording = true;

        updateViewVisibility();
    }

    /**
     * 停止录制
     */
    public final void stopRecording() {
        // Reverses startRecording: the effect and the progress view stop now, and the composer's
        // stopRecord is queued as what 1 on handler. recording is cleared before the controls are
        // restored.
        mRecordCameraView.disableEffect();
        mVideoRecordProgressView.stopRecord();
        //延时关闭所有part
        handler.sendEmptyMessageDelayed(1, 0);
        mCustomRecordImageView.stopRecordAnim();
        recording = false;
        updateViewVisibility();
    }

    public final void startProgressTimer() {
        // A new Timer is made for each recording; the stop branch cancels it.
        timer = new Timer();
        timerTask = new ProgressTimerTask();
        // The first tick comes at once and then every 1000 ms on the Timer's thread, so the tenth
        // tick fills the bar about 9 s after recording starts.
        timer.scheduleAtFixedRate(timerTask, 0, 1000);//更新百分比的
    }


    public final void addGifSticker(int gifId) {
        // At most 40 sticker views are kept; further calls return without doing anything.
        if (baseImageViews.size() >= 40) {
            return;
        }
        //创建stickerView
        currentSticker = new StickerView(this);
        currentSticker.setScreenSize(ScreenUtils.getWidth(this), ScreenUtils.getHeight(this));
        // 根据id加载gif
        gifDecoder = new GifDecoder();
        Resources resources = this.getResources();
        final InputStream inputStream = resources.openRawResource(gifId);
        // The overlay stays up until onMessageEvent receives "successParseGif" and hides
        // it; the GIF is decoded on a background thread meanwhile.
        mPopVideoLoadingFl.setVisibility(View.VISIBLE);
        // The thread gets a final copy of the reference, while the field keeps the same decoder
        // for onMessageEvent to read frames from.
        final GifDecoder decoder = gifDecoder;
        new Thread(new Runnable() {
            @Override
            public void run() {
                decoder.read(inputStream);
            }
        }).start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //加载中时拦截所有触摸事件
        if (mPopVideoLoadingFl != null && mPopVideoLoadingFl.getVisibility() == View.VISIBLE) {
            Log.e("RecorderActivity", "dispatchTouchEvent: ");
            // Returning true consumes the event, so no view in the window sees touches while the
            // overlay is up.
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recorder);
        instance = this;
        context = this;
        // Request code 123; onRequestPermissionsResult repeats the request without checking the
        // code.
        ActivityCompat.requestPermissions(RecorderActivity.this, requiredPermissions, 123);
        // Registered before addGifSticker so the decode result can reach onMessageEvent;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        if (mediaComposer == null) {
            mediaComposer = new MediaComposer();
        }
        Executors.newSingleThreadExecutor();
        mRecordCameraView.setOnTouchListener(this);
        mRecordCameraView.setOnFilterChangeListener(new RecorderTrackListener(this));
        mVideoRecordProgressView.setMaxDuration(8000, false);
        mVideoRecordProgressView.setOverTimeClickListener(new RecorderProgressCallback(this));

        // 播放器事件监听
        mVideoView.setOnFilterChangeListener(new RecorderSelectionListener(this));
        mVideoView.setIMediaCallback(new RecorderPlaybackListener(this));
        //下面获取是哪个移动gif展示
        Intent intent = getIntent();
        // Defaults to 0 and is used as the index into gifResIds.
        gifPosition = intent.getIntExtra("GifSelectPosition", 0);
        //申请倒计时示例
        recordTimer = new RecorderProgressTimer(this, 8000, 8);
        recordTimer.start();//一定要执行start方法启动定时器
        // The sticker decode starts last, after every listener is set.
        addGifSticker(gifResIds[gifPosition]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        // Runs on the main thread, so it can change views directly.
        if ("successParseGif".equals(message)) {
            List<Bitmap> stickerList = new ArrayList<>();
            // Copies every decoded frame; the still image is the middle one, size / 2, so frame 6
            // of 12. At least one frame must exist, because get is called on the list.
            for (int i = 0; i < gifDecoder.frameCount; i++) {
                stickerList.add(gifDecoder.getFrame(i));
            }
            currentSticker.setBitmaps(stickerList);
            currentSticker.setBitmap(stickerList.get(stickerList.size() / 2));
            currentSticker.setGif(true);
            currentSticker.setGifId(gifResIds[gifPosition]);
            // On edit, the sticker is selected and its rotation, size and position are copied onto
            // the entry that indexOf finds in baseImageViews.
            currentSticker.setOperationListener(new StickerView.OperationListener() {

                @Override
                public void onEdit(StickerView stickerView) {//点击edit，定位到当前view
                    Log.e("RecorderActivity", "StickerView onEdit");
                    inEdit = true;
                    selectedSticker = stickerView;

                    if (baseImageViews != null && baseImageViews.size() > 0) {
                        int index = baseImageViews.indexOf(selectedSticker);
                        if (index != -1) {
                            baseImageViews.get(index).setRotateDegree(selectedSticker.getRotateDegree());
                            baseImageViews.get(index).setViewHeight(selectedSticker.getViewHeight());
                            baseImageViews.get(index).setViewWidth(selectedSticker.getViewWidth());
                            baseImageViews.get(index).setX(selectedSticker.getX());
                            baseImageViews.get(index).setY(selectedSticker.getY());
                        }
                    }
                }
            });
            mContentRootView.addView(currentSticker);
            //解决初始位置问题
            Log.e("RecorderActivity", " 初始位置,X=" + currentSticker.getPosX() + (currentSticker.getBitmap().getWidth() / 2));
            Log.e("RecorderActivity", " 初始位置,Y=" + currentSticker.getPosY() + (currentSticker.getBitmap().getHeight() / 2));
            // Offsets the sticker by half the bitmap's width and height from its own position; for
            // example, posX 100 with a 200 px wide bitmap gives X 200.
            currentSticker.setX(currentSticker.getPosX() + (currentSticker.getBitmap().getWidth() / 2));
            currentSticker.setY(currentSticker.getPosY() + (currentSticker.getBitmap().getHeight() / 2));

            //指定stickerView出现的时间
            currentSticker.setStartTime(0);
            // The sticker shows from 0 to videoDuration, which is still 0 unless loadVideoFrames
            // has already set it.
            currentSticker.setEndTime(videoDuration);
            currentSticker.setTimeStamp(System.currentTimeMillis());
            //放到数组中
            baseImageViews.add(currentSticker);
            // Only one sticker is in edit mode at a time: the previous selection is cleared before
            // the new one takes over.
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
            selectedSticker = currentSticker;
            selectedSticker.setInEdit(true);
            mPopVideoPercentTv.setText("0%");
            mPopVideoLoadingFl.setVisibility(View.GONE);
        } else if ("VideoSuccess".equals(message)) {
            resetRecordProgress();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 512 returns the picked videos, and the loop leaves videoPath at the last one in
        // the list.
        if (requestCode == 512 && resultCode == RESULT_OK) {
            List<VideoFile> videos = data.getParcelableArrayListExtra("ResultPickVideo");
            Iterator<VideoFile> iterator = videos.iterator();
            while (iterator.hasNext()) {
                VideoFile next = iterator.next();
                videoPath = next.getPath();
            }
            // The MediaPlayer is used only to read the duration, and it is released on both
            // success and failure.
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.prepare();
                int duration = mediaPlayer.getDuration();//时长是毫秒为单位
                mediaPlayer.release();
                // Milliseconds become whole seconds. 125,400 ms gives 125 s, which is 0 h, 2 min
                // and 5 s, and since that is 120 or more the too-long toast shows. Either outcome
                // is only a toast, and videoPath is kept.
                int videoFullDuration = duration / 1000;//这里算出是多少秒
                //秒换成小时
                int hours = videoFullDuration / 3600;
                //秒换成分钟
                int minutes = (videoFullDuration % 3600) / 60;
                //秒换成秒
                int seconds = videoFullDuration % 60;
                Log.e("RecorderActivity", "视频文件长度,分钟: " + minutes + "视频有" + videoFullDuration + "秒");
                if (videoFullDuration >= 120) {//超过两分钟不能合并
                    Toast.makeText(this, "视频剪辑不能超过2分钟", Toast.LENGTH_LONG).show();
                } else if (videoFullDuration < 5) {
                    Toast.makeText(this, "视频剪辑不能少于5秒", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                mediaPlayer.release();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The timers and the countdown must be stopped before the activity goes away.
        recordTimer.cancel();//销毁的时候一定要cancel定时器，避免内存泄露
        if (timer != null) {
            timer.cancel();
        }
        // Pending messages are dropped so a delayed countdown step or percent update does not
        // reach the views after destruction.
        progressHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        mVideoView.release();
        // The frame bitmaps are recycled and the list is set to null. frameHandler and
        // FrameExtractTask.onPostExecute both check for null, so frames arriving later are
        // ignored.
        if (frameBitmaps != null) {
            for (int i = 0; i < frameBitmaps.size(); i++) {
                frameBitmaps.get(i).recycle();
            }
            frameBitmaps = null;
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions are requested again until they are granted, but only while the system can
        // still ask for one of them (not after "don't ask again", nor for one it never grants).
        if (!PermissionChecker.hasPermissions()
                && Arrays.stream(requiredPermissions).anyMatch(p -> ActivityCompat.shouldShowRequestPermissionRationale(this, p))) {
            ActivityCompat.requestPermissions(RecorderActivity.this, requiredPermissions, 123);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released while the screen is away; onResume opens it again.
        mRecordCameraView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mRecordCameraView.onResume();
        // Redraws the progress view from the composer's parts each time the screen comes back.
        mVideoRecordProgressView.setData(mediaComposer);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The camera view receives every touch first.
        mRecordCameraView.handleTouch(event);
        //前置摄像头不聚焦
        if (mRecordCameraView.getCameraId() == 1) {
            // Camera id 1 skips focusing and returns false, leaving the event unconsumed.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float viewX = event.getRawX();
            float viewY = event.getRawY();
            // Raw screen coordinates are turned into camera coordinates. With displayWidth 1080
            // and displayHeight 1920, a tap at (540, 960) gives changeX = 1920*960/1080 ≈ 1706 and
            // changeY = (1920-540)*1080/1920 ≈ 776, both cut to ints.
            float changeX = (AppApplication.displayHeight * viewY) / AppApplication.displayWidth;
            float changeY = ((AppApplication.displayHeight - viewX) * AppApplication.displayWidth) / AppApplication.displayHeight;
            Point desPoint = new Point((int) changeX, (int) changeY);
            mRecordCameraView.focusAtPoint(desPoint, new Camera.AutoFocusCallback() {

                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    try {
                        if (success) {
                            mRecorderFocusIv.onFocusSuccess();
                        } else {
                            mRecorderFocusIv.onFocusFailed();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });//聚焦显示
            // The focus indicator is drawn at the raw tap point, not at the converted one.
            mRecorderFocusIv.startFocus(new Point((int) viewX, (int) viewY));
        }
        return true;
    }
}
