/*
 * Pairs an animator wrapper with an update callback; ValueAnimatorImpl casts this tag back on each
 * frame to call onUpdate with the wrapper.
 */
package app.animation.core;

public class UpdateListenerWrapper implements AnimatorWrapper.AnimatorImpl.UpdateTag {

    public final AnimatorWrapper animator;
    public final AnimatorWrapper.UpdateCallback callback;

    public UpdateListenerWrapper(AnimatorWrapper animator, AnimatorWrapper.UpdateCallback callback) {
        this.animator = animator;
        this.callback = callback;
    }
}
