/*
 * Finds the main screen's pager, frame, dot strip and download background inside a source view and
 * stores them in the MainActivity's public fields. Clicks on the download background are routed to
 * onViewClicked. unbind reverses all of this, and it may be called only once.
 */
package com.pelsalio.fxcamera.activity.main;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import april.yun.JPagerSlidingTabStrip;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsalio.fxcamera.R;
import com.pelsalio.fxcamera.widget.viewpagerutil.ClipViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public View downloadBtnBgView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.pagerMainImages = Utils.findRequiredViewAsType(source, R.id.pagerMainImages, "field 'pagerMainImages'", ClipViewPager.class);
    target.flMainImages = Utils.findRequiredViewAsType(source, R.id.flMainImages, "field 'flMainImages'", FrameLayout.class);
    target.dots = Utils.findRequiredViewAsType(source, R.id.dots, "field 'dots'", JPagerSlidingTabStrip.class);
    // findRequiredView throws if the id is missing from the layout; the description string is used
    // in that error message.
    view = Utils.findRequiredView(source, R.id.cl_magicfx_main_download_btn_bg, "field 'cl_magicfx_main_download_btn_bg' and method 'onViewClicked'");
    target.cl_magicfx_main_download_btn_bg = Utils.castView(view, R.id.cl_magicfx_main_download_btn_bg, "field 'cl_magicfx_main_download_btn_bg'", ConstraintLayout.class);
    // The view is kept here so that unbind can detach its listener after the target's field has
    // been cleared.
    downloadBtnBgView = view;
    // ButterKnife's debouncing listener drops further clicks until it resets on the next
    // main-thread pass, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target has already been set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerMainImages = null;
    target.flMainImages = null;
    target.dots = null;
    target.cl_magicfx_main_download_btn_bg = null;

    // Removing the listener drops the anonymous class's reference to the activity, so that
    // reference does not outlive the binding.
    downloadBtnBgView.setOnClickListener(null);
    downloadBtnBgView = null;
  }
}
