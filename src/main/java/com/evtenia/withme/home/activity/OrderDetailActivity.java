/*
 * Shows the details of one order, identified by the serial passed as the "data" extra, and lets
 * the viewer act on it. getData asks the presenter to load the order, and onGetOrderInfoSuccess
 * fills the views. The order type from the "flag" extra and the order's status decide whose avatar
 * and name appear and which bottom controls become visible. Buttons send refuse, confirm and
 * finish requests through the presenter, and each request arrives back in a success or failure
 * callback. initView must run before getData and setView, because both use the views it looks up.
 */
package com.evtenia.withme.home.activity;

import app.common.CommonUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.pager.EventHolder;
import app.util.TimeUtils;
import app.util.DeviceUtils;
import app.mvp.contract.OrderOperatePresenter;
import app.mvp.contract.OrderOperateView;
import app.presenter2.InviteOrderPresenter;

import com.netease.nim.uikit.api.NimUIKit;
import com.evtenia.withme.R;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.framework.others.EventType;
import com.evtenia.withme.framework.widgets.rounded.RoundedImageView;
import com.evtenia.withme.home.bean.OrderInfoBean;
import com.evtenia.withme.home.bean.OrderType;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 约单详情
 */
public class OrderDetailActivity extends MvpBaseActivity<OrderOperateView, OrderOperatePresenter> implements View.OnClickListener, OrderOperateView {

    public ImageView mIvBack;
    public TextView mTvTitle;

    public RoundedImageView mIvAvatar;
    public TextView mTvName;
    public TextView mTvSkillName;
    public TextView mTvStatusName;
    public TextView mTvInvitationWay;
    public TextView mTvInvitationTime;
    public TextView mTvOrderCount;
    public TextView mTvRemark;
    public TextView mTvCost;
    public TextView mTvTotalMoney;
    public ImageView mIvChat;

    public RelativeLayout mRlBottomOperationConfirm;
    public RelativeLayout mRlBottomOperationFinish;
    public TextView mTvRefuse;
    public TextView mTvConfirm;
    public TextView mTvFinish;
    public TextView mTvPay;
    public TextView mTvRefund;

    /**
     * Matched in onActivityResult, where the returned "data" string replaces the remark text.
     */
    public static final int REQUEST_CODE_ADD_REMARK = 1;

    /**
     * Order serial taken from the "data" extra and passed to every presenter call; it stays null
     * when the activity has no intent.
     */
    public String serial;
    /**
     * Read from the "flag" extra; only INVITE_ORDER selects the invited party's details, and any
     * other value, null included, selects the inviter's.
     */
    public OrderType orderType;

    /**
     * Null until the first successful load, so the chat and pay handlers check it before use.
     */
    public OrderInfoBean orderInfoBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public OrderOperatePresenter createPresenter() {
        return new InviteOrderPresenter();
    }

    @Override
    public OrderOperateView createView() {
        return this;
    }

    @Override
    public void initView() {
        // The extras are read here, before any view lookup, because getData later needs serial.
        if (getIntent() != null) {
            serial = getIntent().getStringExtra("data");
            orderType = (OrderType) getIntent().getSerializableExtra("flag");
        }

        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);

        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvName = findViewById(R.id.tv_name);
        mTvSkillName = findViewById(R.id.tv_skill_name);
        mTvInvitationWay = findViewById(R.id.tv_invitation_way);
        mTvInvitationTime = findViewById(R.id.tv_invitation_time);
        mTvOrderCount = findViewById(R.id.tv_order_count);
        mTvRemark = findViewById(R.id.tv_remark);
        mTvCost = findViewById(R.id.tv_cost);
        mTvTotalMoney = findViewById(R.id.tv_total_money);
        mIvChat = findViewById(R.id.iv_chat);
        mTvStatusName = findViewById(R.id.tv_status_name);
        mRlBottomOperationConfirm = findViewById(R.id.rl_bottom_operation_confirm);
        mRlBottomOperationFinish = findViewById(R.id.rl_bottom_operation_finish);
        mTvRefuse = findViewById(R.id.tv_refuse);
        mTvConfirm = findViewById(R.id.tv_confirm);
        mTvFinish = findViewById(R.id.tv_finish);
        mTvPay = findViewById(R.id.tv_pay);
    }

    @Override
    public void getData() {
        mTvTitle.setText(R.string.title_order_detail);
        // The loading dialog opened here is closed by dialogOff in both onGetOrderInfoSuccess and
        // onGetOrderInfoFailure.
        dialogOn();
        mPresenter.loadOrderInfo(serial);
    }

    @Override
    public void setView() {
        mIvBack.setOnClickListener(this);
        mIvChat.setOnClickListener(this);
        mTvRefuse.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvPay.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so only a confirmed remark overwrites the shown
        // text.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_ADD_REMARK:
                mTvRemark.setText(data.getStringExtra("data"));
                break;
            default:
        }
    }

    @Override
    public void onEventBusListener(EventHolder eventHolder) {
        super.onEventBusListener(eventHolder);
        // A successful payment hides the pay button and updates the local status.
        switch (eventHolder.event) {
            case PAY_SUCCESS: {
                mTvPay.setVisibility(View.GONE);
                orderInfoBean.setStatus(2);
                mTvStatusName.setText(orderInfoBean.getOrderStatusName());
            }
            break;
            default:
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_chat:
                // Before the order loads, or when it has no IM account, a tap on chat does
                // nothing.
                if (orderInfoBean != null && !TextUtils.isEmpty(orderInfoBean.getImaccid())) {
                    MobclickAgent.onEvent(DeviceUtils.appContext, "plaza_personal_chat");
                    NimUIKit.startP2PSession(mContext, orderInfoBean.getImaccid());
                }
                break;
            case R.id.tv_refuse:
                dialogOn();
                // Refuse and confirm share operateOrder and differ only in the operation code they
                // send; both report back through onOperateSuccess or onOperateFailure.
                mPresenter.operateOrder(serial, "6");
                break;
            case R.id.tv_confirm:
                dialogOn();
                mPresenter.operateOrder(serial, "3");
                break;
            case R.id.tv_pay:
                // Taps before the order has loaded are ignored; afterwards the whole loaded bean
                // goes to the pay screen as the "data" extra.
                if (orderInfoBean != null) {
                    if (mContext != null) {
                        Intent intent = new Intent(mContext, PayActivity.class);
                        intent.putExtra("data", orderInfoBean);
                        mContext.startActivity(intent);
                    }
                }
                break;
            case R.id.tv_finish:
                dialogOn();
                // Finishing an order uses its own presenter call, and it reports through
                // onFinishOrderSuccess or onFinishOrderFailure instead of the operate callbacks.
                mPresenter.finishOrder(serial);
                break;
            default:
        }
    }

    // 操作回调
    @Override
    public void onOperateSuccess(String message) {
        // Closes the dialog, shows the server message, and broadcasts ORDER_STATUS_CHANGE so that
        // listeners elsewhere can react before this screen closes.
        dialogOff();
        CommonUtils.showToast(this, message);
        EventBus.getDefault().post(new EventHolder(EventType.ORDER_STATUS_CHANGE));
        finish();
    }

    @Override
    public void onOperateFailure(String message) {
        dialogOff();
        CommonUtils.showToast(this, message);
    }


    @Override
    public void onGetOrderInfoSuccess(OrderInfoBean data) {
        dialogOff();
        // A null result leaves every view unchanged, but the dialog above has already been
        // dismissed.
        if (data != null) {
            orderInfoBean = data;

            String avatarUrl;
            String name;
            // Controls are only ever made VISIBLE here and never hidden. Which ones appear depends
            // on the side chosen by orderType and on the status code, and any status not matched
            // leaves the bottom bars as the layout defines them.
            if (orderType == OrderType.INVITE_ORDER) {
                avatarUrl = orderInfoBean.getInvitedUPhoto();
                name = orderInfoBean.getInvitedUName();
                if (orderInfoBean.getStatus() == 0) {
                    mTvPay.setVisibility(View.VISIBLE);
                } else if (orderInfoBean.getStatus() == 4) {
                    mRlBottomOperationFinish.setVisibility(View.VISIBLE);
                }
            } else {
                avatarUrl = orderInfoBean.getInviteUPhoto();
                name = orderInfoBean.getInviteUName();
                if (orderInfoBean.getStatus() == 2 || orderInfoBean.getStatus() == 1) {
                    mRlBottomOperationConfirm.setVisibility(View.VISIBLE);
                } else if (orderInfoBean.getStatus() == 4) {
                    mRlBottomOperationFinish.setVisibility(View.VISIBLE);
                }
            }

            CommonUtils.loadImage(this, avatarUrl, mIvAvatar);
            mTvName.setText(name);
            mTvSkillName.setText(orderInfoBean.getSkillName());
            mTvStatusName.setText(orderInfoBean.getOrderStatusName());
            mTvInvitationWay.setText(orderInfoBean.getInviteTypeName());
            mTvInvitationTime.setText(TimeUtils.formatTime(orderInfoBean.getInviteTime()));
            // times serves as both the order count and the price multiplier. For example, price 30
            // and times 2 show "2单(单位：局)" and "30元x2". The total comes from getRealMoney and is
            // not computed here.
            mTvOrderCount.setText(orderInfoBean.getTimes() + "单(单位：局)");
            // An empty or null remark shows the "暂无" placeholder.
            mTvRemark.setText(TextUtils.isEmpty(orderInfoBean.getRemark()) ? "暂无" : orderInfoBean.getRemark());
            mTvCost.setText(orderInfoBean.getPrice() + "元" + "x" + orderInfoBean.getTimes());
            mTvTotalMoney.setText(orderInfoBean.getRealMoney() + "元");
        }
    }

    @Override
    public void onGetOrderInfoFailure(String message) {
        // orderInfoBean stays as it was, so chat and pay keep ignoring taps if nothing has loaded.
        dialogOff();
        CommonUtils.showToast(mContext, message);
    }

    @Override
    public void onFinishOrderSuccess(String message) {
        // Posts ORDER_STATUS_CHANGE in the same way as onOperateSuccess, then closes the screen.
        EventBus.getDefault().post(new EventHolder(EventType.ORDER_STATUS_CHANGE));
        dialogOff();
        CommonUtils.showToast(mContext, message);
        finish();
    }

    @Override
    public void onFinishOrderFailure(String message) {
        dialogOff();
        CommonUtils.showToast(mContext, message);
    }
}
