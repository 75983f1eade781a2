/*
 * Binds OrderInfoBean orders into rows showing the other party's avatar, the skill, invite type,
 * time and count, the status and, for every status but 0, the total and pay status. The orderType
 * passed to the constructor picks which side of the order a row shows: the invited user for
 * INVITE_ORDER, otherwise the inviter. The same choice picks both the photo and the uid sent on an
 * avatar tap. Each row keeps its views in an OrderViewHolder tag, and taps on the row, avatar and
 * reissue button go to the public listener, which is read at tap time.
 */
package com.evtenia.withme.home.adapter;

import app.common.CommonUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.base.BaseListAdapter;
import app.util.TimeUtils;
import app.shared.util.helper.ActivityNavigator;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.widgets.CustomStarBar;
import com.evtenia.withme.framework.widgets.rounded.RoundedImageView;
import com.evtenia.withme.home.bean.OrderInfoBean;
import com.evtenia.withme.home.bean.OrderType;

public class OrderAdapter extends BaseListAdapter<OrderInfoBean> {
    public Context context;
    public OnClickListener listener;
    /**
     * Fixed at construction and compared only against INVITE_ORDER, so every other value takes the
     * inviter side.
     */
    public OrderType orderType;

    /**
     * Callbacks get the bean from the row's latest bind; onClickAvatar gets the uid of the user
     * whose photo the row shows.
     */
    public interface OnClickListener {
        void onClickAvatar(String uid);

        void onClickInvitationAgain(OrderInfoBean orderInfoBean);

        void onClickItem(OrderInfoBean orderInfoBean);
    }

    public class OrderViewHolder {
        public RoundedImageView avatar;
        public RelativeLayout container;
        public TextView inviteType;
        public TextView payStatus;
        public TextView reissueButton;
        public TextView skillName;
        public TextView status;
        public TextView time;
        public TextView total;
        public ImageView totalIcon;

        public OrderViewHolder(View view) {
            this.status = view.findViewById(R.id.status);
            this.reissueButton = view.findViewById(R.id.reissue_button);
            CustomStarBar star = view.findViewById(R.id.star);
            this.avatar = view.findViewById(R.id.avatar);
            this.skillName = view.findViewById(R.id.skill_name);
            this.inviteType = view.findViewById(R.id.invite_type);
            this.totalIcon = view.findViewById(R.id.total_icon);
            this.total = view.findViewById(R.id.total);
            this.time = view.findViewById(R.id.time);
            this.payStatus = view.findViewById(R.id.pay_status);
            // This container id comes from the uikit library's R class, not from this app's R.
            this.container = view.findViewById(com.netease.nim.uikit.R.id.container);
        }
    }

    public OrderAdapter(Context context, OrderType orderType) {
        super(context);
        this.context = context;
        this.orderType = orderType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderInfoBean orderInfoBean;
        if (convertView == null) {
            // A new row is inflated once and keeps its holder as the tag, so recycled rows reuse
            // the views already looked up.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_order, null, false);
            convertView.setTag(new OrderViewHolder(convertView));
        }
        OrderViewHolder orderViewHolder = (OrderViewHolder) convertView.getTag();
        if (this.items != null) {
            orderInfoBean = this.items.get(position);
        } else {
            orderInfoBean = null;
        }
        if (orderInfoBean != null) {
            orderViewHolder.status.setText(orderInfoBean.getOrderStatusName());
            if (orderInfoBean.getStatus() == 5) {
                orderViewHolder.reissueButton.setVisibility(View.GONE);
                orderViewHolder.reissueButton.setOnClickListener(view -> {
                    OnClickListener clickListener = this.listener;
                    if (clickListener != null) {
                        clickListener.onClickInvitationAgain(orderInfoBean);
                    }
                });
            } else {
                orderViewHolder.reissueButton.setVisibility(View.GONE);
            }
            if (this.orderType == OrderType.INVITE_ORDER) {
                CommonUtils.loadImage(this.context, orderInfoBean.getInvitedUPhoto(), orderViewHolder.avatar);
            } else {
                CommonUtils.loadImage(this.context, orderInfoBean.getInviteUPhoto(), orderViewHolder.avatar);
            }
            orderViewHolder.skillName.setText(orderInfoBean.getSkillName());
            // The invite type is wrapped in square brackets, so a name Voice becomes [Voice]; an
            // empty name leaves the view's earlier text in place.
            if (!TextUtils.isEmpty(orderInfoBean.getInviteTypeName())) {
                orderViewHolder.inviteType.setText(ActivityNavigator.newBuilder("[").append(orderInfoBean.getInviteTypeName()).append("]").toString());
            }
            // The time line is the formatted invite time and a space, then getTimes and a fixed
            // suffix. An invite time of zero or less drops the time part, so with getTimes 3 the
            // text is just 3 followed by the suffix.
            String timeText = ActivityNavigator.newBuilder(orderInfoBean.getInviteTime() > 0 ? TimeUtils.formatTime(orderInfoBean.getInviteTime()) + " " : "").append(orderInfoBean.getTimes()).append("单").toString();
            orderViewHolder.time.setText(timeText);
            // Status 0 hides the total, its icon and the pay status. Other statuses show them.
            if (orderInfoBean.getStatus() == 0) {
                orderViewHolder.total.setVisibility(View.GONE);
                orderViewHolder.totalIcon.setVisibility(View.GONE);
                orderViewHolder.payStatus.setVisibility(View.GONE);
            } else {
                orderViewHolder.total.setVisibility(View.VISIBLE);
                orderViewHolder.totalIcon.setVisibility(View.VISIBLE);
                orderViewHolder.payStatus.setVisibility(View.VISIBLE);
                // The empty-string prefix turns the total into a String, so the CharSequence
                // overload of setText is the one called.
                orderViewHolder.total.setText("" + orderInfoBean.getTotal());
                orderViewHolder.payStatus.setText(orderInfoBean.getPayStatusName());
            }
            // Listeners are set again on every bind so that a recycled row reports the order now
            // at its position.
            orderViewHolder.container.setOnClickListener(view -> {
                OnClickListener clickListener = this.listener;
                if (clickListener != null) {
                    clickListener.onClickItem(orderInfoBean);
                }
            });
            orderViewHolder.avatar.setOnClickListener(view -> {
                OnClickListener clickListener = this.listener;
                if (clickListener != null) {
                    if (this.orderType == OrderType.INVITE_ORDER) {
                        clickListener.onClickAvatar(orderInfoBean.getInvitedUid());
                    } else {
                        clickListener.onClickAvatar(orderInfoBean.getInviteUid());
                    }
                }
            });
        }
        return convertView;
    }
}
