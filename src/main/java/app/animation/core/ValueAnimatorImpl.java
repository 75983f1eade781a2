/*
 * Backs the AnimatorImpl contract with a platform ValueAnimator, delegating each setter and query
 * one to one. Listener registration adapts the marker tags into platform listeners. As a result,
 * callbacks receive the AnimatorWrapper stored in the tag instead of the platform Animator.
 */
package app.animation.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Interpolator;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class ValueAnimatorImpl extends AnimatorWrapper.AnimatorImpl {

    public final ValueAnimator animator;

    public ValueAnimatorImpl() {
        animator = new ValueAnimator();
    }

    @Override
    public void cancel() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    @Override
    public void setIntValues(int start, int end) {
        animator.setIntValues(start, end);
    }

    @Override
    public void setFloatValues(float start, float end) {
        animator.setFloatValues(start, end);
    }

    @Override
    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    @Override
    public float getFraction() {
        return animator.getAnimatedFraction();
    }

    @Override
    public int getValue() {
        // Unboxes the animated value as an Integer, which holds only after setIntValues. After
        // setFloatValues the value is a Float and this cast throws ClassCastException.
        return (Integer) animator.getAnimatedValue();
    }

    @Override
    public long getDuration() {
        return animator.getDuration();
    }


    @Override
    public void start() {
        animator.start();
    }

    @Override
    public void addListener(final ListenerTag listener) {
        // The tag must be an AnimatorListenerWrapper, because each event casts it back and passes
        // that wrapper's animator, not the platform Animator, to the callback.
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                AnimatorListenerWrapper listenerWrapper = (AnimatorListenerWrapper) listener;
                listenerWrapper.callback.onEnd(listenerWrapper.animator);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // The platform calls onAnimationEnd after onAnimationCancel when a started
                // animation is cancelled, so onEnd still runs after onCancel.
                AnimatorListenerWrapper listenerWrapper = (AnimatorListenerWrapper) listener;
                ((AnimatorWrapper.SimpleListener) listenerWrapper.callback).onCancel(listenerWrapper.animator);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                AnimatorListenerWrapper listenerWrapper = (AnimatorListenerWrapper) listener;
                ((AnimatorWrapper.SimpleListener) listenerWrapper.callback).onStart(listenerWrapper.animator);
            }
        });
    }

    @Override
    public void addUpdateListener(final UpdateTag listener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The tag must be an UpdateListenerWrapper; this runs on every frame, and
                // callbacks read the current values through the wrapper.
                UpdateListenerWrapper updateListenerWrapper = (UpdateListenerWrapper) listener;
                updateListenerWrapper.callback.onUpdate(updateListenerWrapper.animator);
            }
        });
    }

}
