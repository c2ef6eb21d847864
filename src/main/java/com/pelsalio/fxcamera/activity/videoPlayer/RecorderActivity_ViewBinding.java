/*
 * Looks up each view RecorderActivity needs in the given root view and stores it in the activity's
 * fields, failing at construction if any id is absent or of another type. Nine views get
 * debouncing click listeners that all forward to the activity's single onViewClicked, which has to
 * branch on the view id. Those nine views are also kept in this object's fields so unbind can
 * detach the listeners. unbind may run once: it clears every field set here and throws if called a
 * second time.
 */
package com.pelsalio.fxcamera.activity.videoPlayer;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.pelsalio.fxcamera.R;
import com.pelsalio.fxcamera.utils.record.localEdit.VideoPreviewView;
import com.pelsalio.fxcamera.utils.record.ui.CameraView;
import com.pelsalio.fxcamera.utils.record.ui.CustomRecordImageView;
import com.pelsalio.fxcamera.utils.record.ui.FocusImageView;
import com.pelsalio.fxcamera.utils.record.ui.ProgressView;
import com.pelsalio.fxcamera.widget.VideoEditView;

/**
 * 录像界面的视图绑定
 */
public class RecorderActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the binding as already cleared, which is what the
   * guard in unbind tests.
   */
  public RecorderActivity target;

  /**
   * These nine fields keep the clickable views so unbind can remove their listeners after the
   * activity's own fields have been nulled; the last one, viewPlayVideo, has no matching field in
   * the activity.
   */
  public View viewMatchingBack;

  public View viewVideoRecordFinish;

  public View viewSwitchCamera;

  public View viewIndexDelete;

  public View viewCustomRecordImage;

  public View viewMeetMask;

  public View viewVideoFilter;

  public View viewRecordCameraSwitcher;

  public View viewPlayVideo;

  /**
   * Each failing lookup throws IllegalStateException, so a missing id stops the constructor with
   * the activity only partly bound.
   */
  public RecorderActivity_ViewBinding(final RecorderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType both finds and casts; the quoted text only feeds the exception
    // message, naming the field that could not be bound.
    target.mRecordCameraView = Utils.findRequiredViewAsType(source,R.id.record_camera_view, "field 'mRecordCameraView'", CameraView.class);
    target.mVideoRecordProgressView = Utils.findRequiredViewAsType(source,R.id.video_record_progress_view, "field 'mVideoRecordProgressView'", ProgressView.class);
    target.progress_bar = Utils.findRequiredViewAsType(source,R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    // For clickable views the lookup and the cast are split so the uncast View can be stored here
    // and given a listener; the description names both the field and the method for the error
    // message.
    View viewMatchingBack = Utils.findRequiredView(source,R.id.matching_back, "field 'mMatchingBack' and method 'onViewClicked'");
    target.mMatchingBack = Utils.castView(viewMatchingBack, R.id.matching_back, "field 'mMatchingBack'", LinearLayout.class);
    this.viewMatchingBack = viewMatchingBack;
    // DebouncingOnClickListener drops further clicks until its re-enable has been posted to the
    // main thread, and that flag is shared by every such listener, so a fast second tap on any of
    // these views is ignored.
    viewMatchingBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is the captured final parameter, so the call does not depend on this.target,
        // which unbind sets to null.
        target.onViewClicked(v);
      }
    });
    View viewVideoRecordFinish = Utils.findRequiredView(source,R.id.video_record_finish_iv, "field 'mVideoRecordFinishIv' and method 'onViewClicked'");
    target.mVideoRecordFinishIv = Utils.castView(viewVideoRecordFinish, R.id.video_record_finish_iv, "field 'mVideoRecordFinishIv'", TextView.class);
    this.viewVideoRecordFinish = viewVideoRecordFinish;
    viewVideoRecordFinish.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View viewSwitchCamera = Utils.findRequiredView(source,R.id.switch_camera, "field 'mMeetCamera' and method 'onViewClicked'");
    target.mMeetCamera = Utils.castView(viewSwitchCamera, R.id.switch_camera, "field 'mMeetCamera'", ImageView.class);
    this.viewSwitchCamera = viewSwitchCamera;
    viewSwitchCamera.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View viewIndexDelete = Utils.findRequiredView(source,R.id.index_delete, "field 'mIndexDelete' and method 'onViewClicked'");
    target.mIndexDelete = Utils.castView(viewIndexDelete, R.id.index_delete, "field 'mIndexDelete'", TextView.class);
    this.viewIndexDelete = viewIndexDelete;
    viewIndexDelete.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View viewCustomRecordImage = Utils.findRequiredView(source,R.id.custom_record_image_view, "field 'mCustomRecordImageView' and method 'onViewClicked'");
    target.mCustomRecordImageView = Utils.castView(viewCustomRecordImage, R.id.custom_record_image_view, "field 'mCustomRecordImageView'", CustomRecordImageView.class);
    this.viewCustomRecordImage = viewCustomRecordImage;
    viewCustomRecordImage.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound without a listener; taps on the animation view are not routed to onViewClicked by this
    // binding.
    target.lottie_custom_record_image_view = Utils.findRequiredViewAsType(source,R.id.lottie_custom_record_image_view, "field 'lottie_custom_record_image_view'", LottieAnimationView.class);
    target.mRecordBtnLl = Utils.findRequiredViewAsType(source,R.id.record_btn_ll, "field 'mRecordBtnLl'", FrameLayout.class);
    View viewMeetMask = Utils.findRequiredView(source,R.id.meet_mask, "field 'mMeetMask' and method 'onViewClicked'");
    target.mMeetMask = Utils.castView(viewMeetMask, R.id.meet_mask, "field 'mMeetMask'", ImageView.class);
    this.viewMeetMask = viewMeetMask;
    viewMeetMask.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View viewVideoFilter = Utils.findRequiredView(source,R.id.video_filter, "field 'mVideoFilter' and method 'onViewClicked'");
    target.mVideoFilter = Utils.castView(viewVideoFilter, R.id.video_filter, "field 'mVideoFilter'", ImageView.class);
    this.viewVideoFilter = viewVideoFilter;
    viewVideoFilter.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecorderFocusIv = Utils.findRequiredViewAsType(source,R.id.recorder_focus_iv, "field 'mRecorderFocusIv'", FocusImageView.class);
    target.mCountTimeDownIv = Utils.findRequiredViewAsType(source,R.id.count_time_down_iv, "field 'mCountTimeDownIv'", ImageView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source,R.id.video_preview, "field 'mVideoView'", VideoPreviewView.class);
    target.mContentRootView = Utils.findRequiredViewAsType(source,R.id.rl_content_root, "field 'mContentRootView'", FrameLayout.class);
    target.videoEditView = Utils.findRequiredViewAsType(source,R.id.ll_edit_seekbar, "field 'videoEditView'", VideoEditView.class);
    // A CheckBox flips its checked state before its click listener runs, so onViewClicked already
    // sees the new state.
    View viewRecordCameraSwitcher = Utils.findRequiredView(source,R.id.record_camera_switcher, "field 'record_camera_switcher' and method 'onViewClicked'");
    target.record_camera_switcher = Utils.castView(viewRecordCameraSwitcher, R.id.record_camera_switcher, "field 'record_camera_switcher'", CheckBox.class);
    this.viewRecordCameraSwitcher = viewRecordCameraSwitcher;
    viewRecordCameraSwitcher.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPopVideoLoadingFl = Utils.findRequiredViewAsType(source,R.id.pop_video_loading_fl, "field 'mPopVideoLoadingFl'", FrameLayout.class);
    target.mPbLoading = Utils.findRequiredViewAsType(source,R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    target.mPopVideoPercentTv = Utils.findRequiredViewAsType(source,R.id.pop_video_percent_tv, "field 'mPopVideoPercentTv'", TextView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source,R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.tv__1_drag_to_adjust_the_effect_position_n2_pose_for_the_effect_you_want_n3_start_recording = Utils.findRequiredViewAsType(source,R.id.tv__1_drag_to_adjust_the_effect_position_n2_pose_for_the_effect_you_want_n3_start_recording, "field 'tv__1_drag_to_adjust_the_effect_position_n2_pose_for_the_effect_you_want_n3_start_recording'", TextView.class);
    // Only a listener is bound here: the activity has no field for this view, so the description
    // names just the method.
    View viewPlayVideo = Utils.findRequiredView(source,R.id.ll_play_video, "method 'onViewClicked'");
    this.viewPlayVideo = viewPlayVideo;
    viewPlayVideo.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RecorderActivity target = this.target;
    // The guard and the clearing of this.target come first, so a second call fails here before
    // touching views this method has already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's references lets the views be collected with the layout even if the
    // activity object lives on.
    target.mRecordCameraView = null;
    target.mVideoRecordProgressView = null;
    target.progress_bar = null;
    target.mMatchingBack = null;
    target.mVideoRecordFinishIv = null;
    target.mMeetCamera = null;
    target.mIndexDelete = null;
    target.mCustomRecordImageView = null;
    target.lottie_custom_record_image_view = null;
    target.mRecordBtnLl = null;
    target.mMeetMask = null;
    target.mVideoFilter = null;
    target.mRecorderFocusIv = null;
    target.mCountTimeDownIv = null;
    target.mVideoView = null;
    target.mContentRootView = null;
    target.videoEditView = null;
    target.record_camera_switcher = null;
    target.mPopVideoLoadingFl = null;
    target.mPbLoading = null;
    target.mPopVideoPercentTv = null;
    target.tv_hint = null;
    target.tv__1_drag_to_adjust_the_effect_position_n2_pose_for_the_effect_you_want_n3_start_recording = null;

    // Removing each listener drops the anonymous class that holds the activity, so the views no
    // longer keep it reachable.
    viewMatchingBack.setOnClickListener(null);
    viewMatchingBack = null;
    viewVideoRecordFinish.setOnClickListener(null);
    viewVideoRecordFinish = null;
    viewSwitchCamera.setOnClickListener(null);
    viewSwitchCamera = null;
    viewIndexDelete.setOnClickListener(null);
    viewIndexDelete = null;
    viewCustomRecordImage.setOnClickListener(null);
    viewCustomRecordImage = null;
    viewMeetMask.setOnClickListener(null);
    viewMeetMask = null;
    viewVideoFilter.setOnClickListener(null);
    viewVideoFilter = null;
    viewRecordCameraSwitcher.setOnClickListener(null);
    viewRecordCameraSwitcher = null;
    viewPlayVideo.setOnClickListener(null);
    viewPlayVideo = null;
  }
}
