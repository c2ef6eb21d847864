/*
 * Drives the app screen by screen under Robolectric. It first installs the manifest's content
 * providers, then builds the launcher activity and runs the main looper one simulated second at a
 * time. Each intent the current screen starts becomes the next screen, and the previous one is
 * paused and stopped before the next is built. The visible texts of each screen are printed once,
 * after its first second, by walking the view tree. The run ends when a screen starts nothing
 * within QUIET_SECONDS.
 */
package com.pelsalio.fxcamera;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as a user would (README): the manifest's launcher activity, then every activity
 * the app starts, printing each screen with its visible texts. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * A screen gets at most this many one-second looper steps to start another activity. With 10,
     * a screen that has started nothing by simulated second 10 ends the run.
     */
    static final int QUIET_SECONDS = 10;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Providers are registered before the launcher activity is built, so a screen that reads
        // one while it is created finds it in place.
        installProviders();
        // If the package has no launcher activity this is null, the loop never runs and nothing is
        // printed.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> current = null;
        for (int screen = 1; intent != null; screen++) {
            String name = intent.getComponent().getClassName();
            // asSubclass throws ClassCastException if the intent names a class that is not an
            // Activity.
            Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
            if (current != null) {
                // The old screen goes to the background as on a device. It is destroyed only if it
                // called finish, so a screen left on the back stack stays alive.
                current.pause().stop();
                if (current.get().isFinishing()) {
                    current.destroy();
                }
            }
            current = Robolectric.buildActivity(cls, intent).setup();
            // Cleared so that the wait below ends only on an intent taken from the application
            // after the new screen was set up.
            intent = null;
            // Example: a screen that starts the next one 2.5 s after opening is found at second ==
            // 2, after the looper has reached 3 s, and the loop exits early.
            for (int second = 0; second < QUIET_SECONDS && intent == null; second++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
                // Printing after the first second lets work posted during setup, such as text set
                // by a delayed post, show up in the output.
                if (second == 0) {
                    System.out.println("== screen " + screen + ": " + name);
                    printTexts(current.get().getWindow().getDecorView());
                }
                // Takes the oldest started intent not yet taken, or null if there is none.
                intent = shadowOf(app).getNextStartedActivity();
            }
            if (intent == null) {
                System.out.println("   (no new screen for " + QUIET_SECONDS + " s; "
                        + (current.get().isFinishing() ? "the app closed)" : "stopping)"));
            }
        }
    }

    /** What Android does at the process start and Robolectric does not: the manifest's providers. */
    static void installProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            // A provider class named in the manifest that cannot be loaded throws
            // ClassNotFoundException, which stops the whole run.
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                    provider.authority);
        }
    }

    /**
     * Walks the tree depth-first in child order. TextView subclasses such as buttons are printed
     * too, and newlines are written as \n so each text stays on one output line.
     */
    static void printTexts(View view) {
        // isShown is false when this view or an ancestor is not VISIBLE, so the whole hidden
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   \"" + ((TextView) view).getText().toString().replace("\n", "\\n") + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
