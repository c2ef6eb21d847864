package app.ui.images;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelsalio.fxcamera.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import app.data.effect.editable.EffectEntry;

@RunWith(RobolectricTestRunner.class)
public class AutoPlayHandlerTest {

    /** Page 1 plays paintings 3 and 4 in turn, switching every 2 s from the page's first build. */
    @Test
    public void pagePlaysItsPairOfPaintingsEveryTwoSeconds() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.pelsalio.fxcamera.com.squareup.picasso");
        Context context = RuntimeEnvironment.getApplication();
        String[] titles = context.getResources().getStringArray(R.array.paintings_titles);
        ImageTypesPagerAdapter adapter = new ImageTypesPagerAdapter(Arrays.asList(
                new EffectEntry(R.drawable.magicfx_main_bg_01, "Wings"),
                new EffectEntry(R.drawable.magicfx_main_bg_05, "Light Wave")));

        View page = (View) adapter.instantiateItem(new FrameLayout(context), 1);
        TextView painting = page.findViewById(R.id.list_item_title);
        assertEquals("Light Wave", ((TextView) page.findViewById(R.id.tv_wings)).getText().toString());
        assertEquals(titles[2], painting.getText().toString());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(titles[2], painting.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(titles[3], painting.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(titles[2], painting.getText().toString());
    }
}
