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
    public void onPageScrollStateChanged(int i) {
        // No action
    }

    /**
     * Invalidates the images frame on every call so that it redraws; nothing happens while
     * flMainImages is null.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {
        FrameLayout flMainImages = activity.flMainImages;
        if (flMainImages != null) {
            flMainImages.invalidate();
        }
    }

    @Override
    public void onPageSelected(int i) {
        // No action
    }
}
