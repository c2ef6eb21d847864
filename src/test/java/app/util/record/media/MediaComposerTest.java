package app.util.record.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;

import android.media.MediaFormat;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaComposerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mergeJoinsTwoPartsIntoANewFile() throws Exception {
        MediaComposer composer = new MediaComposer();
        byte[][] samples = {{1, 2, 3}, {4, 5}};
        for (byte[] sample : samples) {
            String path = new File(folder.getRoot(), sample[0] + ".mp4").getPath();
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
                    MediaFormat.createVideoFormat("video/avc", 320, 240), sample);
            composer.buildMediaPart(path);
            composer.stopRecord(null, composer);
        }

        String merged = composer.mergeVideo();

        assertNotEquals(composer.getMedaParts().get(0).path, merged);
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, Files.readAllBytes(new File(merged).toPath()));
    }
}
