/*
 * Marker interface for the view types that a Presenter holds.
 */
package app.ui.mvp;

public interface MvpView {
}
