/*
 * Base fragment that ties a presenter and an EventBus subscription to the fragment lifecycle.
 * onAttach creates the presenter and gives it a weak reference to the view from createView, and
 * onDetach clears it so the presenter's getView returns null afterwards. After the getLayoutId
 * layout is inflated, onViewCreated runs initView, setupListeners and loadData in that order, then
 * registers for events, which are delivered on the main thread and passed to handleDataSync.
 */
package app.ui.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.ui.pager.EventHolder;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MvpFragment<V extends MvpView, P extends Presenter> extends Fragment implements
                                                                                            PresenterHost<V, P> {
    public Context activity;
    public P presenter;
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.viewRef = new WeakReference<>(createView());
        }
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // activity is set only here, so it stays null until the view is first created.
        activity = getActivity();
        return inflater.inflate(getLayoutId(), container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setupListeners();
        loadData();
        // Registering last means no event reaches handleDataSync before initView, setupListeners
        // and loadData have run.
        EventBus.getDefault().register(this);
    }
    
    public abstract int getLayoutId();
    public abstract void initView(View view);
    public abstract void loadData();
    public abstract void setupListeners();

    @Override
    public void onDetach() {
        if (presenter != null) {
            if (presenter.viewRef != null) {
                presenter.viewRef.clear();
                presenter.viewRef = null;
            }
        }
        super.onDetach();
    }
    
    /**
     * Unregisters with the view, so a view made again (the fragment shown again from the back
     * stack) registers again in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
    
    public void handleDataSync(EventHolder dataSyncEvent) {
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventHolder dataSyncEvent) {
        // Events without a payload are dropped, so handleDataSync only sees a non-null event
        // field.
        if (dataSyncEvent == null || dataSyncEvent.event == null) {
            return;
        }
        handleDataSync(dataSyncEvent);
    }
}
