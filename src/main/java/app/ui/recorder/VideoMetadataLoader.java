/*
 * Exports the activity's video through a VideoExporter. It sets the first base image view to span
 * the whole video, reads size and rotation from the file, picks a filter from the edit mode and
 * writes to a new timestamped file. Progress reaches the activity's progressHandler as what-5
 * messages carrying the float, and a what-4 message follows the export.
 */
package app.ui.recorder;

import android.media.MediaMetadataRetriever;
import android.os.Message;

import com.pelsalio.fxcamera.activity.videoPlayer.FrameExtractTask;
import com.pelsalio.fxcamera.widget.StickerView;

import app.video.common.OutputPaths;
import app.video.export.VideoExporter;
import app.video.filter.EditMode;
import app.video.filter.FilterFactory;

import java.io.IOException;

public class VideoMetadataLoader implements Runnable {

    public final FrameExtractTask owner;

    public VideoMetadataLoader(FrameExtractTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A failure here, such as an empty baseImageViews list, is logged and the export still
        // goes on.
        try {
            owner.activity.baseImageViews.get(0).setStartTime(0L);
            owner.activity.baseImageViews.get(0).setEndTime(owner.activity.mVideoView.getVideoDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }

        StickerView stickerView = owner.activity.selectedSticker;
        VideoExporter videoExporter = new VideoExporter();
        videoExporter.inputPath = owner.activity.videoPath;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoExporter.inputPath);

        String videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String orientation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The three metadata strings must be present and numeric; a missing value makes parseInt
        // or the equals check throw, which ends run before the export.
        videoExporter.width = Integer.parseInt(videoWidth);
        videoExporter.height = Integer.parseInt(videoHeight);

        if (orientation.equals("180") && Integer.parseInt(videoWidth) > Integer.parseInt(videoHeight)) {
            videoExporter.rotation = 180;
        } else {
            videoExporter.rotation = Integer.parseInt(orientation);
        }

        // Epoch milliseconds give each export its own file name; the path is kept on the activity
        // as well as on the exporter.
        owner.activity.outputPath = OutputPaths.DIRECTORY + System.currentTimeMillis() + ".mp4";

        if (owner.activity.editMode == null || owner.activity.editMode == EditMode.NONE) {
            videoExporter.filter = null;
        } else {
            videoExporter.filter = FilterFactory.create(owner.activity.editMode);
        }

        videoExporter.outputPath = owner.activity.outputPath;
        videoExporter.progressListener = new VideoExporter.ExportProgressListener() {
            @Override
            public void onProgress(float progress) {
                Message msg = Message.obtain();
                msg.obj = progress;
                msg.what = 5;
                owner.activity.progressHandler.sendMessage(msg);
            }
        };

        try {
            // An IOException is only logged, so the what-4 message below is sent whether or not
            // the export succeeded.
            videoExporter.export(0, owner.activity.mVideoView.getVideoDuration() * 1000,
                    owner.activity.baseImageViews, owner.activity.getResources());
        } catch (IOException e) {
            e.printStackTrace();
        }
        owner.activity.progressHandler.sendEmptyMessage(4);
    }
}
