package app.core.lib.activity;

import com.pelsalio.fxcamera.activity.LaunchActivity;

/**
 * Posted by the launch screen: checks whether the app is ready to leave it.
 */
public class LaunchRunnable implements Runnable {
    public final LaunchActivity activity;

    public LaunchRunnable(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkInitialization();
    }
}
