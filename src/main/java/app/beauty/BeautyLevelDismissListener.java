/*
 * Passes a PopupWindow dismissal on to BeautyLevelPopup.Callback, handing over the level the popup
 * holds when it closes.
 */
package app.beauty;

import android.widget.PopupWindow;

/**
 * When the popup closes, the callback gets the selected level.
 */
public class BeautyLevelDismissListener implements PopupWindow.OnDismissListener {
    public final BeautyLevelPopup popup;
    public final BeautyLevelPopup.Callback callback;

    public BeautyLevelDismissListener(BeautyLevelPopup popup, BeautyLevelPopup.Callback callback) {
        this.popup = popup;
        this.callback = callback;
    }

    @Override
    public void onDismiss() {
        // This reads beautyLevel at dismiss time, so the last selectLevel call decides the value.
        callback.onDismiss(popup.beautyLevel);
    }
}
