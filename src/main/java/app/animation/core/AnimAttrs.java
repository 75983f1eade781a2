/*
 * Holds a one-element int array naming the animColorPrimary theme attribute.
 */
package app.animation.core;

import com.evtenia.withme.R;

public class AnimAttrs {

    public static final int[] attrs = {

            R.attr.animColorPrimary

    };

}
