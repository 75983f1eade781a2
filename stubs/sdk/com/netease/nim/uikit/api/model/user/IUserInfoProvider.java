// Stand-in for the NIM UIKit's IUserInfoProvider: looks IM users up for the UI.
package com.netease.nim.uikit.api.model.user;

import com.netease.nim.uikit.api.model.SimpleCallback;

/**
 * 界面用的用户资料查询
 */
public interface IUserInfoProvider<T> {

    void getUserInfoAsync(String account, SimpleCallback<T> callback);
}
