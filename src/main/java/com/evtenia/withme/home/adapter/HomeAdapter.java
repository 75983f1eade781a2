/*
 * Binds UserInfo entries into home-screen rows, each with an avatar, nickname, intro, an
 * online-status footer and a follow icon. getView inflates a row once, keeps its views in a
 * HomeViewHolder set as the view tag, and refills that holder for each position. Taps on the
 * follow icon go to whatever OnClickOperationIconListener is in the public listener field when the
 * tap happens, and the adapter never changes follow state itself.
 */
package com.evtenia.withme.home.adapter;

import app.common.CommonUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.base.BaseListAdapter;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.widgets.rounded.RoundedImageView;

public class HomeAdapter extends BaseListAdapter<UserInfo> {
    public Context context;
    /**
     * May be null or assigned after rows are bound, because the click handler reads it at tap
     * time.
     */
    public OnClickOperationIconListener listener;

    public interface OnClickOperationIconListener {
        void onClick(UserInfo userInfo);
    }

    public class HomeViewHolder {
        public RoundedImageView avatar;
        public TextView footer;
        public ImageView followIcon;
        public TextView intro;
        public TextView nickname;

        public HomeViewHolder(View view) {
            this.avatar = view.findViewById(R.id.avatar);
            this.nickname = view.findViewById(R.id.nickname);
            this.intro = view.findViewById(R.id.intro);
            this.footer = view.findViewById(R.id.footer);
            this.followIcon = view.findViewById(R.id.add_follow);
        }
    }

    public HomeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserInfo userInfo;
        if (convertView == null) {
            // Inflated with no parent, and tagged with its holder so that recycled rows skip the
            // findViewById calls.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_home_user, null, false);
            convertView.setTag(new HomeViewHolder(convertView));
        }
        HomeViewHolder holder = (HomeViewHolder) convertView.getTag();
        if (this.items != null) {
            userInfo = this.items.get(position);
        } else {
            userInfo = null;
        }
        if (userInfo != null) {
            holder.nickname.setText(userInfo.getNickname());
            CommonUtils.loadImage(this.context, userInfo.getPhoto(), holder.avatar);
            // An empty or null intro is replaced by a text that CommonUtils.getArrayString takes
            // from the default_intros array.
            if (TextUtils.isEmpty(userInfo.getIntro())) {
                holder.intro.setText(CommonUtils.getArrayString(R.array.default_intros));
            } else {
                holder.intro.setText(userInfo.getIntro());
            }
            if (userInfo.isFollow()) {
                holder.followIcon.setImageResource(R.mipmap.ic_home_followed);
            } else {
                holder.followIcon.setImageResource(R.mipmap.ic_follow);
            }
            // A new listener is set on every bind so that a recycled row reports the user it now
            // shows, not the one it showed before.
            holder.followIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (HomeAdapter.this.listener != null) {
                        HomeAdapter.this.listener.onClick(userInfo);
                    }
                }
            });
            holder.footer.setText(CommonUtils.getString(R.string.online_status));
        }
        return convertView;
    }
}
