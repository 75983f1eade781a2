package com.evtenia.withme.home.bean;

/**
 * 评论项（comment/list 的列表元素）
 */
public class CommentBean {
}
