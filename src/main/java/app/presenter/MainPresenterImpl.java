/*
 * Issues the main screen's three requests through HttpClient: fetch the logged-in user's profile,
 * register this device's push client id with the server, and ask whether a newer app version
 * exists. Profile results go to MainView as success or failure. A version result is passed on only
 * when it is non-null, and version failures are dropped. The alias binding reports nothing back.
 */
package app.presenter;

import app.common.CommonUtils;

import app.contract.MainPresenter;
import app.util.DeviceUtils;

import app.http.callback.BaseRequestCallback;
import app.http.HttpClient;

import com.igexin.sdk.PushManager;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.entrance.bean.VersionInfo;
import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;

public class MainPresenterImpl extends MainPresenter {

    @Override
    public void bindPushAlias() {
        BaseRequestCallback<String> callback = new BaseRequestCallback<String>() {

            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(ApiException e) {

            }
        };

        HttpParams params = new HttpParams();
        // The client id comes from PushManager, using the application context that DeviceUtils
        // holds.
        params.put("clientId", PushManager.getInstance().getClientid(DeviceUtils.appContext));
        HttpClient.getInstance().request("sys/getui/bindAlias",params,callback);
    }

    @Override
    public void loadUserInfo() {
        BaseRequestCallback<UserInfo> callback = new BaseRequestCallback<UserInfo>() {

            @Override
            public void onSuccess(UserInfo response) {
                if(getView()!=null) getView().getLoginUserInfoSuccess(response);
            }

            @Override
            public void onFailure(ApiException e) {
                if (getView() != null && e != null) getView().getLoginUserInfoFailure(e.message);
            }
        };
        HttpParams params = new HttpParams();
        HttpClient.getInstance().request("usr/myinfo", params, callback);
    }

    @Override
    public void checkVersion() {
        BaseRequestCallback<VersionInfo> callback = new BaseRequestCallback<VersionInfo>() {
            @Override
            public void onSuccess(VersionInfo response) {
                if ((getView() != null) && (response != null)) {
                    getView().onObtainNewVersion(response);
                }
            }

            // Failures of the version check are silent, so the main screen gets no callback for
            // them.
            @Override
            public void onFailure(ApiException e) {

            }
        };

        HttpParams params = new HttpParams();
        // The installed app version goes out with client type code "1". Any non-null response is
        // treated as a newer version, and no comparison is made on the client.
        params.put("versionNum", CommonUtils.getAppVersion());
        params.put("appClientTypeCode", "1");
        HttpClient.getInstance().request("sys/appVersion/obtainVersion",params,callback);
    }
}
