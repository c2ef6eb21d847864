package shared.app.core.anim;

import android.animation.TimeInterpolator;

/**
 * Runs the animation's values in the first third of each cycle, twice over, and rests for the
 * rest: a short double shake, then a pause.
 */
public class ShakeInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        if (input >= 1f / 3f) {
            return 1f;
        }
        float t = input * 6f;
        return t < 1f ? t : t - 1f;
    }
}
