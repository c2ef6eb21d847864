/*
 * Auto-scrolls a RecyclerView: startAutoPoll posts a task that scrolls 2 px on each axis and
 * reposts itself every 16 ms, about once per frame.
 */
package com.pelsalio.fxcamera.foundation.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that scrolls itself a few pixels every frame once startAutoPoll is called.
 */
public class AutoPollRecyclerView extends RecyclerView {

    public static final long TIME_AUTO_POLL = 16;

    public final Runnable autoPollTask = new Runnable() {
        @Override
        public void run() {
            scrollBy(2, 2);
            // Reposting keeps the loop going without end; calling startAutoPoll twice runs two
            // loops at double speed.
            postDelayed(this, TIME_AUTO_POLL);
        }
    };

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoPoll() {
        postDelayed(autoPollTask, TIME_AUTO_POLL);
    }
}
