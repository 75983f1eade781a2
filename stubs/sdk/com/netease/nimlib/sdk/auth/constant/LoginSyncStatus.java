// Stand-in for the NIM IM SDK's LoginSyncStatus: the data sync steps after a login.
package com.netease.nimlib.sdk.auth.constant;

/**
 * 登录后的数据同步状态
 */
public enum LoginSyncStatus {
    BEGIN_SYNC,
    SYNC_COMPLETED
}
