package app.animation.core;

import android.os.Build;

public class AnimatorProvider {

    public static final AnimatorWrapper.AnimatorFactory factory = new AnimatorWrapper.AnimatorFactory() {

        // Each call builds a new backend and a new wrapper. Nothing is cached or shared between
        // callers.
        public AnimatorWrapper create() {
            int sdkInt = Build.VERSION.SDK_INT;
            ValueAnimatorImpl impl = new ValueAnimatorImpl();

            return new AnimatorWrapper(impl);
        }

    };

}
