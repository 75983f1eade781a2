/*
 * Holds a final reference to the BlackListActivity given at construction, so each listener
 * instance stays tied to that one activity.
 */
package com.evtenia.withme.home.activity;

import app.home.adapter.BlackListBinder;

/**
 * 黑名单列表的移除监听，持有所在的 BlackListActivity
 */
public class BlackListView implements BlackListBinder.BlackListListener {
    public final BlackListActivity activity;

    public BlackListView(BlackListActivity activity) {
        this.activity = activity;
    }
}
