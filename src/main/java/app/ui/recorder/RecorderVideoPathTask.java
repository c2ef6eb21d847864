/*
 * Hands the activity's single video path to its video view as a one-item list, then loads the
 * video frames once the path is set.
 */
package app.ui.recorder;

import com.pelsalio.fxcamera.activity.videoPlayer.RecorderActivity;

import java.util.ArrayList;

public class RecorderVideoPathTask implements Runnable {

    public final RecorderActivity activity;

    public RecorderVideoPathTask(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<String> pathList = new ArrayList<String>();
        pathList.add(activity.videoPath);
        activity.mVideoView.setVideoPath(pathList);
        activity.loadVideoFrames();
    }
}
