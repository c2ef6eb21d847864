package app.ui.recorder;

import com.pelsalio.fxcamera.activity.videoPlayer.RecorderActivity;
import com.pelsalio.fxcamera.utils.record.ui.ProgressView;

/**
 * Progress listener for the RecorderActivity's ProgressView.
 */
public class RecorderProgressCallback implements ProgressView.ProgressListener {

    public RecorderProgressCallback(RecorderActivity activity) {
    }

    /**
     * All three recording callbacks are empty, so start, stop and pause get no reaction here.
     */
    @Override
    public void onRecordStart() {
        // Intentionally empty
    }

    @Override
    public void onRecordStop() {
        // Intentionally empty
    }

    @Override
    public void onRecordPause() {
        // Intentionally empty
    }
}
