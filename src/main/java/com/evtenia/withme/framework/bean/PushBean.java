/*
 * Plain holder with no parsing or validation of its own. Every field is public, starts null and is
 * returned unchanged by its getter, so callers must handle missing values and skipType codes other
 * than 1 and 2.
 */
package com.evtenia.withme.framework.bean;

/**
 * 推送透传消息
 */
public class PushBean {

    public String skipType;//跳转类型 1-原生界面 2-H5
    public String skipModel;//原生界面的action
    public String skipUrl;//H5地址
    public String pageTitle;//H5页面标题
    public String title;//通知标题
    public String content;//通知内容

    public String getSkipType() {
        return skipType;
    }

    public String getSkipModel() {
        return skipModel;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
