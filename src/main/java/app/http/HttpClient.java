/*
 * Keeps one shared Retrofit service and runs form POSTs and file downloads through it on the IO
 * scheduler, then delivers results to a CallbackObserver on the main thread. For a request, it
 * takes the data type from the callback, builds the form from params plus the cached session, and
 * unwraps the response envelope before anything reaches the callback. Downloads stream to disk and
 * post progress events and the install step to the main thread as they go. reset swaps the
 * service, and every later call uses the new one.
 */
package app.http;

import android.text.TextUtils;

import app.config.AppConfig;
import app.data.api.ApiService;
import app.http.callback.RequestCallback;
import app.http.observer.ApkInstallConsumer;
import app.http.observer.CallbackObserver;
import app.http.observer.DismissErrorConsumer;
import app.http.observer.DropErrorConsumer;
import app.http.observer.ProgressConsumer;
import app.util.DeviceUtils;
import app.util.UserInfoCache;

import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 网络请求：把参数以表单 POST 到 AppConfig.baseUrl + 接口名，服务器返回
 * {"code":0,"msg":"…","data":…}。code 为 0 时 data 按回调的类型参数解析后交给 onSuccess，
 * 其他 code 或网络错误交给 onFailure(new ApiException(msg))，都在主线程回调。
 * 登录后每个请求带上缓存用户的 uid 和 sid 字段。
 */
public class HttpClient {
    /**
     * The instance is created lazily by getInstance and kept for the life of the process.
     */
    private static HttpClient instance;

    public final Gson gson = new Gson();
    /**
     * reset replaces this service, and request and download read it on every call, so they always
     * use the newest one.
     */
    public ApiService apiService;

    private HttpClient() {
        reset();
    }

    /**
     * The method is synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * 重新创建 OkHttp 和 Retrofit，登录、退出后调用
     */
    public void reset() {
        // The new client has no interceptors, because session fields travel in the form built by
        // formFields.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // 每个请求都用 @Url 传完整地址，这里的 baseUrl 只是 Retrofit 要求必须有
        apiService = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * 以表单提交 params 到 endpoint，结果按 callback 的类型参数解析
     */
    public <T> void request(String endpoint, HttpParams params, RequestCallback<T> callback) {
        // The type is resolved before the request starts, from the callback's anonymous subclass,
        // as described at dataType.
        Type type = dataType(callback);
        // HttpUrl.parse returns null for an empty or malformed address. The request then fails
        // with ApiException through the same callback path instead of throwing here.
        HttpUrl url = HttpUrl.parse(AppConfig.baseUrl + endpoint);
        Observable<ResponseBody> call = url == null
                ? Observable.<ResponseBody>error(new ApiException("未设置服务器地址"))
                : apiService.postForm(url.toString(), formFields(params));
        // The network call and the parsing run on the IO scheduler, and only delivery switches to
        // the main thread.
        call.subscribeOn(Schedulers.io())
                .flatMap(body -> {
                    T data = parse(body, type);
                    // RxJava does not allow null items, so an absent data field becomes an empty
                    // stream that completes without a value.
                    return data == null ? Observable.<T>empty() : Observable.just(data);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<>(DeviceUtils.appContext, callback));
    }

    /**
     * 下载 url 到 filePath：写文件时在主线程报告进度，完成后交给 ApkInstallConsumer（安装 APK）
     */
    public void download(String url, String filePath, RequestCallback<String> callback) {
        // The url is used as given, and AppConfig.baseUrl is not prepended.
        apiService.downloadFile(url)
                .subscribeOn(Schedulers.io())
                .map(body -> save(body, filePath, callback))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<>(DeviceUtils.appContext, callback));
    }

    private String save(ResponseBody body, String filePath, RequestCallback<String> callback) throws Exception {
        // contentLength is -1 when the server sends no length, and that value reaches the progress
        // consumer unchanged.
        long total = body.contentLength();
        long current = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(filePath)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                // Each chunk of up to 64 KB posts one progress event to the main thread while
                // writing continues on the IO thread. For example, a 1 MB file yields at least 16
                // events.
                Observable.just(current).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ProgressConsumer(apiService, callback, current, total), new DropErrorConsumer(apiService));
            }
        }
        // This is posted only after both streams have closed, so the install step sees the
        // complete file.
        Observable.just(filePath).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApkInstallConsumer(apiService, callback, filePath), new DismissErrorConsumer(apiService));
        // The path is also emitted down the stream to CallbackObserver.
        return filePath;
    }

    /**
     * 表单字段：params 中非 null 的值，登录后加上 uid（未指定时）和 sid
     */
    private Map<String, String> formFields(HttpParams params) {
        // LinkedHashMap keeps the caller's field order in the form.
        Map<String, String> fields = new LinkedHashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
                // Null keys and values are dropped, so callers can pass optional values without
                // checking them.
                if (entry.getKey() != null && entry.getValue() != null) {
                    fields.put(entry.getKey(), entry.getValue());
                }
            }
        }
        String uid = UserInfoCache.getUid();
        String sid = UserInfoCache.getSid();
        // A uid already present in params wins, and the cached uid is added only when none is
        // there. sid always comes from the cache and overwrites any value passed in.
        if (!TextUtils.isEmpty(uid) && !fields.containsKey("uid")) {
            fields.put("uid", uid);
        }
        if (!TextUtils.isEmpty(sid)) {
            fields.put("sid", sid);
        }
        return fields;
    }

    /**
     * 拆开返回的外层结构，code 不为 0 时抛出 ApiException(msg)
     */
    @SuppressWarnings("unchecked")
    private <T> T parse(ResponseBody body, Type type) throws ApiException {
        JsonObject envelope;
        try {
            // Text that is not JSON, or a top-level array, fails here and is reported as a parse
            // failure.
            envelope = JsonParser.parseString(body.string()).getAsJsonObject();
        } catch (Exception e) {
            throw new ApiException("数据解析失败", e);
        } finally {
            // The body is closed after its text is read, whether or not parsing succeeded.
            body.close();
        }
        JsonElement msg = envelope.get("msg");
        String message = msg == null || msg.isJsonNull() ? null : msg.getAsString();
        JsonElement code = envelope.get("code");
        // A missing, null or non-zero code is treated as a server error, and its msg, which may be
        // null, becomes the exception message.
        if (code == null || code.isJsonNull() || code.getAsInt() != 0) {
            throw new ApiException(message);
        }
        JsonElement data = envelope.get("data");
        if (data == null || data.isJsonNull()) {
            // A null result makes request emit nothing, as handled in its flatMap.
            return null;
        }
        if (type == String.class) {
            // For String callbacks a primitive is unwrapped, so "ok" arrives without quotes, while
            // an object or array arrives as its JSON text, such as {"a":1}.
            return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        try {
            // Gson maps data onto type, which may be generic, such as List<ServiceMessageBean>.
            return gson.fromJson(data, type);
        } catch (Exception e) {
            throw new ApiException("数据解析失败", e);
        }
    }

    /**
     * 回调声明的类型参数，如 new BaseRequestCallback&lt;UserInfo&gt;() 得到 UserInfo；没有时为 Object
     */
    public static Type dataType(Object callback) {
        // The loop walks from the runtime class up through its superclasses, checking the generic
        // superclass first and then the generic interfaces at each level.
        for (Class<?> cls = callback.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            Type[] interfaces = cls.getGenericInterfaces();
            Type[] candidates = new Type[interfaces.length + 1];
            candidates[0] = cls.getGenericSuperclass();
            System.arraycopy(interfaces, 0, candidates, 1, interfaces.length);
            for (Type candidate : candidates) {
                if (candidate instanceof ParameterizedType) {
                    ParameterizedType parameterized = (ParameterizedType) candidate;
                    Type raw = parameterized.getRawType();
                    // Any parameterized supertype whose raw class is RequestCallback or one of its
                    // subtypes, such as BaseRequestCallback, is accepted.
                    if (raw instanceof Class && RequestCallback.class.isAssignableFrom((Class<?>) raw)) {
                        Type argument = parameterized.getActualTypeArguments()[0];
                        // A type variable or wildcard cannot be resolved here, so it falls back to
                        // Object. For example, class Foo<T> extends BaseRequestCallback<T> yields
                        // Object.
                        return argument instanceof Class || argument instanceof ParameterizedType ? argument : Object.class;
                    }
                }
            }
        }
        // This is reached for raw callbacks that have no type argument anywhere in their
        // hierarchy.
        return Object.class;
    }
}
