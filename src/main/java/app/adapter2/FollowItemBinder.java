/*
 * Binds one UserInfo item into a row of the follow list. The nickname and intro are written only
 * when non-empty, and the avatar is set from the photo on every bind.
 */
package app.adapter2;

import app.common.CommonUtils;

import android.text.TextUtils;

import app.ui.base.BaseItemAdapter;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.base.SmartViewHolder;

public class FollowItemBinder extends BaseItemAdapter {

    public FollowItemBinder(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void bindItem(SmartViewHolder holder, Object data, int position) {
        // A null item leaves the row untouched. Any other item must be a UserInfo, or the cast
        // below throws ClassCastException.
        if (data == null) {
            return;
        }

        if (holder != null) {
            UserInfo userInfo = (UserInfo) data;
            if (! CommonUtils.isEmpty(userInfo.getNickname())) {
                holder.text(R.id.item_nick_name_tv, userInfo.getNickname());
            }

            if (! TextUtils.isEmpty(userInfo.getIntro())) {
                holder.text(R.id.item_desc_tv , userInfo.getIntro());
            }

            holder.image(R.id.item_avatar_iv, userInfo.getPhoto());
        }
    }
}
