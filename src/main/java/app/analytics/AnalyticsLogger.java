/*
 * Writes one info line to the Android log under the Analytics tag for each ad event (loaded, shown
 * or impression), followed by the ad type.
 */
package app.analytics;

import android.util.Log;

/**
 * Ad events, written to the log.
 */
public class AnalyticsLogger {
    public static final String TAG = "Analytics";

    public static void logAdLoaded(String adType) {
        Log.i(TAG, "ad loaded: " + adType);
    }

    public static void logAdShown(String adType) {
        Log.i(TAG, "ad shown: " + adType);
    }

    public static void logAdImpression(String adType) {
        Log.i(TAG, "ad impression: " + adType);
    }
}
