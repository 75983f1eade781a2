/*
 * Collects form fields in a LinkedHashMap so they keep insertion order. Putting a key that already
 * exists replaces its value but keeps its first position. FileWrapper only pairs an upload object
 * with its content type.
 */
package com.evtenia.withme.framework.http.model;

import java.util.LinkedHashMap;

import okhttp3.MediaType;

/**
 * 请求参数，按表单字段提交
 */
public class HttpParams {
    /**
     * 表单字段，按添加顺序
     */
    public LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }

    /**
     * 要上传的文件：File、InputStream 或 byte[]
     */
    public static class FileWrapper {
        public Object file;
        public MediaType contentType;
    }
}
