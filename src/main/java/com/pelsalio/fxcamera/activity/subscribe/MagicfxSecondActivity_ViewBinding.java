/*
 * Binds the activity's views and events. The constructor looks up each required view in source and
 * stores it in the activity's public fields. It attaches click listeners that forward to
 * onViewClicked and check-change listeners that forward to onTagChecked. It keeps its own
 * reference to each view it gave a listener, because six of those views have no activity field.
 * unbind reverses all of this once: it clears the fields, removes every listener and drops its
 * references, and a second call throws because target is already null.
 */
package com.pelsalio.fxcamera.activity.subscribe;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsalio.fxcamera.R;
import com.pelsalio.fxcamera.widget.top.FoldableListTopLayout;

public class MagicfxSecondActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what makes a second unbind throw.
   */
  public MagicfxSecondActivity target;

  /**
   * Views that received a listener are held here because unbind removes listeners after it has
   * already nulled the activity's fields, and some of these views have no field at all.
   */
  public View viewBtnContinueStep01;

  public View viewImgMagicfxHandsIcon;

  public View viewBtnContinueStep02;

  public View viewTvMagicfxSubscribeStepClose;

  public View viewRbMagicfxSecondStep0201;

  public View viewRbMagicfxSecondStep0202;

  public View viewRbMagicfxSecondStep0203;

  public View viewRbMagicfxSecondStep0204;

  public View viewTextView;

  public View viewTvPrivacyPolicy;

  public View viewBtnContinueStep03;

  public MagicfxSecondActivity_ViewBinding(MagicfxSecondActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType throws if source has no view with this id or the view
    // is of another type; the description string names the field in that error.
    target.magicfx_second_pre_activity = Utils.findRequiredViewAsType(source, R.id.magicfx_second_pre_activity, "field 'magicfx_second_pre_activity'", ConstraintLayout.class);
    target.magicfx_second_step_01_activity = Utils.findRequiredViewAsType(source, R.id.magicfx_second_step_01_activity, "field 'magicfx_second_step_01_activity'", ConstraintLayout.class);
    target.magicfx_second_step_02_activity = Utils.findRequiredViewAsType(source, R.id.magicfx_second_step_02_activity, "field 'magicfx_second_step_02_activity'", ConstraintLayout.class);
    target.magicfx_second_step_03_activity = Utils.findRequiredViewAsType(source, R.id.magicfx_second_step_03_activity, "field 'magicfx_second_step_03_activity'", ConstraintLayout.class);
    // A view that needs both a field and a listener is found once, with a description naming both.
    // It is cast into the field, remembered here, then given its listener.
    view = Utils.findRequiredView(source, R.id.btn_continue_step_01, "field 'btn_continue_step_01' and method 'onViewClicked'");
    target.btn_continue_step_01 = Utils.castView(view, R.id.btn_continue_step_01, "field 'btn_continue_step_01'", Button.class);
    viewBtnContinueStep01 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's
    // re-enabling post has run, so a fast double tap yields a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_magicfx_hands_icon, "field 'img_magicfx_hands_icon' and method 'onViewClicked'");
    target.img_magicfx_hands_icon = Utils.castView(view, R.id.img_magicfx_hands_icon, "field 'img_magicfx_hands_icon'", ImageView.class);
    viewImgMagicfxHandsIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views needed only as fields get no listener and no extra reference.
    target.img_magicfx_third_photos = Utils.findRequiredViewAsType(source, R.id.img_magicfx_third_photos, "field 'img_magicfx_third_photos'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_continue_step_02, "field 'btn_continue_step_02' and method 'onViewClicked'");
    target.btn_continue_step_02 = Utils.castView(view, R.id.btn_continue_step_02, "field 'btn_continue_step_02'", Button.class);
    viewBtnContinueStep02 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fll_magicfx_second_photos = Utils.findRequiredViewAsType(source, R.id.fll_magicfx_second_photos, "field 'fll_magicfx_second_photos'", FoldableListTopLayout.class);
    target.tv_after_3_days_free_trial_then_199_year_no_commitment_cance_anytime = Utils.findRequiredViewAsType(source, R.id.tv_after_3_days_free_trial_then_199_year_no_commitment_cance_anytime, "field 'tv_after_3_days_free_trial_then_199_year_no_commitment_cance_anytime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_magicfx_subscribe_step_close, "field 'tv_magicfx_subscribe_step_close' and method 'onViewClicked'");
    target.tv_magicfx_subscribe_step_close = Utils.castView(view, R.id.tv_magicfx_subscribe_step_close, "field 'tv_magicfx_subscribe_step_close'", TextView.class);
    viewTvMagicfxSubscribeStepClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field is declared as a plain View, so findRequiredView suffices with no type check.
    target.v_continue_step_03 = Utils.findRequiredView(source, R.id.v_continue_step_03, "field 'v_continue_step_03'");
    view = Utils.findRequiredView(source, R.id.rb_magicfx_second_step_02_01, "field 'rb_magicfx_second_step_02_01' and method 'onTagChecked'");
    target.rb_magicfx_second_step_02_01 = Utils.castView(view, R.id.rb_magicfx_second_step_02_01, "field 'rb_magicfx_second_step_02_01'", RadioButton.class);
    viewRbMagicfxSecondStep0201 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam narrows the CompoundButton to the RadioButton that onTagChecked takes; p1, the
        // new checked state, passes through unchanged whether the option was checked or unchecked.
        target.onTagChecked(Utils.castParam(p0, "onCheckedChanged", 0, "onTagChecked", 0, RadioButton.class), p1);
      }
    });
    // Options 02 to 04 bind only the method, since onTagChecked tells them apart by id. The
    // activity has no fields for them, so these references are all unbind has to clear their
    // listeners.
    view = Utils.findRequiredView(source, R.id.rb_magicfx_second_step_02_02, "method 'onTagChecked'");
    viewRbMagicfxSecondStep0202 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onTagChecked(Utils.castParam(p0, "onCheckedChanged", 0, "onTagChecked", 0, RadioButton.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_magicfx_second_step_02_03, "method 'onTagChecked'");
    viewRbMagicfxSecondStep0203 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onTagChecked(Utils.castParam(p0, "onCheckedChanged", 0, "onTagChecked", 0, RadioButton.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_magicfx_second_step_02_04, "method 'onTagChecked'");
    viewRbMagicfxSecondStep0204 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onTagChecked(Utils.castParam(p0, "onCheckedChanged", 0, "onTagChecked", 0, RadioButton.class), p1);
      }
    });
    // The last three bindings are likewise method-only and rely on the switch on view id in
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.textView, "method 'onViewClicked'");
    viewTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'onViewClicked'");
    viewTvPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue_step_03, "method 'onViewClicked'");
    viewBtnContinueStep03 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local before being nulled, so the rest of the method can still clear
    // the activity's fields.
    MagicfxSecondActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only views that have activity fields are cleared here; the method-only views are released
    // through this binding's own references below.
    target.magicfx_second_pre_activity = null;
    target.magicfx_second_step_01_activity = null;
    target.magicfx_second_step_02_activity = null;
    target.magicfx_second_step_03_activity = null;
    target.btn_continue_step_01 = null;
    target.img_magicfx_hands_icon = null;
    target.img_magicfx_third_photos = null;
    target.btn_continue_step_02 = null;
    target.fll_magicfx_second_photos = null;
    target.tv_after_3_days_free_trial_then_199_year_no_commitment_cance_anytime = null;
    target.tv_magicfx_subscribe_step_close = null;
    target.v_continue_step_03 = null;
    target.rb_magicfx_second_step_02_01 = null;

    // Each listener is removed before its reference is dropped, so the view stops holding a
    // listener that captures the activity.
    viewBtnContinueStep01.setOnClickListener(null);
    viewBtnContinueStep01 = null;
    viewImgMagicfxHandsIcon.setOnClickListener(null);
    viewImgMagicfxHandsIcon = null;
    viewBtnContinueStep02.setOnClickListener(null);
    viewBtnContinueStep02 = null;
    viewTvMagicfxSubscribeStepClose.setOnClickListener(null);
    viewTvMagicfxSubscribeStepClose = null;
    ((CompoundButton) viewRbMagicfxSecondStep0201).setOnCheckedChangeListener(null);
    viewRbMagicfxSecondStep0201 = null;
    ((CompoundButton) viewRbMagicfxSecondStep0202).setOnCheckedChangeListener(null);
    viewRbMagicfxSecondStep0202 = null;
    ((CompoundButton) viewRbMagicfxSecondStep0203).setOnCheckedChangeListener(null);
    viewRbMagicfxSecondStep0203 = null;
    ((CompoundButton) viewRbMagicfxSecondStep0204).setOnCheckedChangeListener(null);
    viewRbMagicfxSecondStep0204 = null;
    viewTextView.setOnClickListener(null);
    viewTextView = null;
    viewTvPrivacyPolicy.setOnClickListener(null);
    viewTvPrivacyPolicy = null;
    viewBtnContinueStep03.setOnClickListener(null);
    viewBtnContinueStep03 = null;
  }
}
