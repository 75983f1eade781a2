/*
 * Pairs an animator wrapper with its end callback as a listener tag, so ValueAnimatorImpl can cast
 * the tag back and forward events.
 */
package app.animation.core;

public class AnimatorListenerWrapper implements AnimatorWrapper.AnimatorImpl.ListenerTag {

    public final AnimatorWrapper animator;
    public final AnimatorWrapper.EndCallback callback;

    public AnimatorListenerWrapper(AnimatorWrapper animator, AnimatorWrapper.EndCallback callback) {
        this.animator = animator;
        this.callback = callback;
    }
}
