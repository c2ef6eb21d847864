/*
 * Copies the index of each newly selected page into the activity's selectPosition; the scroll
 * callbacks do nothing.
 */
package app.ui.main;

import androidx.viewpager.widget.ViewPager;

import com.pelsalio.fxcamera.activity.main.MainActivity;

/**
 * Tracks current page position in the ViewPager.
 */
public class MainPageTracker implements ViewPager.OnPageChangeListener {

    public final MainActivity activity;

    public MainPageTracker(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Updated on selection only, so a partial drag that snaps back leaves the value unchanged.
        activity.selectPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // No action
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // No action
    }
}
