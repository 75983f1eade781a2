/*
 * Loads one page of wallet/moneylist entries, parsed as a list of UserInfo, and hands the list or
 * the failure message to the attached view.
 */
package app.presenter2;

import app.http.HttpClient;
import app.http.callback.RequestCallback;
import app.mvp.contract.FollowerListPresenter;

import app.shared.util.helper.ActivityNavigator;

import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;

import java.util.List;

public class WalletPresenter extends FollowerListPresenter {
    @Override
    public void loadFollowers(int page) {
        RequestCallback<List<UserInfo>> callback = new RequestCallback<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> wallets) {
                if (getView() != null) {
                    getView().getDataSuccess(wallets);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                // The exception is checked before the view here, but as in the other presenters
                // both must be non-null.
                if (e != null) {
                    if (getView() != null) {
                        getView().getDataFailure(e.message);
                    }

                }
            }
        };

        HttpParams params = new HttpParams();

        // A page of zero or below sends no pagenum, so the request goes out with no page
        // parameter. For example, page 3 adds pagenum through putPage, while page 0 omits it.
        if (page > 0) {
            ActivityNavigator.putPage(page, "",  params, "pagenum");
        }

        HttpClient.getInstance().request("wallet/moneylist", params, callback);
    }
}
