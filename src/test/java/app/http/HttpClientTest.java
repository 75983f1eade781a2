/*
 * Sends three requests through HttpClient.getInstance().request, after TestHost.backend has run.
 * The first is a plaza/list page parsed into UserInfo objects, the second a usr/myinfo call
 * answered with a login message, and the third the same call to a port with no listener. Each step
 * stores its outcome in one shared AtomicReference and polls until it is non-null. The holder is
 * cleared before the next step.
 */
package app.http;

import static org.junit.Assert.assertEquals;

import app.config.AppConfig;
import app.http.callback.BaseRequestCallback;

import com.evtenia.withme.TestHost;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The envelope rules every presenter rests on: data parsed into the callback's type, a non-zero
 * code or a dead server turned into onFailure with the message the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Before
    public void setUp() {
        TestHost.backend();
    }

    @Test
    public void dataIsParsedIntoTheCallbacksTypeAndErrorsBecomeFailures() throws Exception {
        // Typed Object because it holds a UserInfo on success or a message String on failure.
        AtomicReference<Object> answer = new AtomicReference<>();
        HttpParams params = new HttpParams();
        params.put("pagenum", "1");
        // The type argument List<UserInfo> is what the data must be parsed into. If this call
        // fails, the message is stored instead and the UserInfo cast below throws.
        HttpClient.getInstance().request("plaza/list", params, new BaseRequestCallback<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> users) {
                answer.set(users.get(0));
            }

            @Override
            public void onFailure(ApiException e) {
                answer.set(e.message);
            }
        });
        TestHost.waitFor(() -> answer.get() != null);
        assertEquals("小鹿", ((UserInfo) answer.get()).getNickname());

        // Cleared so that waitFor cannot pick up the previous step's answer.
        answer.set(null);
        HttpClient.getInstance().request("usr/myinfo", new HttpParams(), failures(answer));
        TestHost.waitFor(() -> answer.get() != null);
        assertEquals("请先登录", answer.get());

        // Binding port 0 picks a free port. Closing the socket when the try ends leaves that port
        // with no listener, so the next request to it is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            // baseUrl is a static field, so this change lasts for the rest of the process.
            AppConfig.baseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        answer.set(null);
        HttpClient.getInstance().request("usr/myinfo", new HttpParams(), failures(answer));
        TestHost.waitFor(() -> answer.get() != null);
        assertEquals("网络连接失败，请稍后重试", answer.get());
    }

    /** A callback that puts what it gets, or the failure's message, in the answer. */
    private static BaseRequestCallback<String> failures(AtomicReference<Object> answer) {
        return new BaseRequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                answer.set(data);
            }

            @Override
            public void onFailure(ApiException e) {
                answer.set(e.message);
            }
        };
    }
}
