/*
 * Defines the animator abstraction: an AnimatorWrapper holds an AnimatorImpl backend, and callback
 * interfaces receive end and update events. Listeners are registered on the backend as marker
 * tags. ValueAnimatorImpl casts those tags back to the listener wrapper classes to reach both the
 * callback and the wrapper it should report.
 */
package app.animation.core;

import android.view.animation.Interpolator;

public class AnimatorWrapper {

    public interface AnimatorFactory {
    }

    public interface EndCallback {
        void onEnd(AnimatorWrapper animator);
    }

    public interface UpdateCallback {
        void onUpdate(AnimatorWrapper animator);
    }

    /**
     * No-op base for end callbacks. For start and cancel events ValueAnimatorImpl casts the
     * registered callback to this class, so callbacks passed through addListener must extend it.
     */
    public static class SimpleListener implements EndCallback {

        @Override
        public void onEnd(AnimatorWrapper animator) {

        }

        public void onStart(AnimatorWrapper animator) {

        }

        public void onCancel(AnimatorWrapper animator) {

        }

    }

    public abstract static class AnimatorImpl {

        /**
         * Marker for a registration passed to {@link AnimatorImpl#addListener(ListenerTag)}.
         */
        public interface ListenerTag {
        }

        /**
         * Marker for a registration passed to {@link AnimatorImpl#addUpdateListener(UpdateTag)}.
         */
        public interface UpdateTag {
        }

        public abstract void cancel();

        public abstract boolean isRunning();

        public abstract void start();

        public abstract void addListener(ListenerTag listener);

        public abstract void addUpdateListener(UpdateTag listener);

        public abstract void setInterpolator(Interpolator interpolator);

        public abstract void setIntValues(int start, int end);

        public abstract void setFloatValues(float start, float end);

        public abstract void setDuration(long duration);

        public abstract float getFraction();

        public abstract int getValue();

        public abstract long getDuration();

    }

    /**
     * Backend that each wrapper call delegates to; isRunning is the only delegate declared here.
     */
    public final AnimatorImpl impl;

    public AnimatorWrapper(AnimatorImpl impl) {
        this.impl = impl;
    }

    public boolean isRunning() {
        return impl.isRunning();
    }

}
