/*
 * A ViewPager that, once setSpeedScroller is called, swaps ViewPager's private mScroller field by
 * reflection for a SpeedScroller. That scroller ignores the duration each startScroll is given and
 * uses its own fixed one. If the field is missing or cannot be set, the exception is printed and
 * the default scroller stays.
 */
package com.pelsalio.fxcamera.widget.viewpagerutil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page switches can be given a fixed duration.
 */
public class ClipViewPager extends ViewPager {

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every later page switch scrolls for duration ms: ViewPager's own scroller is replaced.
     */
    public void setSpeedScroller(int duration) {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            // The field is private to ViewPager, so it must be made accessible before set.
            scroller.setAccessible(true);
            scroller.set(this, new SpeedScroller(getContext(), duration));
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    public static class SpeedScroller extends Scroller {

        public final int duration;

        public SpeedScroller(Context context, int duration) {
            super(context);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
            // Only this five-argument form is overridden. The four-argument startScroll keeps
            // Scroller's default duration.
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
