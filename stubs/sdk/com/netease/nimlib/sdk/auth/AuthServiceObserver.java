// Stand-in for the NIM IM SDK's AuthServiceObserver: registers observers of the login state.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

import java.util.List;

/**
 * 登录状态观察者注册；register 为 false 时注销
 */
public interface AuthServiceObserver {

    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);

    /** 同一帐号在其他端的登录情况 */
    void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register);

    void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register);
}
