/*
 * Draws an overlay drawable over the image, shifted along one axis by an offset. onLayout sizes
 * the overlay to one and a half times the view's length on that axis.
 */
package com.pelsalio.fxcamera.foundation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CoolImageView extends AppCompatImageView {

    public Drawable overlayDrawable;

    // 偏移量
    public int offsetX;
    // offsetY
    public int offsetY;
    // 控件方向
    public boolean vertical;
    // side length
    public int sideLength;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The translation happens after the image is drawn, so only the overlay moves.
        if (vertical) {
            // 纵向偏移
            canvas.translate(0, offsetY);
        } else {
            // 横向偏移
            canvas.translate(offsetX, 0);
        }

        overlayDrawable.draw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // E.g. a vertical view 200 px tall gets an overlay 300 px tall and as wide as the view.
        if (vertical) {
            sideLength = 3 * getMeasuredHeight() / 2;
            overlayDrawable.setBounds(0, 0, getMeasuredWidth(), sideLength);
        } else {
            sideLength = 3 * getMeasuredWidth() / 2;
            overlayDrawable.setBounds(0, 0, sideLength, getMeasuredHeight());
        }

    }

    public CoolImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
