/*
 * Binds the text page's title view onto TextActivity and routes clicks on the toolbar back control
 * to setViewClicked. unbind clears both, and a second call throws.
 */
package com.pelsalio.fxcamera.activity.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsalio.fxcamera.R;

public class TextActivity_ViewBinding implements Unbinder {
  public TextActivity target;

  public View backView;

  public TextActivity_ViewBinding(final TextActivity target, View source) {
    this.target = target;

    View view;
    target.tv_text_title = Utils.findRequiredViewAsType(source, R.id.tv_text_title, "field 'tv_text_title'", TextView.class);
    // The back control is bound only for its click method, so no field on the target receives it;
    // backView keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.tv_ic_toolbar_back_black_pressed, "method 'setViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TextActivity target = this.target;
    // The null check lets unbind succeed only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_text_title = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
