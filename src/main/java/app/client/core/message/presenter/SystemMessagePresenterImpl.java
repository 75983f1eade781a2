/*
 * Fetches one page of system notifications through the shared HttpClient and hands the parsed list
 * or the error message to the view, if a view is still attached.
 */
package app.client.core.message.presenter;

import app.http.HttpClient;
import app.http.callback.BaseRequestCallback;
import app.message.contract.SystemMessagePresenter;

import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;
import com.evtenia.withme.message.bean.SystemMessageBean;

import java.util.List;

/**
 * 系统通知P层：分页读取系统通知（message/system）。
 */
public class SystemMessagePresenterImpl extends SystemMessagePresenter {

    @Override
    public void loadPage(int page) {
        // It is declared as an anonymous subclass so the list element type survives at runtime and
        // HttpClient can parse the data into it.
        BaseRequestCallback<List<SystemMessageBean>> callback = new BaseRequestCallback<List<SystemMessageBean>>() {
            @Override
            public void onSuccess(List<SystemMessageBean> list) {
                if (getView() != null) {
                    getView().getDataSuccess(list);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                // A failure with a null exception is ignored, and so is any result that arrives
                // after the view is gone.
                if (getView() != null && e != null) {
                    getView().getDataFailure(e.message);
                }
            }
        };

        HttpParams httpParams = new HttpParams();
        httpParams.put("pagenum", String.valueOf(page));
        HttpClient.getInstance().request("message/system", httpParams, callback);
    }
}
