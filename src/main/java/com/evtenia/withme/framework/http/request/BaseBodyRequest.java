/*
 * Base for requests that send a body. It holds the alternative body sources a subclass may fill,
 * and it turns an upload file wrapper into an OkHttp RequestBody. R is the concrete subclass type,
 * which is passed up to BaseRequest.
 */
package com.evtenia.withme.framework.http.request;

import app.http.body.InputStreamRequestBody;
import app.http.request.BaseRequest;

import com.evtenia.withme.framework.http.model.HttpParams;

import java.io.File;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * <p>描述：带请求体的请求基类</p>
 *
 */
public abstract class BaseBodyRequest<R extends BaseBodyRequest> extends BaseRequest<R> {
    /**
     * 文件上传方式：表单或请求体
     */
    public enum UploadType {
        PART, BODY
    }

    public MediaType mediaType;
    public String bodyString;
    public Object bodyObject;
    public String contentString;
    public byte[] bodyBytes;
    public RequestBody requestBody;
    /**
     * File uploads default to a multipart form unless this is set to BODY.
     */
    public UploadType uploadType = UploadType.PART;

    public BaseBodyRequest(String url) {
        super(url);
    }

    public final RequestBody createRequestBody(HttpParams.FileWrapper wrapper) {
        RequestBody body = null;
        Object file = wrapper.file;
        if (file instanceof File) {
            body = RequestBody.create(wrapper.contentType, (File) file);
        } else if (file instanceof InputStream) {
            body = new InputStreamRequestBody(wrapper.contentType, (InputStream) file);
        } else if (file instanceof byte[]) {
            body = RequestBody.create(wrapper.contentType, (byte[]) file);
        }
        // The result is null when the wrapped file is none of File, InputStream or byte[], and
        // also when it is null.
        return body;
    }

}
