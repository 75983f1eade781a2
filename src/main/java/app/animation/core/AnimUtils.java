/*
 * Supplies a shared fast-out-slow-in interpolator and an integer linear interpolation helper.
 */
package app.animation.core;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class AnimUtils {

    public static final Interpolator defaultInterpolator = new FastOutSlowInInterpolator();

    // The other interpolators are created once on class load but not kept.
    static {
        new FastOutLinearInInterpolator();
        new LinearOutSlowInInterpolator();
        new DecelerateInterpolator();
    }

    /**
     * Scales the span by the fraction, rounds it, then adds the start. For example, from 10 to 20
     * at 0.25 gives round(2.5) = 3, so 13. Fractions outside 0 to 1 extrapolate past either end.
     */
    public static int lerp(int from, int to, float fraction) {
        return Math.round(fraction * (to - from)) + from;
    }

}
