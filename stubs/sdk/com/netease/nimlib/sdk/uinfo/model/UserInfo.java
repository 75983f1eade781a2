// Stand-in for the NIM IM SDK's UserInfo: an IM user's name and avatar.
package com.netease.nimlib.sdk.uinfo.model;

/**
 * IM 用户资料
 */
public interface UserInfo {

    String getAccount();

    String getName();

    /** 头像地址 */
    String getAvatar();
}
