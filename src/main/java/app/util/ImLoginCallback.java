package app.util;

import android.util.Log;

import app.common.CommonUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.evtenia.withme.framework.utils.LoginSyncObserver;

import java.util.List;

/**
 * IM登录回调，登录成功后注册状态监听
 */

public final class ImLoginCallback implements RequestCallback<LoginInfo> {
    @Override
    public void onSuccess(LoginInfo param) {
        Log.d("ImUtils","IM登录成功");
        // The three auth observers are registered only after a successful login. Nothing in this
        // class removes them.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(CommonUtils::onOnlineStatusChanged, true);
        Observer<List<OnlineClient>> clIm = CommonUtils::onOtherClients;
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(clIm, true);
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(new LoginSyncObserver(), true);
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
