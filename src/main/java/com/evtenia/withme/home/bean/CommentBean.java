/*
 * Carries a commenter's nickname, photo and createTime. The only accessors are getters, and the
 * fields themselves are public.
 */
package com.evtenia.withme.home.bean;

/**
 * 评论项（comment/list 的列表元素）
 */
public class CommentBean {
    public String nickname;//评论人昵称
    public String photo;//评论人头像
    public long createTime;//评论时间

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public long getCreateTime() {
        return createTime;
    }
}
