/*
 * Fetches one page of service notifications and passes either the list or the error message to the
 * attached view. The request goes through the shared HttpClient, which calls back on the main
 * thread.
 */
package app.client.core.message.presenter;

import android.text.TextUtils;

import app.http.HttpClient;
import app.http.callback.BaseRequestCallback;
import app.message.contract.ServiceMessagePresenter;

import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;
import com.evtenia.withme.message.bean.ServiceMessageBean;

import java.util.List;

/**
 * 服务通知P层：分页读取服务通知（message/service），type 非空时一并发送。
 */
public class ServiceMessagePresenterImpl extends ServiceMessagePresenter {

    @Override
    public void loadPage(int page, String type) {
        // The anonymous subclass keeps List<ServiceMessageBean> as its type argument at runtime,
        // and HttpClient reads that argument to decide how the response data is parsed.
        BaseRequestCallback<List<ServiceMessageBean>> callback = new BaseRequestCallback<List<ServiceMessageBean>>() {
            @Override
            public void onSuccess(List<ServiceMessageBean> list) {
                // The view may be detached by the time the response arrives, so a null view drops
                // the result.
                if (getView() != null) {
                    getView().getDataSuccess(list);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                if (getView() != null && e != null) {
                    getView().getDataFailure(e.message);
                }
            }
        };

        HttpParams httpParams = new HttpParams();
        httpParams.put("pagenum", String.valueOf(page));
        // A null or empty type leaves the field out, so the request then carries only pagenum.
        if (!TextUtils.isEmpty(type)) {
            httpParams.put("type", type);
        }
        HttpClient.getInstance().request("message/service", httpParams, callback);
    }
}
