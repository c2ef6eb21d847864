package com.pelsalio.fxcamera.utils.record.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pelsalio.fxcamera.R;

/**
 * The focus ring: shown centred on the tapped point, then marked with the camera's answer
 * (success or failure) and hidden a second later.
 */
public class FocusImageView extends ImageView {
    public static final long HIDE_DELAY = 1000;

    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public FocusImageView(Context context) {
        this(context, null);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startFocus(Point point) {
        removeCallbacks(hideRunnable);
        setImageResource(R.drawable.focus_focusing);
        // The layout's size, as a ring that was never shown has not been measured yet.
        setX(point.x - getLayoutParams().width / 2f);
        setY(point.y - getLayoutParams().height / 2f);
        setVisibility(View.VISIBLE);
    }

    public void onFocusSuccess() {
        setImageResource(R.drawable.focus_succeed);
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, HIDE_DELAY);
    }

    public void onFocusFailed() {
        setImageResource(R.drawable.focus_failed);
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, HIDE_DELAY);
    }
}
