package app.gif.render;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;

import com.pelsalio.fxcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GifDecoderTest {

    /** Every effect's GIF decodes to its two frames, which differ. */
    @Test
    public void eachEffectGifDecodesToTwoFrames() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (int gifId : new int[]{R.raw.main_first, R.raw.main_second, R.raw.main_third, R.raw.main_fourth, R.raw.main_fiveth}) {
            GifDecoder decoder = new GifDecoder();
            decoder.read(resources.openRawResource(gifId));
            shadowOf(getMainLooper()).idle();

            assertEquals(2, decoder.frameCount);
            assertNotEquals(decoder.getFrame(0).getPixel(0, 0), decoder.getFrame(1).getPixel(0, 0));
        }
    }
}
