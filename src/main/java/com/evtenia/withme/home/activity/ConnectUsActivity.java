/*
 * Contact-us screen that needs no presenter: createPresenter and createView return null and
 * getData does nothing. setView fills the title and the version line and makes this activity the
 * click listener of the back arrow and the two document links. onClick either closes the screen or
 * hands a fixed address and title to CommonUtils.openWebPage.
 */
package com.evtenia.withme.home.activity;

import app.common.CommonUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.mvp.contract.MessagePresenter;
import app.mvp.contract.MessageView;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;

/**
 * 描述：联系我们
 */
public class ConnectUsActivity extends MvpBaseActivity<MessageView, MessagePresenter> implements View.OnClickListener {

    public ImageView mIvBack;
    public TextView mTvTitle;

    public TextView mTvAppVersionName;
    public TextView mTvAppAgreement;
    public TextView mTvAppPrivacy;

    @Override
    public int getLayoutId() {
        return R.layout.activity_connect_us;
    }

    @Override
    public MessagePresenter createPresenter() {
        // No presenter is made and nothing on this screen uses one, so code added here must not
        // rely on mPresenter.
        return null;
    }

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvAppVersionName = findViewById(R.id.tv_app_version_name);
        mTvAppAgreement = findViewById(R.id.tv_app_agreement);
        mTvAppPrivacy = findViewById(R.id.tv_app_privacy);
    }

    /**
     * Nothing to fetch; every value shown comes from resources or from the app version.
     */
    @Override
    public void getData() {

    }

    @Override
    public void setView() {
        mIvBack.setOnClickListener(this);
        mTvAppAgreement.setOnClickListener(this);
        mTvAppPrivacy.setOnClickListener(this);
        mTvTitle.setText(R.string.contact_us);
        // version_name is a format pattern; the value from CommonUtils.getAppVersion() fills its first
        // placeholder and is dropped if the pattern has none.
        mTvAppVersionName.setText(String.format(getString(R.string.version_name), CommonUtils.getAppVersion()));
    }

    @Override
    public MessageView createView() {
        // No view is registered with a presenter, in line with the null presenter above.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the three views given this listener in setView reach here; any other id matches no
        // case and does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_app_agreement:
                // Title and page address go to CommonUtils.openWebPage in the order context, address, title,
                // the same order the help screen uses.
                String agreeTitle = "服务协议";
                String webUrl = "http://docs.helpsite.example/help/user_agreement_v1.html";
                CommonUtils.openWebPage(mContext, webUrl, agreeTitle);
                break;
            // Same call shape as the agreement case, with its own title and address.
            case R.id.tv_app_privacy:
                String privacyTitle = "隐私政策";
                String privacyWebUrl = "http://docs.helpsite.example/help/privacy_policy_v1.html";
                CommonUtils.openWebPage(mContext, privacyWebUrl, privacyTitle);
                break;
        }
    }
}
