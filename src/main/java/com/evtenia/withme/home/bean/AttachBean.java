/*
 * A serializable holder of a file url and its type string. Only url has a getter, so type is read
 * through its public field.
 */
package com.evtenia.withme.home.bean;

import java.io.Serializable;

/**
 * 附件（图片/视频）项，保存在 UserInfo.pics / videos 中，随用户信息一起序列化
 */
public class AttachBean implements Serializable {

    public String url;//文件地址
    public String type;//文件类型

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }
}
