/*
 * Exposes one shared factory whose create builds a new ValueAnimatorImpl and wraps it in a fresh
 * AnimatorWrapper.
 */
package app.animation.core;

public class AnimatorProvider {

    public static final AnimatorWrapper.AnimatorFactory factory = new AnimatorWrapper.AnimatorFactory() {

        public AnimatorWrapper create() {
            ValueAnimatorImpl impl = new ValueAnimatorImpl();

            return new AnimatorWrapper(impl);
        }

    };

}
