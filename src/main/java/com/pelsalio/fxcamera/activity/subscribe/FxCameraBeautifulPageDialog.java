/*
 * Shows a full-screen subscription offer as one shared dialog and reports the outcome through an
 * AsyncResult. showSubscribeDialog reuses or replaces the static instance, attaches a result
 * listener and shows it. onCreateView then fills in the yearly price, starts a visible 60-second
 * countdown and hooks both radio buttons to startSubscribe. startSubscribe opens the billing flow
 * and, on success, dismisses the dialog and routes to the main screen. The media player is
 * released and nulled in onDestroyView, onDismiss and dismissDialog.
 */
package com.pelsalio.fxcamera.activity.subscribe;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelsalio.fxcamera.R;
import com.pelsalio.fxcamera.app.AppApplication;
import com.pelsalio.fxcamera.foundation.widget.BaseDialog;
import com.pelsalio.fxcamera.foundation.widget.cycleround.ImageCycleView;

import e.b.a.a.i_2;
import lib.app.core.billing.BillingManager;
import lib.app.core.billing.SkuInfo;
import lib.app.core.service.SubscribeDispatcher;
import lib.app.core.util.async.AsyncResult;
import lib.app.core.util.router.Router;

import java.util.List;

public class FxCameraBeautifulPageDialog extends BaseDialog implements ImageCycleView.ImageCycleViewListener {
    /**
     * Shared across calls; showSubscribeDialog replaces it with a new object when the current one
     * is already added, so a fresh dialog is shown rather than the attached one.
     */
    public static FxCameraBeautifulPageDialog instance = new FxCameraBeautifulPageDialog();

    public MediaPlayer mediaPlayer;
    public TextView priceText;
    public TextView closeEnterText;

    public RadioButton magicFxRadio;
    public RadioButton subscribeNowRadio;


    /**
     * Kept per instance, so a newly created dialog starts counting from 0; resetting at 3 makes
     * taps 3, 6, 9 and so on each navigate.
     */
    public int closeClickCount = 0;

    /**
     * Returns the callback at once, whether or not the dialog was shown. The callback is tied to a
     * subscription result only when the listener receives result code 1; the dispatcher's executor
     * then chains it, and the mapper logs and passes the Boolean through unchanged.
     */
    public static AsyncResult<Boolean> showSubscribeDialog(){
        AsyncResult<Boolean> callback = new AsyncResult<>();
        if(instance.isAdded()){
            instance = new FxCameraBeautifulPageDialog();
        }
        // All three checks must pass; if the instance is still visible or being removed, nothing
        // is shown and the returned callback is never chained here.
        if(!instance.isAdded() && !instance.isVisible() && !instance.isRemoving()){
            try{
                instance.setCancelOnTouchOutside(true)
                .setCancelOnBackPressed(true)
                .setOnResultListener(new BaseDialog.OnResultListener(){
                    @Override
                    public boolean onResult(BaseDialog baseDialog, int i) {
                        if(i == 1){
                            SubscribeDispatcher.getInstance().getExecutor().chain(callback, new AsyncResult.Mapper() {
                                @Override
                                public Object apply(Object data) {
                                    Boolean result = (Boolean) data;
                                    Log.d("Subscribe", "Success");
                                    return result;
                                }
                            });
                        }
                        return false;
                    }
                });
                instance.showDialog();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return callback;
    }

    @Override
    public void onDestroyView() {
        // Setting the field to null after release means the later checks in onDismiss and
        // dismissDialog skip it instead of releasing the same player twice.
        if(mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {

        return R.layout.fxcamera_beautiful_dialog_pages;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        ImageView flash = view.findViewById(R.id.btnFlash);
        flash.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_button_flash));

        magicFxRadio = view.findViewById(R.id.rb_magic_fx_start_subscribe_bg_selector);
        subscribeNowRadio = view.findViewById(R.id.rb_subscribe_now);
        priceText = view.findViewById(R.id.tv_ai_image_recognition_technology_makes_you_a_comic_book_character);
        try{
            // String.replace swaps every "199" in the text for the store's yearly price; if
            // reading that price throws, the fixed "$199.99" is put in instead.
            priceText.setText(getResources().getString(R.string.try_3_days_free_trial_then_199_year).replace("199", SkuInfo.yearly.getPrice()));
        }catch (Exception e){
            e.printStackTrace();
            priceText.setText(getResources().getString(R.string.try_3_days_free_trial_then_199_year).replace("199", "$199.99"));
        }

        closeEnterText = view.findViewById(R.id.tv_close_subscribe_enter);

        // Every third tap on the close text opens the main screen.
        closeEnterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeClickCount++;
                if(closeClickCount >= 3){
                    closeClickCount = 0;
                    Router.getInstance().navigate(".activity.main.Main", null, -1);
                }
            }
        });

        VideoView videoView = view.findViewById(R.id.video_view);

        subscribeNowRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both radio buttons start a purchase only for users who are not yet subscribed; a
                // subscriber's tap does nothing.
                if(!BillingManager.getInstance().isSubscribed()){
                    FxCameraBeautifulPageDialog.this.startSubscribe();
                }
            }
        });

        magicFxRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!BillingManager.getInstance().isSubscribed()){
                    FxCameraBeautifulPageDialog.this.startSubscribe();
                }
            }
        });

        final TextView countdownText = view.findViewById(R.id.tv_fxcamera_sub_countsdown);
        // Counts down 60000 ms in 1000 ms steps; onTick shows whole seconds by integer division,
        // e.g. 45300 ms left shows "remain\n45s", and onFinish hides the label. Exceptions from
        // the label are swallowed, so a tick cannot throw.
        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                try{
                    countdownText.setText("remain\n" + millisUntilFinished/1000 + "s");
                }catch (Exception e){
                }
            }

            @Override
            public void onFinish() {
                try{
                    countdownText.setVisibility(View.GONE);
                }catch (Exception e){
                }
            }
        };
        countDownTimer.start();

        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Set before super.onCreate so the flag is already in place when the base class's onCreate
        // runs.
        fullScreenStyle = true;
        super.onCreate(bundle);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if(mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDismiss(dialogInterface);
    }

    @Override
    public void applyFullScreenLayout() {
        // Stretches the dialog window to the screen in both directions, marks fullScreenApplied
        // and tells the application a full-screen dialog is up. getDialog() must already return a
        // dialog with a window, or this line throws.
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(attributes);
        setCancelable(true);
        fullScreenApplied = true;

        AppApplication.Companion.getInstance().onFullScreenDialogShown();
    }

    /**
     * Closes the dialog from code after releasing the player; startSubscribe calls it on a
     * successful purchase.
     */
    public void dismissDialog(){
        if(mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        dismissInternal(false, false);
    }

    /**
     * Starts the billing flow with this dialog's context. Only success has an effect, dismissing
     * the dialog and routing to the main screen; failure and cancel leave the dialog open.
     */
    public void startSubscribe(){
        AsyncResult<List<i_2>> subscribe = BillingManager.getInstance().subscribe(getContext());
        subscribe.onSuccess(new AsyncResult.Callback<List<i_2>>() {
            @Override
            public void onResult(AsyncResult<List<i_2>> result) {
                dismissDialog();
                Router.getInstance().navigate(".activity.main.Main", null, -1);
            }
        });
        subscribe.onFailure(new AsyncResult.Callback<List<i_2>>() {
            @Override
            public void onResult(AsyncResult<List<i_2>> result) {
            }
        });
        subscribe.onCancel(new AsyncResult.Callback<List<i_2>>() {
            @Override
            public void onResult(AsyncResult<List<i_2>> result) {
            }
        });
    }
}
