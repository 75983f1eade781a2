/*
 * Collects a report's target uid, type code as a string, free-text content and photo keys, each
 * with a getter and setter. photos starts as null, so a report with no images carries null rather
 * than an empty list unless a caller sets one.
 */
package com.evtenia.withme.home.bean;

import java.util.List;

/**
 * 举报请求
 */
public class ReportRequest {

    public String toUid;//被举报用户id
    public String code;//举报类型
    public String content;//举报描述
    public List<String> photos;//图片key

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }
}
