/*
 * Binds user rows with a remove action, filling name and intro with numbered placeholder text when
 * the user's own are empty. Each remove button reaches the owner only through the listener field,
 * which must be a BlackListView. On click it shows a dialog through the view's activity and asks
 * the presenter to remove the user by uid.
 */
package app.home.adapter;

import android.text.TextUtils;
import android.view.View;

import app.ui.base.BaseItemAdapter;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.base.SmartViewHolder;
import com.evtenia.withme.home.activity.BlackListView;

import app.common.CommonUtils;

public class BlackListBinder extends BaseItemAdapter {

    public BlackListListener listener;

    public BlackListBinder(int layoutId) {
        super(layoutId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindItem(SmartViewHolder holder, Object item, int position) {
        UserInfo data = (UserInfo) item;

        if (data != null && holder != null) {
            // Placeholder numbering is one-based: position 0 gets suffix 1.
            String name = "油亮大叔的" + (position + 1);
            // The nickname is tested with CommonUtils.isEmpty, while the intro below is tested with
            // TextUtils.isEmpty.
            holder.text(R.id.tv_name, !CommonUtils.isEmpty(data.getNickname()) ? data.getNickname() : name);

            String intro = "喜欢是棋逢对手，爱是甘拜下风，老子天下第一" + (position + 1);
            holder.text(R.id.tv_intro, !TextUtils.isEmpty(data.getIntro()) ? data.getIntro() : intro);

            holder.image(R.id.civ_avatar, R.mipmap.ic_blacklist_avatar);

            View removeView = holder.itemView.findViewById(R.id.tv_remove);
            // A new listener on each bind captures this row's user, so a recycled view acts on the
            // user bound most recently.
            removeView.setOnClickListener(new RemoveClickListener(this, data));
        }
    }

    public interface BlackListListener {

    }

    public static class RemoveClickListener implements View.OnClickListener {
        public final BlackListBinder binder;
        public final UserInfo userInfo;

        public RemoveClickListener(BlackListBinder blackListBinder, UserInfo userInfo) {
            this.binder = blackListBinder;
            this.userInfo = userInfo;
        }

        @Override
        public void onClick(View view) {
            // A null listener makes the click do nothing. A non-null one is cast to BlackListView,
            // so any other implementation throws ClassCastException.
            BlackListBinder.BlackListListener blackListListener = this.binder.listener;
            if (blackListListener != null) {
                BlackListView blackListView = (BlackListView) blackListListener;
                blackListView.activity.dialogOn();
                if (userInfo != null) {
                    blackListView.activity.mPresenter.removeUser(userInfo.getUid());
                }
            }
        }
    }
}
