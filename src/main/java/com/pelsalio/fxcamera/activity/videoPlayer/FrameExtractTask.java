/*
 * Pulls evenly spaced still frames from a video on a background thread and sends each to
 * RecorderActivity.frameHandler with its frame number. Once every frame is sent, the retriever is
 * released. Back on the main thread, the loading overlay is shown and a VideoMetadataLoader is
 * posted.
 */
package com.pelsalio.fxcamera.activity.videoPlayer;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;

import java.io.IOException;

import app.common.thread.MainThreadPoster;
import app.ui.recorder.VideoMetadataLoader;

public class FrameExtractTask extends AsyncTask {
    public final int frameCount;
    public final MediaMetadataRetriever retriever;
    public final int frameIntervalUs;
    public final RecorderActivity activity;

    public FrameExtractTask(RecorderActivity activity, int frameCount, MediaMetadataRetriever retriever,
                            int frameIntervalUs) {
        this.activity = activity;
        this.frameCount = frameCount;
        this.retriever = retriever;
        this.frameIntervalUs = frameIntervalUs;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        // Frame i is taken at i * frameIntervalUs microseconds, and OPTION_CLOSEST_SYNC snaps to
        // the nearest sync frame, so with a 2,375,000 µs interval frame 2 comes from near 4.75 s.
        for (int i = 0; i < frameCount; i++) {
            //根据帧率，截取帧数
            Bitmap scaledBitmap = retriever.getFrameAtTime(frameIntervalUs * i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            Message message = activity.frameHandler.obtainMessage();
            message.obj = scaledBitmap;
            message.arg1 = i;
            activity.frameHandler.sendMessage(message);
        }
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onPostExecute(Object o) {
        // frameBitmaps is null only after onDestroy, so a task that finishes after the screen is
        // gone does nothing.
        if (activity.frameBitmaps != null) {
            activity.mPopVideoPercentTv.setText("0%");
            activity.mPopVideoLoadingFl.setVisibility(View.VISIBLE);
            MainThreadPoster.getInstance().postNow(new VideoMetadataLoader(this));
        }
    }
}
