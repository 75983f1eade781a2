/*
 * Supplies the IM SDK's user info provider, but every method returns null, so no user records,
 * notifier avatars or notifier display names come from here, and the initializer passed in is not
 * kept.
 */
package app.gallery;

import android.graphics.Bitmap;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class NimUserInfoProvider implements UserInfoProvider {

    public NimUserInfoProvider(NimInitializer initializer) {
    }

    @Override
    public UserInfo getUserInfo(String account) {
        return null;
    }

    @Override
    public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId) {
        return null;
    }

    @Override
    public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
        return null;
    }

}
