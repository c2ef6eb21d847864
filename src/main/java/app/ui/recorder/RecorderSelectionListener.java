/*
 * Applies a chosen edit mode to the activity on the UI thread and keeps the current mode when NONE
 * is chosen.
 */
package app.ui.recorder;

import app.ui.filter.FilterSelector;
import app.video.filter.EditMode;

import com.pelsalio.fxcamera.activity.videoPlayer.RecorderActivity;

public class RecorderSelectionListener implements FilterSelector.FilterSelectionListener {

    public final RecorderActivity activity;

    public RecorderSelectionListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterSelected(final EditMode editMode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skipping NONE here differs from RecorderTrackListener, which stores any mode,
                // NONE included.
                if (editMode != EditMode.NONE) {
                    activity.editMode = editMode;
                }
            }
        });
    }
}
