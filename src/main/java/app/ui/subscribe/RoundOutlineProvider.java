package app.ui.subscribe;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounds the corners (16 dp) of the view it is set on, once the view clips to its outline.
 */
public class RoundOutlineProvider extends ViewOutlineProvider {

    public final float radius;

    public RoundOutlineProvider(Context context) {
        radius = 16 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
