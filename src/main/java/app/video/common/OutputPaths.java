package app.video.common;

import android.os.Environment;

import java.io.File;

/**
 * Where exported videos go: a folder under external storage, created when this class loads.
 */
public class OutputPaths {
    public static final String DIRECTORY =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/paintingfx/export/";

    static {
        new File(DIRECTORY).mkdirs();
    }
}
