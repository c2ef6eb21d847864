/*
 * Shows a small first prompt ahead of the main subscription dialog. Its try button opens the
 * SubscribeMainDialog held in mainDialog, which must be assigned before the click, and then closes
 * itself; the close view just dismisses it.
 */
package com.pelsalio.fxcamera.activity.subscribe;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;


import com.pelsalio.fxcamera.R;
import com.pelsalio.fxcamera.foundation.widget.BaseDialog;

public class SubscribeMainPreDialog extends BaseDialog {
    public int closeClickCount  = 0;
    /**
     * Assigned by the caller; if it is null, the try button only closes this prompt.
     */
    public SubscribeMainDialog mainDialog;

    @Override
    public void dismissSelf() {
        super.dismissSelf();
    }

    public void dismissDialog() {
        dismiss();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = super.onCreateView(inflater, container, savedInstanceState);

        content.findViewById(R.id.dialog_subscript_try).setOnClickListener(this);

        content.findViewById(R.id.tv_close_subscribe_enter).setOnClickListener(this);
        return content;
    }

    @Override
    public boolean showInCurrentActivity(String tags) {
        return super.showInCurrentActivity(tags);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onConfigureWindow(WindowManager.LayoutParams layoutParams) {

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.dialog_subscript_try) {
            // The main dialog is shown only if it is not already added, visible or being removed,
            // so repeated taps cannot stack a second copy.
            if (mainDialog != null && !mainDialog.isAdded() && !mainDialog.isVisible() && !mainDialog.isRemoving()) {
                mainDialog.showWithEmptyTag();
            }
            dismissSelf();
        }else if(v.getId() == R.id.tv_close_subscribe_enter){
            closeClickCount++;
            // The counter becomes 1 on the first tap, so one tap on close dismisses.
            if(closeClickCount >= 1){
                dismissDialog();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Both animators are declared at the end of the class and may be null.
        if(primaryAnimator !=null){
            primaryAnimator.cancel();
        }
        if(secondaryAnimator !=null){
            secondaryAnimator.cancel();
        }
        super.onDismiss(dialog);
    }



    @Override
    public int getAnimationStyle() {
        return R.style.AppBaseTheme_BaseDialogAnimationY;
    }

    public ValueAnimator primaryAnimator;
    public ValueAnimator secondaryAnimator;
}
