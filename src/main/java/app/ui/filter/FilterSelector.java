package app.ui.filter;

import app.video.filter.EditMode;

/**
 * Filter selection: the camera view and the preview view take a listener for the chosen mode.
 */
public class FilterSelector {

    public interface FilterSelectionListener {
        void onFilterSelected(EditMode editMode);
    }
}
