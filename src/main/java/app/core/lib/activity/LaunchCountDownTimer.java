/*
 * Drives the launch screen's progress bar and percent label from CountDownTimer ticks, turning
 * elapsed time into a 0 to 100 percent.
 */
package app.core.lib.activity;

import android.os.CountDownTimer;

import com.pelsalio.fxcamera.activity.LaunchActivity;

/**
 * Runs the launch screen's bar and percent text from 0 to 100 over the timer's length.
 */
public class LaunchCountDownTimer extends CountDownTimer {
    public final LaunchActivity activity;
    public final long millisInFuture;

    public LaunchCountDownTimer(LaunchActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.millisInFuture = millisInFuture;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This is the elapsed share of the total: with 3000 ms total and 1200 ms left, (1800 *
        // 100) / 3000 = 60. Multiplying before dividing keeps the long math from truncating to 0.
        showProgress((int) ((millisInFuture - millisUntilFinished) * 100 / millisInFuture));
    }

    @Override
    public void onFinish() {
        // Ticks stop short of the end, so finish sets 100 explicitly.
        showProgress(100);
    }

    public void showProgress(int percent) {
        activity.mProgressBar.setProgress(percent);
        activity.tv_progress_percents.setText(percent + "%");
    }
}
