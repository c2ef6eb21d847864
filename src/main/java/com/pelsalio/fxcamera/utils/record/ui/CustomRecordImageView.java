/*
 * Scales the button about its centre between full size and 80 %, taking 500 ms each way. The pulse
 * repeats until stopRecordAnim clears it.
 */
package com.pelsalio.fxcamera.utils.record.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * The record button: pulses while recording.
 */
public class CustomRecordImageView extends ImageView {

    public CustomRecordImageView(Context context) {
        this(context, null);
    }

    public CustomRecordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRecordAnim() {
        // Both pivots are 0.5 relative to the view, so it shrinks toward its centre rather than
        // its top-left corner.
        ScaleAnimation pulse = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(500);
        // REVERSE makes each repeat grow back smoothly instead of jumping to full size.
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        startAnimation(pulse);
    }

    public void stopRecordAnim() {
        clearAnimation();
    }
}
