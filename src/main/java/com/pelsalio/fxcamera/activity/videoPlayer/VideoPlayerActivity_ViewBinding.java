/*
 * Binds VideoPlayerActivity's PlayerView and loading overlay by id and wires four buttons to its
 * onViewClicked through debouncing listeners, throwing at construction if any id is missing or of
 * the wrong type. The four clickable views are kept here only so unbind can remove their
 * listeners; unbind clears both activity fields and throws if called twice.
 */
package com.pelsalio.fxcamera.activity.videoPlayer;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsalio.fxcamera.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  public VideoPlayerActivity target;

  public View viewHouseIcon;

  public View viewEditVideo;

  public View viewPublic;

  public View viewDownloadCancel;

  public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
    this.target = target;

    // setupPlayer, dispatchTouchEvent and onBackPressed read these two fields, so they depend on
    // this constructor having run.
    target.videoSurfaceView = Utils.findRequiredViewAsType(source,R.id.sp_video_bg, "field 'videoSurfaceView'", PlayerView.class);
    target.mPopVideoLoadingFl = Utils.findRequiredViewAsType(source,R.id.pop_video_loading_fl, "field 'mPopVideoLoadingFl'", FrameLayout.class);
    // The activity has no fields for the buttons; each gets a listener only, and every click ends
    // in onViewClicked's switch on the view id.
    View viewHouseIcon = Utils.findRequiredView(source,R.id.tv_magicfx_main_house_icon, "method 'onViewClicked'");
    this.viewHouseIcon = viewHouseIcon;
    viewHouseIcon.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View viewEditVideo = Utils.findRequiredView(source,R.id.video_player2_edit_video_tv, "method 'onViewClicked'");
    this.viewEditVideo = viewEditVideo;
    viewEditVideo.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View viewDownloadCancel = Utils.findRequiredView(source,R.id.tv_magicfx_main_download_cancel, "method 'onViewClicked'");
    this.viewDownloadCancel = viewDownloadCancel;
    viewDownloadCancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View viewPublic = Utils.findRequiredView(source,R.id.video_player_tv_public, "method 'onViewClicked'");
    this.viewPublic = viewPublic;
    viewPublic.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // A null target marks an earlier unbind; clearing it first makes a second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoSurfaceView = null;
    target.mPopVideoLoadingFl = null;

    viewHouseIcon.setOnClickListener(null);
    viewHouseIcon = null;
    viewEditVideo.setOnClickListener(null);
    viewEditVideo = null;
    viewDownloadCancel.setOnClickListener(null);
    viewDownloadCancel = null;
    viewPublic.setOnClickListener(null);
    viewPublic = null;
  }
}
