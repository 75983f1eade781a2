package app.home.adapter;

import android.text.TextUtils;
import android.view.View;

import app.ui.base.BaseItemAdapter;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.base.SmartViewHolder;
import com.evtenia.withme.home.adapter.BlackListAdapter$1;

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
            // Fallback texts carry the 1-based row number. For example, position 0 gets suffix 1.
            String name = "油亮大叔的" + (position + 1);
            // The nickname is tested with CommonUtils.isEmpty, while the intro below is tested with
            // TextUtils.isEmpty.
            holder.text(R.id.tv_name, !CommonUtils.isEmpty(data.getNickname()) ? data.getNickname() : name);

            String intro = "喜欢是棋逢对手，爱是甘拜下风，老子天下第一" + (position + 1);
            holder.text(R.id.tv_intro, !TextUtils.isEmpty(data.getIntro()) ? data.getIntro() : intro);

            // Every row shows the same drawable, whatever the user.
            holder.image(R.id.civ_avatar, 2131624039);

            View removeView = holder.itemView.findViewById(R.id.tv_remove);
            // A new click listener is set on every bind. It replaces the one left from the
            // recycled row's previous user.
            removeView.setOnClickListener(new BlackListAdapter$1(this, data));
        }
    }

    public interface BlackListListener {

    }
}
