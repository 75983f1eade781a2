/*
 * Binds UserInfo search results into rows with an avatar, nickname, uid and a follow checkbox.
 * getView keeps the views in a SearchViewHolder tag and, on each bind, sets the checkbox text,
 * enabled state and checked state from isFollow. Taps on the checkbox and on the whole row go to
 * the public listener, read at tap time, as onClickFocus and onClickItem.
 */
package com.evtenia.withme.home.adapter;

import app.common.CommonUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.base.BaseListAdapter;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.widgets.rounded.RoundedImageView;

public class SearchAdapter extends BaseListAdapter<UserInfo> {
    public Context context;
    public OnClickListener listener;

    public interface OnClickListener {
        void onClickFocus(UserInfo userInfo);

        void onClickItem(UserInfo userInfo);
    }

    public class SearchViewHolder {
        public RoundedImageView avatar;
        public RelativeLayout container;
        public CheckBox followCheck;
        public TextView nickname;
        public TextView uid;

        public SearchViewHolder(View view) {
            this.avatar = view.findViewById(R.id.avatar);
            this.nickname = view.findViewById(R.id.nickname);
            this.uid = view.findViewById(R.id.uid);
            this.followCheck = view.findViewById(R.id.focus_check);
            this.container = view.findViewById(R.id.container);
        }
    }

    public SearchAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserInfo userInfo;
        if (convertView == null) {
            // Inflated with no parent and tagged with its holder, so recycled rows skip the view
            // lookups.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_search_user, null, false);
            convertView.setTag(new SearchViewHolder(convertView));
        }
        SearchViewHolder searchViewHolder = (SearchViewHolder) convertView.getTag();
        if (this.items != null) {
            userInfo = this.items.get(position);
        } else {
            userInfo = null;
        }
        if (userInfo != null) {
            searchViewHolder.nickname.setText(userInfo.getNickname());
            CommonUtils.loadImage(this.context, userInfo.getPhoto(), searchViewHolder.avatar);
            searchViewHolder.uid.setText(userInfo.getUid());
            // Followed users get a disabled box, and a disabled view delivers no clicks, so
            // onClickFocus fires only for users not yet followed.
            if (userInfo.isFollow()) {
                searchViewHolder.followCheck.setText(R.string.followed);
                searchViewHolder.followCheck.setEnabled(false);
            } else {
                searchViewHolder.followCheck.setText(R.string.follow);
                searchViewHolder.followCheck.setEnabled(true);
            }
            // Tapping a CheckBox toggles its own checked state before the listener runs. It
            // matches isFollow again only when the row is next bound, for example after
            // notifyDataSetChanged.
            searchViewHolder.followCheck.setChecked(userInfo.isFollow());
            // Replaced on each bind so that a recycled row reports its current user; the lambda
            // can capture userInfo because it is assigned only once.
            searchViewHolder.followCheck.setOnClickListener(view -> {
                OnClickListener clickListener = this.listener;
                if (clickListener != null) {
                    clickListener.onClickFocus(userInfo);
                }
            });
            searchViewHolder.container.setOnClickListener(view -> {
                OnClickListener clickListener = this.listener;
                if (clickListener != null) {
                    clickListener.onClickItem(userInfo);
                }
            });
        }
        return convertView;
    }
}
