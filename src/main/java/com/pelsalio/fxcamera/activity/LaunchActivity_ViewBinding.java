/*
 * Connects LaunchActivity's three public view fields to views found by id in a source view. It
 * fails if a view is missing or has the wrong type. unbind nulls those fields and drops the
 * target.
 */
package com.pelsalio.fxcamera.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsalio.fxcamera.R;

public class LaunchActivity_ViewBinding implements Unbinder {
  public LaunchActivity target;

  public LaunchActivity_ViewBinding(LaunchActivity target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.tv_progress_percents = Utils.findRequiredViewAsType(source, R.id.tv_progress_percents, "field 'tv_progress_percents'", TextView.class);
  }

  @Override
  public void unbind() {
    LaunchActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.mProgressBar = null;
    target.tv_progress_percents = null;
  }
}
