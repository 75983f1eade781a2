/*
 * Loads report categories, submits a report, and fetches an upload token, passing each result to
 * the view. Report submission flattens the request fields into HttpParams, joining the photo list
 * into one comma-separated string. The token is fetched through CommonUtils.requestToken, and the
 * other two requests go through HttpClient to "sys/report" endpoints.
 */
package app.presenter2;

import app.common.CommonUtils;

import app.http.callback.BaseRequestCallback;
import app.http.HttpClient;

import com.evtenia.withme.entrance.bean.TokenBean;
import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.home.bean.ReportTypeBean;
import com.evtenia.withme.framework.http.model.HttpParams;
import com.evtenia.withme.home.bean.ReportRequest;

import java.util.List;

/**
 * 查询举报类型和提交举报P层
 */
public class ReportPresenter extends app.mvp.contract.ReportPresenter {

    @Override
    public void submitReport(ReportRequest request) {

        BaseRequestCallback<String> callBack = new BaseRequestCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (getView() != null) {
                    getView().onSubmitSuccess(result);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                if (getView() != null && e != null) {
                    getView().onSubmitFailure(e.message);
                }
            }
        };

        // A null request sends nothing and calls no view method, so the view gets no feedback.
        if (request != null) {
            HttpParams httpParams = new HttpParams();
            // code, content and toUid are put without checks, whatever they hold.
            httpParams.put("code", request.getCode());
            httpParams.put("content", request.getContent());
            httpParams.put("toUid", request.getToUid());

            List<String> photos = request.getPhotos();
            // When CommonUtils.isEmpty(photos) is true, the photos key is left out and the report is sent without
            // it.
            if (!CommonUtils.isEmpty(photos)) {
                StringBuilder photoStr = new StringBuilder();
                // A comma goes after every entry except the last: ["a.jpg", "b.jpg", "c.jpg"]
                // becomes "a.jpg,b.jpg,c.jpg", and a single photo produces no comma.
                for (int i = 0; i < photos.size(); i++) {
                    photoStr.append(photos.get(i));
                    if (i != photos.size() - 1) {
                        photoStr.append(",");
                    }
                }

                httpParams.put("photos", photoStr.toString());
            }

            HttpClient.getInstance().request("sys/report/add", httpParams, callBack);
        }
    }


    @Override
    public void loadReportTypes() {

        BaseRequestCallback<List<ReportTypeBean>> callBack = new BaseRequestCallback<List<ReportTypeBean>>() {

            @Override
            public void onSuccess(List<ReportTypeBean> result) {
                if (getView() != null) {
                    // The report type list is forwarded even when null.
                    getView().getReportTypesSuccess(result);
                }
            }

            @Override
            public void onFailure(ApiException e) {

                if (getView() != null && e != null) {
                    getView().getReportTypesFailure(e.message);
                }
            }
        };

        HttpParams httpParams = new HttpParams();
        HttpClient.getInstance().request("sys/report/listtype", httpParams, callBack);
    }


    /**
     * Passes bucketType and extent to CommonUtils.requestToken. The TokenBean is forwarded even when null.
     */
    @Override
    public void requestReportToken(String bucketType, String extent) {

        BaseRequestCallback<TokenBean> callBack = new BaseRequestCallback<TokenBean>() {

            @Override
            public void onSuccess(TokenBean result) {
                if (getView() != null) {
                    getView().getTokenSuccess(result);
                }
            }

            @Override
            public void onFailure(ApiException e) {

                if (getView() != null && e != null) {
                    getView().getTokenFailure(e.message);
                }
            }
        };

        CommonUtils.requestToken(bucketType, extent, callBack);
    }
}
