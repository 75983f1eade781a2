package app.animation.core;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import a.l.a.a.a_2;
import a.l.a.a.b_2;
import a.l.a.a.c_2;

public class AnimUtils {

    public static final Interpolator defaultInterpolator = new b_2();

    // The other interpolators are created once on class load but not kept.
    static {
        new a_2();
        new c_2();
        new DecelerateInterpolator();
    }

    /**
     * The scaled span is rounded before from is added. For example, from 10, to 20 and fraction
     * 0.25 give round(2.5) = 3, so the result is 13.
     */
    public static int lerp(int from, int to, float fraction) {
        return Math.round(fraction * (to - from)) + from;
    }

}
