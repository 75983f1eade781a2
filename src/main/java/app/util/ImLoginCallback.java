package app.util;

import android.util.Log;

import app.common.CommonUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.evtenia.withme.framework.utils.LoginSyncObserver;

import java.util.List;

/**
 * IM登录回调，登录成功后注册状态监听
 */

public final class ImLoginCallback implements RequestCallback<LoginInfo> {
    /** One set of auth observers for the process, so a later login adds no second set. */
    public static final Observer<StatusCode> ONLINE_STATUS = CommonUtils::onOnlineStatusChanged;
    public static final Observer<List<OnlineClient>> OTHER_CLIENTS = CommonUtils::onOtherClients;
    public static final Observer<LoginSyncStatus> LOGIN_SYNC = new LoginSyncObserver();

    @Override
    public void onSuccess(LoginInfo param) {
        Log.d("ImUtils","IM登录成功");
        // The three auth observers are registered only after a successful login. Each is taken
        // off first, so a login after an earlier one (e.g. after a kick-out) leaves it once.
        AuthServiceObserver service = NIMClient.getService(AuthServiceObserver.class);
        service.observeOnlineStatus(ONLINE_STATUS, false);
        service.observeOnlineStatus(ONLINE_STATUS, true);
        service.observeOtherClients(OTHER_CLIENTS, false);
        service.observeOtherClients(OTHER_CLIENTS, true);
        service.observeLoginSyncDataStatus(LOGIN_SYNC, false);
        service.observeLoginSyncDataStatus(LOGIN_SYNC, true);
    }

    @Override
    public void onFailed(int code) {
        // Failures and exceptions are only logged, and no observer is registered.
        Log.d("ImUtils","IM登录失败，code:"+code);
    }

    @Override
    public void onException(Throwable exception) {
        Log.d("ImUtils","IM登录Exception："+exception.getMessage());
    }
}
