/*
 * Keeps the logged-in user's UserInfo as one serialized object under the userInfo key of
 * PrefsStore and answers login, id, sid, phone and completeness questions from it. Every getter
 * deserializes a fresh copy, so edits to a returned object are not kept until it is passed back to
 * saveUserInfo.
 */
package app.util;

import android.text.TextUtils;

import com.evtenia.withme.entrance.bean.UserInfo;

/**
 * 用户信息缓存管理
 *
 */
public class UserInfoCache {

    /**
     * 保存 用户信息到本地
     *
     */
    public static void saveUserInfo(UserInfo userInfo) {
        // A null user or an empty uid is never saved.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUid())) {
            return;
        }
        UserInfo cacheUserInfo = getCachedUserInfo();
        // When the uid matches the cached user, the listed fields are copied onto the cached copy,
        // so fields not copied here, such as the sid, survive a profile update.
        if (cacheUserInfo != null && !TextUtils.isEmpty(cacheUserInfo.getUid()) && userInfo.getUid().equals(cacheUserInfo.getUid())) {
            cacheUserInfo.setNickname(userInfo.getNickname());
            cacheUserInfo.setGender(userInfo.getGender());
            cacheUserInfo.setAge(userInfo.getAge());
            cacheUserInfo.setBirthday(userInfo.getBirthday());
            cacheUserInfo.setBindphone(userInfo.getBindphone());
            cacheUserInfo.setBindweixin(userInfo.getBindweixin());
            cacheUserInfo.setImstatus(userInfo.getImstatus());
            cacheUserInfo.setIntro(userInfo.getIntro());
            cacheUserInfo.setLoginType(userInfo.getLoginType());
            cacheUserInfo.setPhone(userInfo.getPhone());
            cacheUserInfo.setStatus(userInfo.getStatus());
            cacheUserInfo.setStatusCode(userInfo.getStatusCode());
            cacheUserInfo.setWallet(userInfo.getWallet());
            cacheUserInfo.setInfoIsOk(userInfo.isInfoIsOk());
            cacheUserInfo.setPhoto(userInfo.getPhoto());
            cacheUserInfo.setProfession(userInfo.getProfession());
            cacheUserInfo.setPics(userInfo.getPics());
            cacheUserInfo.setVideos(userInfo.getVideos());
            cacheUserInfo.setSkills(userInfo.getSkills());
            cacheUserInfo.setLabels(userInfo.getLabels());

            PrefsStore.getInstance().putObject("userInfo", cacheUserInfo);
            return;
        }
        // With no cache or a different uid, the given object replaces the whole cache.
        PrefsStore.getInstance().putObject("userInfo", userInfo);
    }


    /**
     * 获取已登录用户的sid
     *
     * @return sid
     */
    public static String getSid() {
        UserInfo userInfo = getCachedUserInfo();
        // An empty sid counts as absent and gives null, as in getUid and getPhone.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getSid())) {
            return userInfo.getSid();
        }
        return null;
    }

    /**
     * 获取已登录的用户userId
     *
     * @return userId
     */
    public static String getUid() {
        UserInfo userInfo = getCachedUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUid())) {
            return userInfo.getUid();
        }
        return null;
    }

    /**
     * 获取缓存的 用户信息
     */
    public static UserInfo getCachedUserInfo() {
        return PrefsStore.getInstance().getObject("userInfo");
    }

    /**
     * 判断用户是否已经 登录成功
     *
     * @return 成功登录过返回 true, 未登录返回false
     */
    public static boolean isLoggedIn() {
        // The user counts as logged in when the cached user has a non-empty uid.
        return !TextUtils.isEmpty(getUid());
    }

    /**
     * 判断用户是否 完善信息
     */
    public static boolean isInfoComplete() {
        UserInfo userInfo = getCachedUserInfo();
        if (userInfo != null) {
            // With no cached user the profile counts as incomplete.
            return userInfo.isInfoIsOk();
        }
        return false;
    }

    /**
     * 获取 登录的 手机号码
     *
     * @return phone
     */
    public static String getPhone() {
        UserInfo userInfo = getCachedUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone())) {
            return userInfo.getPhone();
        }
        return null;
    }
}
