package app.ui.subscribe;

import android.os.CountDownTimer;
import android.view.View;

import com.pelsalio.fxcamera.activity.subscribe.SubscribeActivity;

/**
 * Countdown timer for the subscription screen.
 * Updates the countdown text and hides it when finished.
 */
public class SubscribeCountdownTimer extends CountDownTimer {

    public final SubscribeActivity activity;

    public SubscribeCountdownTimer(SubscribeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        try {
            // Seconds are truncated, so 4999 ms left shows "remain\n4s". Errors are swallowed so
            // that a tick never throws.
            activity.tv_magicfx_sub_countsdown.setText("remain\n" + millisUntilFinished / 1000 + "s");
        } catch (Exception e) {
            // Ignore errors
        }
    }

    @Override
    public void onFinish() {
        try {
            // When the timer finishes, the countdown view is removed from the layout, and errors
            // are ignored as in onTick.
            activity.tv_magicfx_sub_countsdown.setVisibility(View.GONE);
        } catch (Exception e) {
            // Ignore errors
        }
    }
}
