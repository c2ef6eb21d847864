/*
 * Shows a sticker at its bitmap's own size. For a GIF, it steps through the frames list every
 * FRAME_DELAY ms with a self-posting runnable that setGif starts and onDetachedFromWindow stops. A
 * touch drags the view in raw screen coordinates from the finger-down point once the finger passes
 * the touch slop. A release without a drag calls the listener's onEdit. setInEdit toggles a white
 * outline drawn over the image. getPosX and getPosY give the top-left that centres it on the size
 * passed to setScreenSize.
 */
package com.pelsalio.fxcamera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.pelsalio.fxcamera.utils.record.editVideo.view.BaseImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker over the camera: shows its bitmap (a GIF shows its frames in turn), is dragged with
 * a finger, and a tap tells the operation listener to edit it. In edit it is framed.
 */
public class StickerView extends BaseImageView {
    public static final long FRAME_DELAY = 100;

    public interface OperationListener {
        void onEdit(StickerView stickerView);
    }

    public Bitmap bitmap;
    /**
     * Frames for a GIF. setBitmaps replaces the list reference rather than copying it.
     */
    public List<Bitmap> bitmaps = new ArrayList<>();
    public int frameIndex;
    public boolean isGif;
    public int gifId;
    public boolean inEdit;
    public int screenWidth;
    public int screenHeight;
    public OperationListener operationListener;
    public final Paint framePaint = new Paint();
    /**
     * Pixels a finger may move before a touch counts as a drag.
     */
    public final int touchSlop;
    /**
     * downRawX and downRawY are screen coordinates at finger down. downX and downY are the view's
     * position at that moment.
     */
    public float downRawX;
    public float downRawY;
    public float downX;
    public float downY;
    /**
     * Stays true from the first move past the slop until the next finger down, so a drag that
     * returns to its start is still not a tap.
     */
    public boolean dragged;

    public final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // With isGif false or no frames, nothing is reposted and the frame chain ends.
            if (isGif && !bitmaps.isEmpty()) {
                // Wraps around, e.g. with 3 frames index 2 goes to 0.
                frameIndex = (frameIndex + 1) % bitmaps.size();
                setImageBitmap(bitmaps.get(frameIndex));
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public StickerView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
    }

    public void setScreenSize(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    /** The still image; the sticker takes its size. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        // The stored size drives onMeasure and the centring in getPosX and getPosY. A null bitmap
        // throws here at getWidth.
        setViewWidth(bitmap.getWidth());
        setViewHeight(bitmap.getHeight());
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setGif(boolean isGif) {
        this.isGif = isGif;
        // Removing any pending run first keeps repeated setGif calls from starting parallel chains
        // that would step frames faster.
        removeCallbacks(nextFrame);
        // Posted whatever isGif is. With false, the first run does nothing and the chain ends.
        postDelayed(nextFrame, FRAME_DELAY);
    }

    public void setGifId(int gifId) {
        this.gifId = gifId;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** Left of the sticker centred on the screen. */
    public float getPosX() {
        // Example: screen width 1080 and sticker width 200 give 440.
        return (screenWidth - getViewWidth()) / 2;
    }

    /** Top of the sticker centred on the screen. */
    public float getPosY() {
        return (screenHeight - getViewHeight()) / 2;
    }

    /** As big as its bitmap, whatever the parent's layout params say. */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a bitmap the normal ImageView measurement applies.
        if (bitmap == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The float size is truncated to whole pixels.
            setMeasuredDimension((int) getViewWidth(), (int) getViewHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because setX and setY move the view, which would shift
                // view-relative event coordinates during the drag.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                dragged = false;
                // Returning true on the finger down is what lets the move and up events of this
                // gesture reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // A move past the slop on either axis starts the drag.
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragged = true;
                }
                if (dragged) {
                    // Example: finger down at raw x 100 with the view at x 50, slop 24, finger now
                    // at raw 130. dx = 30 passes the slop, so setX(80).
                    setX(downX + dx);
                    setY(downY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A release with no drag counts as a tap and asks the listener to edit this
                // sticker.
                if (!dragged && operationListener != null) {
                    operationListener.onEdit(this);
                }
                return true;
            default:
                // Cancel and other actions are consumed with no effect, leaving dragged as it was.
                return true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (inEdit) {
            // Inset by 1 px so the 2 px stroke, centred on the rect edge, stays inside the view's
            // bounds.
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, framePaint);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the frame chain so the runnable does not keep rescheduling itself after the view
        // leaves the window.
        removeCallbacks(nextFrame);
        super.onDetachedFromWindow();
    }
}
