/*
 * Draws the record bar from the composer's media parts on every draw, mapping milliseconds to
 * pixels as ms × width / maxDuration. startRecord and stopRecord set the flags and tell the
 * listener. startProgress makes onDraw schedule itself every frame, so the bar follows the parts'
 * durations as they grow. onDraw also raises onRecordPause once per recording, when the running
 * part reaches countDownTime or all parts reach maxDuration. overTime blocks repeats until
 * startRecord clears it.
 */
package com.pelsalio.fxcamera.utils.record.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.util.record.media.MediaComposer;

/**
 * The record bar: the composer's parts one after another across the width (maxDuration ms is the
 * whole width), a part flagged for removal in another colour, the running part growing while
 * the progress runs, and the "enough time" mark at ENOUGH_TIME.
 */
public class ProgressView extends View {
    public static final long ENOUGH_TIME = 1000;
    /**
     * Pixels cut from the right end of each part so neighbours stay apart, and also the width of
     * the enough-time mark.
     */
    public static final int GAP = 2;

    public interface ProgressListener {
        void onRecordStart();

        void onRecordStop();

        /** The running part reached the count-down time or the bar is full. */
        void onRecordPause();
    }

    public MediaComposer composer;
    /**
     * Starts at 1 so the pixel mapping has a non-zero divisor before setMaxDuration is called.
     */
    public int maxDuration = 1;
    /**
     * Zero or less turns the count-down check off, leaving only the full-bar check.
     */
    public float countDownTime;
    public boolean showEnoughTime;
    public boolean recording;
    public boolean progressRunning;
    public boolean overTime;
    public ProgressListener listener;
    public final Paint partPaint = new Paint();
    public final Paint removePaint = new Paint();
    public final Paint markPaint = new Paint();

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        partPaint.setColor(Color.rgb(255, 200, 0));
        removePaint.setColor(Color.RED);
        markPaint.setColor(Color.WHITE);
    }

    public void setMaxDuration(int maxDuration, boolean showEnoughTime) {
        this.maxDuration = maxDuration;
        this.showEnoughTime = showEnoughTime;
        invalidate();
    }

    public void setCountDownTime(float countDownTime) {
        this.countDownTime = countDownTime;
    }

    public void setShowEnouchTime(boolean showEnoughTime) {
        this.showEnoughTime = showEnoughTime;
        invalidate();
    }

    public void setData(MediaComposer composer) {
        this.composer = composer;
        invalidate();
    }

    public void setOverTimeClickListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        recording = true;
        // Cleared so onRecordPause can fire again for this new recording.
        overTime = false;
        if (listener != null) {
            listener.onRecordStart();
        }
    }

    /** Redraws on every frame while recording, so the running part grows. */
    public void startProgress() {
        progressRunning = true;
        invalidate();
    }

    public void stopRecord() {
        recording = false;
        // Ends the per-frame redraw loop that startProgress began.
        progressRunning = false;
        if (listener != null) {
            listener.onRecordStop();
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        long total = 0;
        long runningPart = 0;
        if (composer != null) {
            for (MediaComposer.MediaPart part : composer.getMedaParts()) {
                long duration = part.getDuration();
                // Example: width 1000 px, maxDuration 10000 ms, parts of 2000 and 3000 ms. The
                // first spans 0 to 198 px, the second 200 to 498 px.
                float left = (float) total * width / maxDuration;
                float right = (float) (total + duration) * width / maxDuration - GAP;
                // Math.max keeps a part shorter than GAP pixels as an empty rect instead of an
                // inverted one.
                canvas.drawRect(left, 0, Math.max(left, right), height, part.remove ? removePaint : partPaint);
                total += duration;
                // Holds the duration of the last part flagged as recording. It stays 0 when no
                // part is flagged.
                if (part.recording) {
                    runningPart = duration;
                }
            }
        }
        if (showEnoughTime) {
            // With width 1000 px and maxDuration 10000 ms, the 1000 ms mark sits at x = 100.
            float x = (float) ENOUGH_TIME * width / maxDuration;
            canvas.drawRect(x, 0, x + GAP, height, markPaint);
        }
        // Fires only while recording, only once, and only with a listener. Either the count-down
        // or the full bar is enough.
        if (recording && !overTime && listener != null
                && ((countDownTime > 0 && runningPart >= countDownTime) || total >= maxDuration)) {
            overTime = true;
            listener.onRecordPause();
        }
        if (progressRunning) {
            // Schedules the next frame's draw. The loop stops as soon as stopRecord clears
            // progressRunning.
            postInvalidateOnAnimation();
        }
    }
}
