/*
 * Presents a centred start-trial offer tied to a host activity. onCreateView wires three clickable
 * views to onClick, fills in the yearly price, and starts a four-minute TrialCountDownTimer that
 * writes into three text views and reports its end to a StartDialogTimerListener. onClick either
 * calls onDestroyView directly, goes through startSubscribe (which ends in onDestroyView), or
 * hands the dialog to a StartDialogCloseAction on the action dispatcher. onDismiss stops the timer
 * and any animators that have been set.
 */
package com.pelsalio.fxcamera.activity.subscribe;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelsalio.fxcamera.R;
import com.pelsalio.fxcamera.foundation.widget.BaseDialog;

import e.b.a.a.i_2;
import lib.app.core.billing.BillingManager;
import lib.app.core.billing.SkuInfo;
import lib.app.core.service.ActionDispatcher;
import lib.app.core.timer.TrialCountDownTimer;
import lib.app.core.ui.subscribe.StartDialogCloseAction;
import lib.app.core.ui.subscribe.StartDialogTimerListener;
import lib.app.core.util.async.AsyncResult;

import java.util.List;

public class FxCameraSubscribeStartDialog extends BaseDialog{

    public AppCompatActivity activity;

    public TextView secondText, thirdText, fourthText;
    public TextView trialPriceText;
    public ValueAnimator scaleAnimator;
    public ValueAnimator fadeInAnimator;

    public CountDownTimer countDownTimer;
    public long durationMillis = 10000;

    /**
     * 4 * 60 * 1000 = 240000 ms, the four minutes the trial timer runs.
     */
    public int trialDurationMillis = 4 * 60 * 1000;

    public FxCameraSubscribeStartDialog(AppCompatActivity activity) {
        super(R.layout.fxcamera_dialog_main_subscript_start_trial, 0);
        // The dialog is centred at full width.
        this.gravity = Gravity.CENTER;
        this.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.activity = activity;
        setCancelable(true);
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        // The dialog itself is the click listener for all three views; onClick tells them apart by
        // id.
        view.findViewById(R.id.dialog_subscript_try).setOnClickListener(this);
        view.findViewById(R.id.tv_close_subscribe_enter).setOnClickListener(this);
        view.findViewById(R.id.tv_subscribe_enter_close).setOnClickListener(this);
        secondText = view.findViewById(R.id.tv__04_second);
        thirdText = view.findViewById(R.id.tv__04_third);
        fourthText = view.findViewById(R.id.tv__04_fourth);
        trialPriceText = view.findViewById(R.id.tv_3_days_free_trial_then_199_year_);
        try{
            // Same substitution as the full-screen offer: every "199" becomes the yearly price, or
            // "$199.99" if reading the price throws.
            trialPriceText.setText(getResources().getString(R.string._3_days_free_trial_then_199_year_).replace("199", SkuInfo.yearly.getPrice()));
        }catch (Exception e){
            e.printStackTrace();
            trialPriceText.setText(getResources().getString(R.string._3_days_free_trial_then_199_year_).replace("199", "$199.99"));
        }
        TrialCountDownTimer msgCount = new TrialCountDownTimer(trialDurationMillis, secondText, thirdText, fourthText);
        // finishListener is assigned through the class rather than msgCount, so it is shared by
        // every TrialCountDownTimer, and the most recently built dialog's listener is the one
        // held.
        TrialCountDownTimer.finishListener = new StartDialogTimerListener(this);
        // The timer that start returns is kept so onDismiss can cancel it.
        countDownTimer = msgCount.start();
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Each animator and the timer is null-checked, so dismissing before any of them exists
        // does not throw.
        if(scaleAnimator != null){
            scaleAnimator.cancel();
        }
        if(fadeInAnimator != null){
            fadeInAnimator.cancel();
        }

        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        super.onDismiss(dialogInterface);
    }

    @Override
    public boolean handleUrl(String s) {
        return super.handleUrl(s);
    }

    // Leaves the window attributes as they are.
    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click, then the id picks the action; any other id
        // gets only the base handling.
        super.onClick(v);
        if(v.getId() == R.id.tv_subscribe_enter_close){
            onDestroyView();
        }else if(v.getId() == R.id.dialog_subscript_try){
            startSubscribe();
        }else if(v.getId() == R.id.tv_close_subscribe_enter){
            ActionDispatcher.getInstance().getExecutor().execute(new StartDialogCloseAction(this));
        }
    }

    /**
     * Uses the activity passed to the constructor rather than getContext for the billing flow;
     * success, failure and cancel all end in onDestroyView.
     */
    public void startSubscribe(){
        AsyncResult<List<i_2>> subscribe = BillingManager.getInstance().subscribe(activity);
        subscribe.onSuccess(new AsyncResult.Callback<List<i_2>>() {
            @Override
            public void onResult(AsyncResult<List<i_2>> result) {
                onDestroyView();
            }
        });
        subscribe.onFailure(new AsyncResult.Callback<List<i_2>>() {
            @Override
            public void onResult(AsyncResult<List<i_2>> result) {
                onDestroyView();
            }
        });
        subscribe.onCancel(new AsyncResult.Callback<List<i_2>>() {
            @Override
            public void onResult(AsyncResult<List<i_2>> result) {
                onDestroyView();
            }
        });
    }

}
