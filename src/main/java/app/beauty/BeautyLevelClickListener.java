package app.beauty;

import android.view.View;

/**
 * A tap on a level view selects the level in its tag.
 */
public class BeautyLevelClickListener implements View.OnClickListener {
    public final BeautyLevelPopup popup;

    public BeautyLevelClickListener(BeautyLevelPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.selectLevel((Integer) v.getTag());
    }
}
