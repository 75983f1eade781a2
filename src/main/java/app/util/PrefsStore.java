/*
 * Stores strings, booleans and Serializable objects in the app's default SharedPreferences through
 * one lazily created instance. The preferences and a single shared editor are static and are
 * created from DeviceUtils.appContext, so DeviceUtils.init must run before the first getInstance.
 * Every write calls apply, which saves in the background. Objects are Java-serialized,
 * Base64-encoded and kept as strings, so putObject and getObject rest on putString and getString.
 */
package app.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 基于默认SharedPreferences的本地存储
 */

public class PrefsStore {
    public static PrefsStore instance;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    public PrefsStore() {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(DeviceUtils.appContext);
            editor = preferences.edit();
        }
    }

    public static PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore();
        }
        return instance;
    }

    /**
     * A missing key gives an empty string.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void remove(String key) {
        editor.remove(key);
        editor.apply();
    }

    public void putBoolean(String key, boolean val) {
        editor.putBoolean(key, val);
        editor.apply();
    }

    public void putString(String key, String val) {
        editor.putString(key, val);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public <T extends Serializable> void putObject(String key, T object) {

        // A null object is ignored, so any earlier value under the key stays; remove clears it.
        if (object == null) {
            return;
        }
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            // Base64.DEFAULT inserts line breaks, and decoding with the same flag in getObject
            // accepts them.
            String objStr = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
            byteArrayOutputStream.close();
            objectOutputStream.close();
            putString(key, objStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public <T extends Serializable> T getObject(String key) {
        Object result = null;
        try {
            String objStr = getString(key);
            // A missing or empty entry gives null.
            if (TextUtils.isEmpty(objStr)) {
                result = null;
            } else {
                byte[] objBytes = Base64.decode(objStr.getBytes(), Base64.DEFAULT);
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(objBytes);
                ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
                // The cast to T is unchecked, so a stored object of another type fails with
                // ClassCastException at the caller, not here. A decoding, stream or class-loading
                // failure is caught and returns null.
                result = (T) objectInputStream.readObject();
                byteArrayInputStream.close();
                objectInputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return (T) result;
    }
}
