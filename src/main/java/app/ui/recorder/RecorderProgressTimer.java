/*
 * Countdown that fills the activity's loading bar and percent label on each tick and ends at 100.
 */
package app.ui.recorder;

import android.os.CountDownTimer;
import android.widget.ProgressBar;

import com.pelsalio.fxcamera.activity.videoPlayer.RecorderActivity;

public class RecorderProgressTimer extends CountDownTimer {

    public final RecorderActivity activity;

    public RecorderProgressTimer(RecorderActivity activity, long millisInFuture, long countdownInterval) {
        super(millisInFuture, countdownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        ProgressBar progressBar = activity.mPbLoading;
        // The percent is measured against a fixed 8000 ms span, not millisInFuture: with 6000 ms
        // left, (8000 - 6000) / 8000 * 100 gives 25.
        int percent = (int) ((8000L - millisUntilFinished) / 8000.0F * 100.0F);
        progressBar.setProgress(percent);
        activity.mPopVideoPercentTv.setText(percent + "%");
    }

    @Override
    public void onFinish() {
        // Set directly because the last tick can fall short of 100.
        activity.mPbLoading.setProgress(100);
        activity.mPopVideoPercentTv.setText("100%");
    }
}
