package app.ui.mvp;

/**
 * Builds the view and presenter pair that MvpFragment joins in onAttach.
 */
public interface PresenterHost<V extends MvpView, P extends Presenter> {
    /**
    * Returns an instance of a view interface.
    */
    V createView();
    
    /**
    * Returns an instance of a presenter.
    */
    P createPresenter();
}
