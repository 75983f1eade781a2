/*
 * First profile step of sign-up: the user crops a picture as an avatar and types a nickname, and
 * both are required before moving on. The cropped file's local path is kept in avatarUrl and
 * written, with the nickname, into the cached UserInfo. The profile goes next to
 * SetGenderActivity, or straight to SetBirthdayActivity when a gender is already set, and the
 * birthday page later uploads that local path. The back key is swallowed, and the page finishes
 * only when the MODIFY_PERSON_INFO event arrives after the profile is saved.
 */
package com.evtenia.withme.entrance.activity;

import app.common.CommonUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.gallery.GalleryLauncher;
import app.ui.mvp.MvpView;
import app.ui.mvp.Presenter;
import app.ui.pager.EventHolder;
import app.util.DeviceUtils;
import app.util.UserInfoCache;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.framework.widgets.rounded.RoundedImageView;
import com.evtenia.withme.framework.others.EventType;
import com.umeng.analytics.MobclickAgent;

public class SetAvatarAndNickNameActivity extends MvpBaseActivity<MvpView, Presenter> implements View.OnClickListener {

    public RoundedImageView mIvAddAvatar;
    public EditText mEtInputNickname;
    public ImageView mIvClear;
    public TextView mTvNext;
    /**
     * Local path of the last cropped image. It stays empty until a crop completes, and while empty
     * it blocks Next.
     */
    public String avatarUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_avatar_and_nickname;
    }

    @Override
    public void initView() {
        mIvAddAvatar = findViewById(R.id.iv_add_avatar);
        mEtInputNickname = findViewById(R.id.et_input_nickname);
        mIvClear = findViewById(R.id.iv_clear);
        mTvNext = findViewById(R.id.tv_next);
    }

    @Override
    public void getData() {

    }

    @Override
    public void setView() {
        mIvClear.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mIvAddAvatar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_avatar:
                MobclickAgent.onEvent(DeviceUtils.appContext, "dialog_login_portrait");
                // Each crop overwrites avatarUrl, so only the latest picture counts, and the
                // callback also shows it in the avatar view.
                GalleryLauncher.getInstance().launchCrop(mContext, new GalleryLauncher.CropCallback() {
                    @Override
                    public void onCropped(String path) {
                        avatarUrl = path;
                        CommonUtils.loadImage(SetAvatarAndNickNameActivity.this, path, mIvAddAvatar);
                    }
                });
                break;
            case R.id.iv_clear:
                // Clearing the nickname leaves the chosen avatar as it is.
                mEtInputNickname.setText("");
                break;
            case R.id.tv_next:
                // The avatar is checked before the nickname, so with both missing only the avatar
                // prompt appears. A nickname made only of spaces passes, since TextUtils.isEmpty
                // only tests for zero length.
                String nickname = mEtInputNickname.getText().toString();
                if (TextUtils.isEmpty(avatarUrl)) {
                    CommonUtils.showToast(this, R.string.set_avatar);
                    return;
                }
                if (TextUtils.isEmpty(nickname)) {
                    CommonUtils.showToast(this, R.string.set_nick);
                    return;
                }
                // Changes go onto the cached profile object; when no profile is cached the tap
                // does nothing.
                UserInfo userInfo = UserInfoCache.getCachedUserInfo();
                if (userInfo != null) {
                    MobclickAgent.onEvent(DeviceUtils.appContext, "dialog_login_sex");
                    userInfo.setNickname(nickname);
                    userInfo.setPhoto(avatarUrl);
                    if (userInfo.hasSetGender()) {
                        //资料已设置性别时，跳过性别页面
                        if (mContext != null) {
                            Intent intent = new Intent(mContext, SetBirthdayActivity.class);
                            // The profile travels as the Serializable "data" extra, the key that
                            // both later steps read.
                            intent.putExtra("data", userInfo);
                            mContext.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(this, SetGenderActivity.class);
                        intent.putExtra("data", userInfo);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截返回键，其他按键也不交给系统处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @Override
    public void onEventBusListener(EventHolder event) {
        super.onEventBusListener(event);
        // Finishes once the profile is saved at the birthday step.
        if (event.event == EventType.MODIFY_PERSON_INFO) {
            finish();
        }
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    public MvpView createView() {
        return null;
    }
}
