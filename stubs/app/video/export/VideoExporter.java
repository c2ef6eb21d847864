/*
 * Stand-in for the app's video exporter (GL renderer and encoder), which is not available. It
 * copies the input video to outputPath as it is: the stickers, the filter, the time range, size
 * and rotation are not drawn or applied. Progress goes to the listener as the bytes are copied,
 * up to 1.
 */
package app.video.export;

import android.content.res.Resources;

import com.pelsalio.fxcamera.utils.record.editVideo.view.BaseImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import app.video.filter.FilterFactory;

public class VideoExporter {

    public interface ExportProgressListener {
        void onProgress(float progress);
    }

    public String inputPath;
    public String outputPath;
    public int width;
    public int height;
    public int rotation;
    public FilterFactory.Filter filter;
    public ExportProgressListener progressListener;

    public void export(long startTime, long endTime, List<? extends BaseImageView> imageViews, Resources resources)
            throws IOException {
        long total = new File(inputPath).length();
        long copied = 0;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(inputPath); OutputStream out = new FileOutputStream(outputPath)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                copied += read;
                if (progressListener != null) {
                    progressListener.onProgress((float) copied / total);
                }
            }
        }
        if (progressListener != null && copied == 0) {
            progressListener.onProgress(1f);
        }
    }
}
