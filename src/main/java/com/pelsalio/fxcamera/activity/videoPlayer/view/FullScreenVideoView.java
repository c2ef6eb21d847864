/*
 * A video view that takes all the space its parent's measure specs allow and swallows every touch.
 */
package com.pelsalio.fxcamera.activity.videoPlayer.view;

import android.view.MotionEvent;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The inherited measurement runs first, then its result is overwritten with the plain spec
        // sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = getDefaultSize(0, widthMeasureSpec);
        final int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the event, so VideoView's own touch handling never runs.
        return true;
    }

    protected FullScreenVideoView() {
        super(null);
    }
}
