/*
 * Clips every draw of the image to a rounded rectangle covering the whole view, so the ImageView
 * content appears with rounded corners.
 */
package com.pelsalio.fxcamera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn with rounded corners (8 dp).
 */
public class RoundImageView extends ImageView {

    public final Path clipPath = new Path();
    public final float radius;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 8 dp to pixels, e.g. density 2.75 gives 22 px.
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on each draw so the path follows the current size and does not pile up
        // rectangles.
        clipPath.reset();
        clipPath.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        // The clip must be set before super.onDraw so the image is drawn inside it.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
