/*
 * Shows an invite order passed in the launching Intent and pays for it from the account balance or
 * through WeChat Pay. getData reads the order and fills the summary views. The two payment rows
 * set selectPayWay, and the pay button stamps the pay type and amount onto the order before
 * handing it to the presenter. Replies come back through the PayView methods. A balance result
 * opens the order details or shows a toast. WeChat parameters become a PayReq sent to the WeChat
 * app, whose final outcome arrives later as an event bus message.
 */
package com.evtenia.withme.home.activity;

import app.common.CommonUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.pager.EventHolder;
import app.mvp.contract.PayPresenter;
import app.mvp.contract.PayView;
import app.presenter2.OrderPayPresenter;
import app.shared.util.helper.ActivityNavigator;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.framework.widgets.rounded.RoundedImageView;
import com.evtenia.withme.home.bean.OrderInfoBean;
import com.evtenia.withme.home.bean.OrderType;
import com.evtenia.withme.home.bean.PayParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Description:邀约订单支付
 */
public class PayActivity extends MvpBaseActivity<PayView, PayPresenter> implements View.OnClickListener, PayView {

    public ImageView mIvBack;
    public TextView mTvTitle;

    public RoundedImageView mIvAvatar;
    public TextView mTvName;
    public TextView mTvInfo;
    public TextView mTvPrice;
    public TextView mTvTotalPrice;

    public RelativeLayout mRlBalance;
    public ImageView mIvAccountBalance;
    public RelativeLayout mRlWeChat;
    public ImageView mIvWeChat;

    public TextView mTvPay;
    public LinearLayout mLlOrderInfo;

    /**
     * Order being paid, null until getData reads it; every click or callback that uses it checks
     * for null first.
     */
    public OrderInfoBean orderInfo;

    /**
     * Defaults to 0, so tapping pay without choosing a row takes the balance path; only the two
     * payment rows change it.
     */
    public int selectPayWay; // 支付方式：0 余额，1 微信

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void initView() {
        mIvBack = this.findViewById(R.id.dib_back);
        mTvTitle = this.findViewById(R.id.tv_title);
        mIvAvatar = this.findViewById(R.id.iv_avatar);
        mTvName = this.findViewById(R.id.tv_name);
        mTvInfo = this.findViewById(R.id.tv_info);
        mTvPrice = this.findViewById(R.id.tv_price);
        mTvTotalPrice = this.findViewById(R.id.tv_total_price);
        mRlBalance = this.findViewById(R.id.rl_account_balance);
        mIvAccountBalance = this.findViewById(R.id.iv_account_balance);
        mRlWeChat = this.findViewById(R.id.rl_wechat);
        mIvWeChat = this.findViewById(R.id.iv_wechat);
        mTvPay = this.findViewById(R.id.tv_pay);
        mLlOrderInfo = this.findViewById(R.id.ll_order_info);
    }

    @Override
    public void setView() {
        mTvTitle.setText(R.string.title_pay);

        mIvBack.setOnClickListener(this);
        mRlBalance.setOnClickListener(this);
        mRlWeChat.setOnClickListener(this);
        mLlOrderInfo.setOnClickListener(this);
        mTvPay.setOnClickListener(this);
    }

    @Override
    public void getData() {
        // An Intent without an order closes the screen, while a null Intent leaves it open with
        // the views unfilled.
        if (getIntent() != null) {
            orderInfo = (OrderInfoBean) getIntent().getSerializableExtra("data");
            if (orderInfo != null) {
                CommonUtils.loadImage(mContext, orderInfo.getInvitedUPhoto(), mIvAvatar);
                mTvName.setText(orderInfo.getInvitedUName());
                mTvPrice.setText(orderInfo.getPrice() + "元");
                // Shows unit price and count, e.g. price 50 and times 2 give "50×2"; the pay
                // button text uses getTotal rather than computing that product here.
                mTvTotalPrice.setText(orderInfo.getPrice() + "×" + orderInfo.getTimes());
                mTvInfo.setText(orderInfo.getSkillName() + "[" + orderInfo.getInviteTypeName() + "]");
                mTvPay.setText(ActivityNavigator.newBuilder("支付").append(orderInfo.getTotal()).append("元").toString());
            } else {
                finish();
            }
        }
    }

    @Override
    public PayPresenter createPresenter() {
        return new OrderPayPresenter();
    }

    @Override
    public PayView createView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dib_back:
                this.finish();
                break;
            case R.id.rl_account_balance:
                selectPayWay = 0;
                updateSelectPayWay();
                break;
            case R.id.rl_wechat:
                selectPayWay = 1;
                updateSelectPayWay();
                break;
            case R.id.ll_order_info:
                if (orderInfo != null) {
                    CommonUtils.openUserProfile(mContext, orderInfo.getInvitedUid());
                }
                break;
            case R.id.tv_pay:
                if (orderInfo != null) {
                    // Both presenter calls receive the order object itself, so the chosen pay type
                    // and the total as a string must be set on it first.
                    orderInfo.setPaytype(orderInfo.getPayWay(selectPayWay));
                    orderInfo.setAmount("" + orderInfo.getTotal());
                    // Any value other than 0 goes to WeChat; the outcome is handled by the PayView
                    // methods below.
                    if (selectPayWay == 0) {
                        this.mPresenter.payByBalance(orderInfo);
                    } else {
                        this.mPresenter.payByWeChat(orderInfo);
                    }
                }
                break;
        }
    }

    @Override
    public void accountBalancePaySuccess(String successMsg) {
        // Without a serial the screen stays open, unlike the PAY_SUCCESS event below, which closes
        // it in any case.
        if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getSerial())) {
            CommonUtils.openOrderDetail(mContext, orderInfo.getSerial(), OrderType.INVITE_ORDER);
            finish();
        }
    }

    @Override
    public void accountBalancePayFailure(String errorMsg) {
        CommonUtils.showToast(mContext, errorMsg);
    }

    @Override
    public void getWeChatParamsSuccess(PayParams payParams) {
        // A null parameter object is ignored without any message to the user.
        if (payParams != null) {
            IWXAPI wxApi = CommonUtils.createWxApi(mContext, null, true);
            // The app is registered with the API before the request is sent; the other fields are
            // copied from the server parameters, and "Sign=WXPay" is the fixed package value the
            // WeChat SDK expects for app payments.
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = payParams.getPartnerid();
            req.prepayId = payParams.getPrepayid();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = payParams.getNonce_str();
            req.timeStamp = payParams.getTimestamp();
            req.sign = payParams.getSign();
            wxApi.sendReq(req);
        }
    }

    @Override
    public void getWeChatParamsFailure(String errorMsg) {
        CommonUtils.showToast(mContext, errorMsg);
    }

    @Override
    public void onEventBusListener(EventHolder event) {
        super.onEventBusListener(event);
        // Payment success, failure and cancel arrive as events from the WeChat payment callback.
        switch (event.event) {
            // Success opens the order details when a serial exists and closes the screen either
            // way; failure and cancel only show a toast and leave the screen open for another try.
            case PAY_SUCCESS:
                if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getSerial())) {
                    CommonUtils.openOrderDetail(mContext, orderInfo.getSerial(), OrderType.INVITE_ORDER);
                }
                finish();
                break;
            case PAY_FAILURE:
                CommonUtils.showToast(mContext, getString(R.string.pay_failure));
                break;
            case PAY_CANCEL:
                CommonUtils.showToast(mContext, getString(R.string.pay_cancel));
                break;
        }
    }

    /**
     * Shows the check mark of the chosen method and hides the other one; it runs only after a row
     * tap, so the first display comes from the layout.
     */
    private void updateSelectPayWay() {
        if (selectPayWay == 0) {
            mIvAccountBalance.setVisibility(View.VISIBLE);
            mIvWeChat.setVisibility(View.GONE);
        } else {
            mIvAccountBalance.setVisibility(View.GONE);
            mIvWeChat.setVisibility(View.VISIBLE);
        }

    }
}
