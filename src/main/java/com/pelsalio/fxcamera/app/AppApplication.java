/*
 * Sets up the application: it records the display size, tracks live activities for Navigator,
 * starts Branch and runs the purchase check. When the check ends, either way, ready becomes true
 * and a sticky InitializationEvent goes out.
 */
package com.pelsalio.fxcamera.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.core.lib.event.InitializationEvent;
import app.core.task.AsyncRequest;
import app.manager.AccountManager;
import io.branch.referral.Branch;

/**
 * The application: display size, the open activities (for Navigator), Branch, and the purchase
 * check at start, after which the app is ready and a sticky InitializationEvent is posted.
 */
public class AppApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public static AppApplication instance;
    public static int displayWidth;
    public static int displayHeight;

    /** Created and not yet destroyed activities, oldest first. */
    public final List<Activity> activities = new ArrayList<>();
    public boolean ready;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set first so that static helpers can reach the context.
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The display size is captured once, here only, and never refreshed.
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;
        registerActivityLifecycleCallbacks(this);
        Branch.getAutoInstance(this);
        // This uses onFinally rather than onSuccess so that a failed store query still unblocks
        // launch; ready does not depend on the subscription result.
        AccountManager.getInstance().getPurchaseCheck().onFinally(new AsyncRequest.RequestCallback<Boolean>() {
            @Override
            public void onResult(AsyncRequest<Boolean> request) {
                ready = true;
                // The event is posted sticky so that a subscriber registering after the check
                // still receives it.
                EventBus.getDefault().postSticky(new InitializationEvent());
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Activities are appended on create and removed on destroy, keeping the newest last for
        // getCurrentActivity.
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
