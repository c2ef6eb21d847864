package app.ui.subscribe;

import com.pelsalio.fxcamera.activity.subscribe.MagicfxSecondActivity;

/**
 * A Runnable that does nothing.
 */
public class NoopRunnable implements Runnable {

    public NoopRunnable(MagicfxSecondActivity activity) {
    }

    /**
     * Running this has no effect, so it can fill any Runnable slot.
     */
    @Override
    public void run() {
        // No action
    }
}
