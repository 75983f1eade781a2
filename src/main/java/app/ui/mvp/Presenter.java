package app.ui.mvp;

import java.lang.ref.WeakReference;

public abstract class Presenter<V extends MvpView> {
    /**
     * Held weakly, so this reference alone never keeps the view alive.
     */
    public WeakReference<V> viewRef;
    
    /**
    * Returns the attached view, or null if no view is attached.
    */
    public V getView() {
        if (viewRef != null && viewRef.get() != null) {
            return viewRef.get();
        }
        return null;
    }
}
