/*
 * Stores each selected edit mode, NONE included, directly on the activity on the calling thread,
 * with no hop to the UI thread.
 */
package app.ui.recorder;

import app.ui.filter.FilterSelector;
import app.video.filter.EditMode;

import com.pelsalio.fxcamera.activity.videoPlayer.RecorderActivity;

public class RecorderTrackListener implements FilterSelector.FilterSelectionListener {

    public final RecorderActivity activity;

    public RecorderTrackListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterSelected(EditMode editMode) {
        activity.editMode = editMode;
    }
}
