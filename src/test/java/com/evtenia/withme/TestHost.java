package com.evtenia.withme;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.config.AppConfig;
import app.http.HttpClient;
import app.http.callback.RequestCallback3;
import app.util.PrefsStore;
import app.util.UserInfoCache;

import backend.BackendServer;

import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part in tests: one backend stand-in per run, the app pointed at it, and waits for
 * answers that arrive on the main looper.
 */
public final class TestHost {
    public static BackendServer server;

    /** Starts the backend stand-in once and points the app's settings at it; clears the app's stored preferences. */
    public static BackendServer backend() {
        if (server == null) {
            server = BackendServer.start();
        }
        AppConfig.baseUrl = server.baseUrl();
        AppConfig.wechatApiHost = server.baseUrl();
        AppConfig.qiniuUploadHost = server.baseUrl().replaceAll("^http://|/$", "");
        AppConfig.audioHost = server.baseUrl() + "files/";
        PrefsStore.instance = null;
        PrefsStore.preferences = null;
        HttpClient.getInstance().reset();
        // A fresh default EventBus, so screens of earlier tests no longer receive events.
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in 10 s");
    }

    /** Starts, as Android would, the activity that the given one asked for. */
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        return controller.get();
    }

    /**
     * Logs in by phone through the app's HTTP client (usr/loginsms, then usr/login with the code the
     * stand-in sent) and keeps the user as the app does after a login. For tests of jobs behind a login.
     */
    public static UserInfo login(String phone) {
        AtomicReference<Object> answer = new AtomicReference<>();
        HttpParams params = new HttpParams();
        params.put("phone", phone);
        HttpClient.getInstance().request("usr/loginsms", params, collect(answer));
        waitFor(() -> answer.get() != null);
        answer.set(null);
        params = new HttpParams();
        params.put("phone", phone);
        params.put("code", server.smsCode(phone));
        HttpClient.getInstance().request("usr/login", params, new RequestCallback3<UserInfo>() {
            @Override
            public void onSuccess(UserInfo user) {
                answer.set(user);
            }

            @Override
            public void onFailure(ApiException e) {
                answer.set(e);
            }
        });
        waitFor(() -> answer.get() != null);
        if (!(answer.get() instanceof UserInfo)) {
            fail("login failed: " + ((ApiException) answer.get()).message);
        }
        UserInfoCache.saveUserInfo((UserInfo) answer.get());
        HttpClient.getInstance().reset();
        return (UserInfo) answer.get();
    }

    private static RequestCallback3<String> collect(AtomicReference<Object> answer) {
        return new RequestCallback3<String>() {
            @Override
            public void onSuccess(String message) {
                answer.set(message);
            }

            @Override
            public void onFailure(ApiException e) {
                answer.set(e);
            }
        };
    }
}
