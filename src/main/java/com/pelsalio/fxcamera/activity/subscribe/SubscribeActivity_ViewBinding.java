/*
 * Binds SubscribeActivity's views from an inflated layout and wires four of them to its
 * setViewClick handler. The constructor looks up each required view by id, casts it, stores it in
 * the activity's public field, and keeps its own reference to each clickable view so unbind can
 * detach the listeners later. unbind clears the activity's fields and those listeners and can run
 * once; a second call throws IllegalStateException.
 */
package com.pelsalio.fxcamera.activity.subscribe;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsalio.fxcamera.R;
import com.pelsalio.fxcamera.foundation.widget.recyclerview.AutoPollRecyclerView;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.exoplayer2.ui.PlayerView;

public class SubscribeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  public SubscribeActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the three fields below serve the same
   * purpose.
   */
  public View closeEnterView;

  public View privacyPolicyView;

  public View restoreView;

  public View giveUpView;

  /**
   * Fails fast if any required id is missing or of the wrong type; SubscribeActivity.initView
   * dereferences several of these fields, so binding has to happen before it runs.
   */
  public SubscribeActivity_ViewBinding(final SubscribeActivity target, View source) {
    this.target = target;

    View view;
    target.rbv_subscribe_view = Utils.findRequiredViewAsType(source, R.id.rbv_subscribe_view, "field 'rbv_subscribe_view'", RealtimeBlurView.class);
    target.btn_request_perssion = Utils.findRequiredViewAsType(source, R.id.btn_request_perssion, "field 'btn_request_perssion'", TextView.class);
    target.tv_start_3_day_free_trial_then_199_month = Utils.findRequiredViewAsType(source, R.id.tv_start_3_day_free_trial_then_199_month, "field 'tv_start_3_day_free_trial_then_199_month'", TextView.class);
    // This view is both stored in an activity field and given a click handler, so it is looked up
    // once and cast afterwards.
    view = Utils.findRequiredView(source, R.id.tv_close_subscribe_enter, "field 'tv_close_subscribe_enter' and method 'setViewClick'");
    target.tv_close_subscribe_enter = Utils.castView(view, R.id.tv_close_subscribe_enter, "field 'tv_close_subscribe_enter'", TextView.class);
    closeEnterView = view;
    // The debouncing listener ignores clicks that arrive in quick succession before forwarding to
    // setViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
    target.tv_desc_content = Utils.findRequiredViewAsType(source, R.id.tv_desc_content, "field 'tv_desc_content'", TextView.class);
    // The video field is bound from the sp_video_bg id and the image strip from rv_ads_list, so
    // these ids differ from the field names.
    target.videoSurfaceView = Utils.findRequiredViewAsType(source, R.id.sp_video_bg, "field 'videoSurfaceView'", PlayerView.class);
    target.rvScrollview = Utils.findRequiredViewAsType(source, R.id.rv_ads_list, "field 'rvScrollview'", AutoPollRecyclerView.class);
    target.tv_magicfx_sub_countsdown = Utils.findRequiredViewAsType(source, R.id.tv_magicfx_sub_countsdown, "field 'tv_magicfx_sub_countsdown'", TextView.class);
    // Privacy, restore and give-up only need a click handler, so no activity field is set for
    // them.
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy_user_agreement, "method 'setViewClick'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_restore, "method 'setViewClick'");
    restoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_give_up, "method 'setViewClick'");
    giveUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SubscribeActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbv_subscribe_view = null;
    target.btn_request_perssion = null;
    target.tv_start_3_day_free_trial_then_199_month = null;
    target.tv_close_subscribe_enter = null;
    target.tv_desc_content = null;
    target.videoSurfaceView = null;
    target.rvScrollview = null;
    target.tv_magicfx_sub_countsdown = null;

    // Detaching the listeners drops the views' references back to the activity held by the
    // anonymous handlers.
    closeEnterView.setOnClickListener(null);
    closeEnterView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    restoreView.setOnClickListener(null);
    restoreView = null;
    giveUpView.setOnClickListener(null);
    giveUpView = null;
  }
}
