/*
 * Shows a bottom-anchored, full-width subscription offer over the host activity, with the trial
 * price filled into its label. Tapping the try button starts a purchase through AccountManager; on
 * success the dialog closes and, if the current screen is MainActivity, its download button is
 * clicked programmatically. The close and no-thanks views dismiss the dialog, and any animator
 * assigned to it is cancelled on dismissal.
 */
package com.pelsalio.fxcamera.activity.subscribe;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.support.common.util.navigation.Navigator;
import app.core.task.AsyncRequest;
import app.manager.AccountManager;
import app.manager.PriceConfig;

import com.pelsalio.fxcamera.R;
import com.pelsalio.fxcamera.activity.main.MainActivity;
import com.pelsalio.fxcamera.foundation.widget.BaseDialog;

import e.b.a.a.i_2;

import java.util.List;

public class SubscribeMainDialog extends BaseDialog {
    /**
     * Passed to AccountManager.subscribe, which starts the purchase from this activity.
     */
    public Activity hostActivity;
 
    public long autoDismissMillis = 10000L;


    public ValueAnimator primaryAnimator;
    public ValueAnimator secondaryAnimator;

    public int closeClickCount  = 0;

    public TextView noThanksView;
    public TextView freeTrialTextView;

    public SubscribeMainDialog(Activity activity) {
        super(R.layout.magicfx_dialog_main_subscript_help_continue_03, 0);
        // Anchors the dialog to the bottom edge at full screen width; touching outside it
        // dismisses it.
        gravity = Gravity.BOTTOM;
        width = ViewGroup.LayoutParams.MATCH_PARENT;
        hostActivity = activity;
        setCancelOnTouchOutside(true);
    }

    @Override
    public void dismissSelf() {
        super.dismissSelf();
    }

    public void dismissDialog() {
        dismiss();
    }

    public void subscribe(){
        // Only success has an effect; the failure and finally callbacks do nothing, so after a
        // failed purchase the dialog stays open.
        AsyncRequest<List<i_2>> request = AccountManager.getInstance().subscribe(hostActivity);
        request.onSuccess(new AsyncRequest.RequestCallback<List<i_2>>() {
            @Override
            public void onResult(AsyncRequest<List<i_2>> request) {
                dismissAndOpenMain(SubscribeMainDialog.this);
            }
        });
        request.onFailure(new AsyncRequest.RequestCallback<List<i_2>>() {
            @Override
            public void onResult(AsyncRequest<List<i_2>> request) {
            }
        });

        request.onFinally(new AsyncRequest.RequestCallback<List<i_2>>() {
            @Override
            public void onResult(AsyncRequest<List<i_2>> request) {
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = super.onCreateView(inflater, container, savedInstanceState);

        // Both the try and close views route to onClick below, which tells them apart by id.
        content.findViewById(R.id.dialog_subscript_try).setOnClickListener(this);

        content.findViewById(R.id.tv_close_subscribe_enter).setOnClickListener(this);

        noThanksView = content.findViewById(R.id.tv_no_thanks);
        freeTrialTextView = content.findViewById(R.id.tv_start_3_day_free_trial_then_199_month);
        try {
            // Same substitution as the subscribe screen: every "199" becomes the monthly price,
            // with a fixed fallback if reading it throws.
            freeTrialTextView.setText(getResources().getString(R.string.start_3_day_free_trial_then_199_month).replace("199", PriceConfig.monthlyPlan.getPrice()));
        } catch (Exception e) {
            e.printStackTrace();
            freeTrialTextView.setText(getResources().getString(R.string.start_3_day_free_trial_then_199_month).replace("199", "$199.99"));
        }

        // No thanks dismisses without touching the close-tap counter.
        noThanksView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSelf();
            }
        });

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
        // Base handling runs before the id checks.
        super.onClick(v);
        if (v.getId() == R.id.dialog_subscript_try) {
            subscribe();
        }else if(v.getId() == R.id.tv_close_subscribe_enter){
            closeClickCount++;
            // The counter starts at 0 and is 1 after the first tap, so a single tap on close
            // dismisses.
            if(closeClickCount >= 1){
                dismissDialog();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Each animator is cancelled only if something assigned it; both may be null.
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

    /**
     * Closes the dialog first, then asks Navigator for the foreground activity; the download click
     * happens only when that activity is MainActivity.
     */
    public static void dismissAndOpenMain(SubscribeMainDialog dialog) {
        dialog.dismissDialog();
        if (Navigator.getInstance().getCurrentActivity() instanceof MainActivity){
            MainActivity mainActivity = (MainActivity)Navigator.getInstance().getCurrentActivity();
            mainActivity.getDownloadBtnBg().performClick();
        }
    }


}
