package app.support.common.util.navigation;

import android.app.Activity;
import android.content.Intent;

import com.pelsalio.fxcamera.app.AppApplication;

import java.util.List;

/**
 * Opens a page by name: ".activity.main.Main" is the app's com.pelsalio.fxcamera.activity.main.MainActivity.
 */
public class Navigator {
    public static Navigator instance;

    public static Navigator getInstance() {
        if (instance == null) {
            instance = new Navigator();
        }
        return instance;
    }

    /** The newest open activity that is not finishing, or null. */
    public Activity getCurrentActivity() {
        List<Activity> activities = AppApplication.instance.activities;
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    /**
     * Starts the page from the current activity, for a result when requestCode >= 0; with no
     * activity open there is nothing to start it from.
     */
    public void navigate(String page, Intent intent, int requestCode) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClassName(activity, activity.getPackageName() + page + "Activity");
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
