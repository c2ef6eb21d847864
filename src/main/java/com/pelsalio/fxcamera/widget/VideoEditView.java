package com.pelsalio.fxcamera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bar of the video edit controls under the preview.
 */
public class VideoEditView extends LinearLayout {

    public VideoEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
