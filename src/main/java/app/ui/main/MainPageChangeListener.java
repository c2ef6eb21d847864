/*
 * Redraws the activity's image frame on every scroll step so it follows the pager's movement;
 * selection and scroll-state changes are ignored.
 */
package app.ui.main;

import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.pelsalio.fxcamera.activity.main.MainActivity;

/**
 * Handles page change events for the ViewPager.
 */
public class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // No action
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        FrameLayout flMainImages = activity.flMainImages;
        // A null frame skips the redraw instead of throwing.
        if (flMainImages != null) {
            flMainImages.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // No action
    }
}
