package app.animation.core;

public class AnimAttrs {

    /**
     * This array has one entry, so the only valid index into it is 0.
     */
    public static final int[] attrs = {

            2130968735

    };

}
