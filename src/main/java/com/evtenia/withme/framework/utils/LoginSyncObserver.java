/*
 * Implements the NIM SDK Observer for LoginSyncStatus so it can be registered for sync-state
 * events; onEvent only branches on the begin and completed states.
 */
package com.evtenia.withme.framework.utils;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

/**
 * 同步数据观察者
 */
public final class LoginSyncObserver implements Observer<LoginSyncStatus> {

    @Override
    public void onEvent(LoginSyncStatus status) {
        // neither sync state triggers any action
        if (status == LoginSyncStatus.BEGIN_SYNC) {
        } else if (status == LoginSyncStatus.SYNC_COMPLETED) {
        }
    }
}
