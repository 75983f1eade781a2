/*
 * Loads one page of the fans list. loadPage builds a fresh callback and sends the page number as
 * pagenum to friend/fans through the shared HttpClient. The callback then forwards either the
 * parsed UserInfo list or the error text to the view. Both paths check getView() first, so a
 * result that arrives after the view is gone is dropped.
 */
package app.message.presenter;

import app.http.HttpClient;
import app.http.callback.BaseRequestCallback;
import app.message.contract.FansPresenter;

import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;

import java.util.List;

/**
 * 粉丝列表P层：分页读取关注我的用户（friend/fans）。
 */
public class FansPresenterImpl extends FansPresenter {

    @Override
    public void loadPage(int page) {
        BaseRequestCallback<List<UserInfo>> callback = new BaseRequestCallback<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> list) {
                if (getView() != null) {
                    getView().getDataSuccess(list);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                // A null exception is also ignored, so in that case the view gets no failure call
                // at all.
                if (getView() != null && e != null) {
                    getView().getDataFailure(e.message);
                }
            }
        };

        HttpParams httpParams = new HttpParams();
        // The page goes out as a decimal string, so loadPage(2) sends pagenum=2; no range check is
        // made, and 0 or negative pages are sent as given.
        httpParams.put("pagenum", String.valueOf(page));
        HttpClient.getInstance().request("friend/fans", httpParams, callback);
    }
}
