/*
 * Prepares each test and gives the tests shared helpers. backend() starts one BackendServer for
 * the JVM and resets AppConfig, PrefsStore, HttpClient and the default EventBus. waitFor pumps the
 * main looper until a condition holds, and startNext turns a recorded start request into a live
 * activity. request and call send HTTP requests through the app's client and block until an
 * Answer's callback fires; login builds on call.
 */
package com.evtenia.withme;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.config.AppConfig;
import app.http.HttpClient;
import app.http.callback.BaseRequestCallback;
import app.util.PrefsStore;
import app.util.UserInfoCache;

import backend.BackendServer;

import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.http.exception.ApiException;
import com.evtenia.withme.framework.http.model.HttpParams;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part in tests: one backend stand-in per run, the app pointed at it, and waits for
 * answers that arrive on the main looper.
 */
public final class TestHost {
    /**
     * Shared by every test in the JVM: it is created on the first backend() call and reused by
     * every later one, and nothing here stops it.
     */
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
        // Nulls both static fields, so nothing cached from an earlier test's application is
        // reused.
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
        // Uses a wall-clock deadline. Each pass idles the looper, tests the condition, then sleeps
        // 20 ms. A condition that is already true returns after one idle; one that never holds
        // fails after about ten seconds.
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in 10 s");
    }

    /** Starts, as Android would, the activity that the given one asked for. */
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each request can be started
        // only once. A null or a different class fails the test before next is dereferenced.
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        // Building with the recorded intent hands its extras to the new activity, and setup()
        // takes it up to resumed and visible.
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        return controller.get();
    }

    /**
     * Logs in by phone through the app's HTTP client (usr/loginsms, then usr/login with the code the
     * stand-in sent) and keeps the user as the app does after a login. For tests of jobs behind a login.
     */
    public static UserInfo login(String phone) {
        // The empty braces make anonymous subclasses. Answer is abstract and needs them, and each
        // keeps its type argument in its generic signature.
        call("usr/loginsms", new Answer<String>() {}, "phone", phone);
        UserInfo user = call("usr/login", new Answer<UserInfo>() {}, "phone", phone, "code", server.smsCode(phone));
        // The reset comes after the save, so later requests go through a client that was reset
        // once the user was stored.
        UserInfoCache.saveUserInfo(user);
        HttpClient.getInstance().reset();
        return user;
    }

    /** What usr/myinfo answers for the logged-in user. */
    public static UserInfo myInfo() {
        return call("usr/myinfo", new Answer<UserInfo>() {});
    }

    /** An HTTP answer collected for the test; the type argument tells the client what to parse. */
    public abstract static class Answer<T> extends BaseRequestCallback<T> {
        /**
         * Stays null until a callback runs. A success with null data also leaves it null, so
         * request would wait out its ten seconds and fail.
         */
        public Object value;

        @Override
        public void onSuccess(T data) {
            value = data;
        }

        @Override
        public void onFailure(ApiException e) {
            value = e;
        }
    }

    /** Posts the fields (name, value, ...) to an endpoint as the logged-in user; returns the data or the ApiException. */
    public static Object request(String endpoint, Answer<?> answer, String... fields) {
        HttpParams params = new HttpParams();
        // Fields come as name, value pairs: ("phone", p, "code", c) gives two parameters. An odd
        // count throws ArrayIndexOutOfBoundsException when the last name is read.
        for (int i = 0; i < fields.length; i += 2) {
            params.put(fields[i], fields[i + 1]);
        }
        HttpClient.getInstance().request(endpoint, params, answer);
        // Each call needs a fresh Answer; one whose value is already set would return at once with
        // the old result.
        waitFor(() -> answer.value != null);
        return answer.value;
    }

    /** Like request, but a failure fails the test. */
    @SuppressWarnings("unchecked")
    public static <T> T call(String endpoint, Answer<T> answer, String... fields) {
        Object value = request(endpoint, answer, fields);
        if (value instanceof ApiException) {
            fail(endpoint + ": " + ((ApiException) value).message);
        }
        // Unchecked cast. Anything other than an ApiException was stored by onSuccess, so it is
        // the callback's data of type T.
        return (T) value;
    }
}
