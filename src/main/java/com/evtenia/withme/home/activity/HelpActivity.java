/*
 * Help center listing help topics as text rows, each opening a fixed help page. initView finds the
 * back arrow, the title and fourteen topic rows, and setView makes this activity the click
 * listener of all of them. onClick maps the clicked id to an address, takes the page title from
 * that row's own displayed text, and passes both to CommonUtils.openWebPage. No presenter is used.
 */
package com.evtenia.withme.home.activity;

import app.common.CommonUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.mvp.contract.AvatarPresenter;
import app.mvp.contract.AvatarView;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;

/**
 * 描述：帮助中心
 */
public class HelpActivity extends MvpBaseActivity<AvatarView, AvatarPresenter>  implements View.OnClickListener {


    public ImageView mIvBack;
    public TextView mTvTitle;

    public TextView mTvVoiceActor;//声音标识
    public TextView mTvAuthenticatedUserRules;//认证用户规则
    public TextView mTvAuthenticatedUser;//认证用户

    public TextView mTvInviteQuestions;//邀请问题
    public TextView mTvOrderStrategy;//派单奖惩策略
    public TextView mTvIncomeWithdrawal;//收益结算与提现规则

    public TextView mTvPriceSystem;//价格体系
    public TextView mTvRightProtection;//权益保障
    public TextView mTvAccountCharge;//充值（帐户充值）

    public TextView mTvPublishRules;//发布规则
    public TextView mTvUserRules;//用户规则
    public TextView mTvAndroidGuide;//Android办事指南

    public TextView mTvChatRoomRules;//房间规则
    public TextView mTvCreditSystem;//信用体系


    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public AvatarPresenter createPresenter() {
        // No presenter or view binding is needed; getData is empty because every address is fixed
        // in onClick.
        return null;
    }

    @Override
    public void initView() {
        // Each id must exist in activity_help, since findViewById returns null for a missing one
        // and setView would then throw when it adds the listener.
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);

        mTvVoiceActor = findViewById(R.id.tv_voice_actor);
        mTvAuthenticatedUserRules = findViewById(R.id.tv_authenticated_user_rules);
        mTvAuthenticatedUser = findViewById(R.id.tv_authenticated_user);

        mTvInviteQuestions = findViewById(R.id.tv_invite_questions);

        mTvOrderStrategy = findViewById(R.id.tv_order_strategy);
        mTvIncomeWithdrawal = findViewById(R.id.tv_income_withdrawal);
        mTvPriceSystem = findViewById(R.id.tv_price_system);

        mTvRightProtection = findViewById(R.id.tv_right_protection);
        mTvAccountCharge = findViewById(R.id.tv_account_charge);
        mTvPublishRules = findViewById(R.id.tv_publish_rules);

        mTvUserRules = findViewById(R.id.tv_user_rules);
        mTvAndroidGuide = findViewById(R.id.tv_android_guide);
        mTvChatRoomRules = findViewById(R.id.tv_chat_room_rules);

        mTvCreditSystem = findViewById(R.id.tv_credit_system);
    }

    @Override
    public void getData() {

    }

    @Override
    public void setView() {
        // A row has to be registered here as well as handled in onClick; a row found in initView
        // but never registered would not respond to taps.
        mIvBack.setOnClickListener(this);
        mTvTitle.setText(R.string.help_center);

        mTvVoiceActor.setOnClickListener(this);
        mTvAuthenticatedUserRules.setOnClickListener(this);
        mTvAuthenticatedUser.setOnClickListener(this);

        mTvInviteQuestions.setOnClickListener(this);

        mTvOrderStrategy.setOnClickListener(this);
        mTvIncomeWithdrawal.setOnClickListener(this);
        mTvPriceSystem.setOnClickListener(this);

        mTvRightProtection.setOnClickListener(this);
        mTvAccountCharge.setOnClickListener(this);
        mTvPublishRules.setOnClickListener(this);

        mTvUserRules.setOnClickListener(this);
        mTvAndroidGuide.setOnClickListener(this);
        mTvChatRoomRules.setOnClickListener(this);

        mTvCreditSystem.setOnClickListener(this);
    }

    @Override
    public AvatarView createView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Both start empty so the default branch still has values to pass on; an id with no case
        // of its own reaches openWebPage with an empty address and an empty title.
        String webUrl = "";
        String titleName = "";
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                // return instead of break, so the back arrow never reaches the openWebPage call
                // after the switch.
                return;
            case R.id.tv_voice_actor:
                // The title is read from the row's current text, so changing a label in the layout
                // or string resources also changes the title of the page it opens.
                titleName = mTvVoiceActor.getText().toString();
                webUrl = "http://docs.helpsite.example/help/sound_identification.html";
                break;
            case R.id.tv_authenticated_user:
                titleName = mTvAuthenticatedUser.getText().toString();
                webUrl = "http://docs.helpsite.example/help/authenticated_user.html";
                break;
            case R.id.tv_authenticated_user_rules:
                titleName = mTvAuthenticatedUserRules.getText().toString();
                webUrl = "http://docs.helpsite.example/help/authenticated_user_rules.html";
                break;
            case R.id.tv_invite_questions:
                titleName = mTvInviteQuestions.getText().toString();
                webUrl = "http://docs.helpsite.example/help/invite_questions.html";
                break;
            case R.id.tv_order_strategy:
                titleName = mTvOrderStrategy.getText().toString();
                webUrl = "http://docs.helpsite.example/help/order_strategy.html";
                break;
            case R.id.tv_income_withdrawal:
                titleName = mTvIncomeWithdrawal.getText().toString();
                webUrl = "http://docs.helpsite.example/help/income_withdrawal.html";
                break;
            case R.id.tv_price_system:
                titleName = mTvPriceSystem.getText().toString();
                webUrl = "http://docs.helpsite.example/help/price_system.html";
                break;
            case R.id.tv_right_protection:
                titleName = mTvRightProtection.getText().toString();
                webUrl = "http://docs.helpsite.example/help/right_protection.html";
                break;
            case R.id.tv_account_charge:
                titleName = mTvAccountCharge.getText().toString();
                webUrl = "http://docs.helpsite.example/help/account_charge.html";
                break;
            case R.id.tv_publish_rules:
                titleName = mTvPublishRules.getText().toString();
                webUrl = "http://docs.helpsite.example/help/publish_rules.html";
                break;
            case R.id.tv_user_rules:
                titleName = mTvUserRules.getText().toString();
                webUrl = "http://docs.helpsite.example/help/user_rules.html";
                break;
            case R.id.tv_android_guide:
                titleName = mTvAndroidGuide.getText().toString();
                webUrl = "http://docs.helpsite.example/help/android_guide.html";
                break;
            case R.id.tv_chat_room_rules:
                titleName = mTvChatRoomRules.getText().toString();
                webUrl = "http://docs.helpsite.example/help/chat_room_rules.html";
                break;
            case R.id.tv_credit_system:
                titleName = mTvCreditSystem.getText().toString();
                webUrl = "http://docs.helpsite.example/help/credit_system.html";
                break;
            default:
                break;
        }
        // Runs for every id except the back arrow; the context, address and title are passed in
        // that order, the same order ConnectUsActivity uses.
        CommonUtils.openWebPage(this, webUrl, titleName);

    }
}
