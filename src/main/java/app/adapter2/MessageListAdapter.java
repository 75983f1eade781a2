/*
 * Renders message-session rows in a list view, reusing inflated rows through a ViewHolder kept in
 * each view's tag. Each row gets an unread badge, then an avatar, title and label chosen by the
 * session type, then the content joined with the formatted creation time. For chat sessions the
 * avatar and title come from an asynchronous NIM user-info lookup. The holder's contactId keeps a
 * reused row from being filled with a stale lookup result.
 */
package app.adapter2;

import app.common.CommonUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.base.BaseListAdapter;
import app.util.TimeUtils;

import app.shared.util.helper.ActivityNavigator;

import com.netease.nim.uikit.api.NimUIKit;
import com.evtenia.withme.R;
import com.evtenia.withme.framework.widgets.rounded.RoundedImageView;
import com.evtenia.withme.message.bean.MessageBean;

public class MessageListAdapter extends BaseListAdapter<MessageBean> {
    public Context context;

    public MessageListAdapter(Context context) {
        super(context);
        this.context = context;
      }

       @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and then recycled, and the holder in the tag caches the child
        // views so findViewById runs only for new rows.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.items_mainapp_msgsession, null, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        MessageBean messageBean = null;
        // A null items list or a null entry returns the recycled row unchanged.
        if (items != null) {
            messageBean = items.get(position);
        }

        if (messageBean != null) {
            // The row now shows this contact, so a lookup started for its earlier one is dropped.
            final String contactId = messageBean.getContactId();
            viewHolder.contactId = contactId;

            // The unread count arrives as a string. parseInt throws NumberFormatException on null,
            // empty or non-numeric text, so it must hold a decimal integer. For example, "3" shows
            // the badge "3" and "0" hides it.
            int unreadCount = Integer.parseInt(messageBean.getNoReadNum());
            if (unreadCount > 0) {
                viewHolder.unreadCount.setVisibility(View.VISIBLE);
                viewHolder.unreadCount.setText(""+unreadCount);
            } else {
                viewHolder.unreadCount.setVisibility(View.GONE);
            }

            // Types 1 to 3 set a fixed avatar and show the label. Type 1 uses a fixed title, while
            // 2 and 3 take the title from the bean's type name. Any other type leaves the avatar,
            // title and label as the recycled row had them.
            switch (messageBean.getTypeTiding()) {
                case 1: // 客服
                    viewHolder.avatar.setImageResource(R.drawable.customer_service_avatar);
                    viewHolder.typeLabel.setVisibility(View.VISIBLE);
                    viewHolder.title.setText("客服（咨询）");
                    break;
                case 2:
                    viewHolder.avatar.setImageResource(R.drawable.blood_strip_avatar);
                    viewHolder.typeLabel.setVisibility(View.VISIBLE);
                    viewHolder.title.setText(messageBean.getTypeTidingName());
                    break;
                case 3:
                    viewHolder.avatar.setImageResource(R.drawable.notification_avatar);
                    viewHolder.typeLabel.setVisibility(View.VISIBLE);
                    viewHolder.title.setText(messageBean.getTypeTidingName());
                    break;
                case 4: // 聊天
                    // Avatar and title are filled only if the lookup succeeds with a result, and
                    // only while the row still shows this contact when the callback runs.
                    NimUIKit.getUserInfoProvider().getUserInfoAsync(contactId, (success, result, code) -> {
                        if (success && result != null && TextUtils.equals(contactId, viewHolder.contactId)) {
                            CommonUtils.loadImage(context, result.getAvatar(), viewHolder.avatar);
                            viewHolder.title.setText(result.getName());
                        }
                    });
                    // The label is hidden at once. The avatar and title keep their previous
                    // contents until the lookup returns.
                    viewHolder.typeLabel.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            // 获取消息
            String content =  messageBean.getContent();

            // 格式化时间
            String time = TimeUtils.formatTime(messageBean.getCreateTime());

            // The time is appended only when there is content. Null or empty content is set as is,
            // with no time shown.
            if (!TextUtils.isEmpty(content)) {
                content = ActivityNavigator.joinWithSeparator(content, " ",  time);
            }

            viewHolder.content.setText(content);
        }

        return convertView;
    }


    /**
     * Holds the cached child views of one row. contactId is rewritten on every bind that has a
     * bean.
     */
    public class ViewHolder {
        public RoundedImageView avatar;
        public TextView unreadCount;
        public TextView title;
        public TextView typeLabel;
        public TextView content;
        /** The contact of the message the row shows now. */
        public String contactId;

        public ViewHolder(View view) {
            avatar = view.findViewById(R.id.item_avatar_iv);
            unreadCount = view.findViewById(R.id.item_tip_tv);
            title = view.findViewById(R.id.item_name_tv);
            typeLabel = view.findViewById(R.id.sys_chat_notice_tv) ;
            content = view.findViewById(R.id.item_content_tv);
        }
    }
}
