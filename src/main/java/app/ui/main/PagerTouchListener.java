/*
 * Forwards every touch on the view it is attached to into the activity's main image pager and
 * returns the pager's handled result, so swipes on that view move the pager.
 */
package app.ui.main;

import android.view.MotionEvent;
import android.view.View;

import com.pelsalio.fxcamera.activity.main.MainActivity;

/**
 * Handles touch events for the ViewPager.
 */
public class PagerTouchListener implements View.OnTouchListener {

    public final MainActivity activity;

    public PagerTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.pagerMainImages.dispatchTouchEvent(event);
    }
}
