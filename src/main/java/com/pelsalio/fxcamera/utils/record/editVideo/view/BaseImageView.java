/*
 * Keeps an overlay image's rotation, size and showing times as public fields, with setters that
 * only store each value. This class reads none of them itself. StickerView takes its measured size
 * and its centred position from viewWidth and viewHeight.
 */
package com.pelsalio.fxcamera.utils.record.editVideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image laid over the video: its rotation and size, and the span of the video (start to end
 * time, ms) it shows in.
 */
public class BaseImageView extends ImageView {
    public float rotateDegree;
    /**
     * Size in pixels as set by the caller. It is kept apart from the view's measured size until a
     * subclass chooses to use it.
     */
    public float viewWidth;
    public float viewHeight;
    /**
     * startTime, endTime and timeStamp have setters but no getters here, so callers read the
     * public fields directly.
     */
    public long startTime;
    public long endTime;
    public long timeStamp;

    public BaseImageView(Context context) {
        this(context, null);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getRotateDegree() {
        return rotateDegree;
    }

    public void setRotateDegree(float rotateDegree) {
        this.rotateDegree = rotateDegree;
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(float viewWidth) {
        this.viewWidth = viewWidth;
    }

    public float getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(float viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
