/*
 * Shows the cached profile and lets each entry be changed. Nickname, signature and profession are
 * edited in child screens. Those screens save and cache the new profile themselves, so
 * onActivityResult only has to reread the cache. Birthday and images are saved from here. The time
 * picker builds a birthday string. An image pick stores flag and localUrl, asks the presenter for
 * an upload token, uploads the file with ImageUploader, and then calls saveUserInfo.
 * onSetUserInfoSuccess caches the returned profile and redraws it through showUserInfo. The
 * failure callbacks close the progress dialog and show a toast.
 */
package com.evtenia.withme.home.activity;

import app.common.CommonUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.gallery.GalleryLauncher;
import app.gallery.ImageUploader;
import app.util.DialogUtils;
import app.util.UserInfoCache;
import app.home.adapter.AttachGridAdapter;
import app.contract.TokenPresenter;
import app.contract.TokenView;
import app.presenter.TokenPresenterImpl;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import com.bigkoo.pickerview.view.TimePickerView;
import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.TokenBean;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.framework.widgets.ActionSheet;
import com.evtenia.withme.framework.widgets.CustomGridView;
import com.evtenia.withme.framework.widgets.rounded.RoundedImageView;
import com.evtenia.withme.home.bean.AttachBean;
import com.qiniu.android.http.ResponseInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 修改个人信息页面
 */
public class ModifyPersonInfoActivity extends MvpBaseActivity<TokenView, TokenPresenter> implements View.OnClickListener, TokenView {

    /**
     * Shared by all three text-editing child screens, since every one of their results leads to
     * the same reload from the cache.
     */
    public static final int REQUEST_CODE_MODIFY_INFO = 1;
    /**
     * Picture count handed to AttachGridAdapter together with the attachBeans list.
     */
    public static final int MAX_PICTURE_COUNT = 6;
    /**
     * Threshold for date parts: values above 9 already have two digits and are used as is, and
     * smaller ones go through the zero_pad format.
     */
    public static final int DATA_LIMIT = 9;
    public ImageView mIvBack;
    public TextView mTvTitle;
    public TextView mTvAvatarTip;
    public RoundedImageView mIvAvatar;
    public CustomGridView mGvImages;
    public RelativeLayout mRlNickname;
    public TextView mTvNickname;
    public RelativeLayout mRlGender;
    public TextView mTvGender;
    public RelativeLayout mRlBirthday;
    public TextView mTvBirthday;
    public RelativeLayout mRlSignature;
    public TextView mTvSignature;
    public RelativeLayout mRlProfessional;
    public TextView mTvProfessional;
    /**
     * Built in initView over attachBeans, so refreshing that same list and calling
     * notifyDataSetChanged is enough to update the grid.
     */
    public AttachGridAdapter photoAdapter;
    public List<AttachBean> attachBeans;
    /**
     * Created once in getData and only shown from the birthday row, so getData must have run
     * before that row is tapped.
     */
    public TimePickerView timePv;
    /**
     * Last profile read from UserInfoCache by showUserInfo; when it is null, the child screens are
     * started with empty strings.
     */
    public UserInfo userInfo;
    /**
     * Path of the most recent gallery or camera pick, stored before the token request and read
     * later in getTokenSuccess.
     */
    public String localUrl;
    /**
     * 0 when the avatar started the pick, 1 when the photo grid did; it picks the token type
     * argument and which UserInfo fields the upload result fills.
     */
    public int flag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_person_info;
    }

    @Override
    public TokenView createView() {
        return this;
    }

    @Override
    public TokenPresenter createPresenter() {
        return new TokenPresenterImpl();
    }

    @Override
    public void getData() {
        // showUserInfo writes into views and attachBeans, so both must already be assigned by
        // initView.
        showUserInfo();
        initTimePicker();
    }

    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        // Initial wheel position; Calendar months are zero-based, so the month argument 5 is the
        // sixth month.
        selectedDate.set(1995, 5, 15);

        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // Upper bound is the current time, so no future birthday can be picked.
        endDate.setTime(new Date(System.currentTimeMillis()));

        OnTimeSelectListener listener = new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Example trace: a Date with month index 2 and day 7 gives monthValue 3 and
                // dayValue 7, both at most 9, so both are formatted with zero_pad. Month 11 and
                // day 20 are used directly.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                String year = String.valueOf(calendar.get(Calendar.YEAR));
                String month;
                int monthValue = calendar.get(Calendar.MONTH) + 1;
                if (monthValue > DATA_LIMIT) {
                    month = String.valueOf(monthValue);
                } else {
                    month = String.format(getString(R.string.zero_pad), monthValue);
                }

                String day;
                int dayValue = calendar.get(Calendar.DAY_OF_MONTH);
                if (dayValue > DATA_LIMIT) {
                    day = String.valueOf(dayValue);
                } else {
                    day = String.format(getString(R.string.zero_pad), dayValue);
                }
                // A fresh UserInfo is used and only the birthday is set on it; the new value shows
                // after onSetUserInfoSuccess reloads from the cache.
                UserInfo userInfo = new UserInfo();
                userInfo.setBirthday(year + "-" + month + "-" + day);

                // Closed again by onSetUserInfoSuccess or onSetUserInfoFailure.
                dialogOn(getString(R.string.uploading));

                mPresenter.saveUserInfo(userInfo);
            }
        };
        PickerOptions options = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        options.context = mContext;
        options.timeSelectListener = listener;
        options.date = selectedDate;
        // Only the first three of the six column flags are on, matching the listener, which reads
        // just year, month and day.
        options.type = new boolean[]{true, true, true, false, false, false};
        options.isCenterLabel = true;
        options.cyclic = true;
        options.startDate = startDate;
        options.endDate = endDate;
        options.textColorOut = 0xff788596;
        options.textColorCenter = 0xff0084ff;
        options.lineSpacingMultiplier = 2.0f;
        // Mounts the picker into the activity's content view.
        options.decorView = this.getWindow().getDecorView().findViewById(android.R.id.content);
        timePv = new TimePickerView(options);
    }

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvAvatarTip = findViewById(R.id.tv_avatar_tip);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mGvImages = findViewById(R.id.gv_images);
        mRlNickname = findViewById(R.id.rl_nickname);
        mTvNickname = findViewById(R.id.tv_nickname);
        mRlGender = findViewById(R.id.rl_gender);
        mTvGender = findViewById(R.id.tv_gender);
        mRlBirthday = findViewById(R.id.rl_birthday);
        mTvBirthday = findViewById(R.id.tv_birthday);
        mRlSignature = findViewById(R.id.rl_signature);
        mTvSignature = findViewById(R.id.tv_signature);
        mRlProfessional = findViewById(R.id.rl_professional);
        mTvProfessional = findViewById(R.id.tv_professional);
        attachBeans = new ArrayList<>();
        photoAdapter = new AttachGridAdapter(this, attachBeans, MAX_PICTURE_COUNT);
    }

    @Override
    public void setView() {
        mTvTitle.setText(R.string.title_person_info);
        mGvImages.setAdapter(photoAdapter);
        mIvBack.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        mRlGender.setOnClickListener(this);
        mRlNickname.setOnClickListener(this);
        mRlBirthday.setOnClickListener(this);
        mRlSignature.setOnClickListener(this);
        mRlProfessional.setOnClickListener(this);

        mGvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap at or past the end of the list starts a pick, which includes any tap
                // when the list is empty; the pick uses flag 1. Taps on existing photos have no
                // handling here.
                if (CommonUtils.isEmpty(attachBeans) || attachBeans.size() <= position) {
                    createCameraAndGalleryDialog(1);
                    return;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_avatar:
                createCameraAndGalleryDialog(0);
                break;
            case R.id.rl_gender:
                // This row only shows a toast when a gender is already set; otherwise the tap has
                // no effect.
                if (userInfo != null && userInfo.hasSetGender()) {
                    CommonUtils.showToast(this, R.string.gender_already_set);
                }
                break;
            case R.id.rl_nickname:
                // An empty string rather than null is passed when nothing is cached, so the child
                // screen leaves its field blank.
                String nickname = "";
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getNickname())) {
                    nickname = userInfo.getNickname();
                }
                Intent intent = new Intent(this, ModifyNicknameActivity.class);
                intent.putExtra("data", nickname);
                startActivityForResult(intent, REQUEST_CODE_MODIFY_INFO);
                break;
            case R.id.rl_birthday:
                timePv.show();
                break;
            case R.id.rl_signature:
                String signature = "";
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getIntro())) {
                    signature = userInfo.getIntro();
                }
                Intent signatureIntent = new Intent(this, ModifySignatureActivity.class);
                signatureIntent.putExtra("data", signature);
                startActivityForResult(signatureIntent, REQUEST_CODE_MODIFY_INFO);
                break;
            case R.id.rl_professional:
                String professional = "";
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getProfession())) {
                    professional = userInfo.getProfession();
                }

                Intent professionalIntent = new Intent(this, ModifyProfessionalActivity.class);
                professionalIntent.putExtra("data", professional);
                startActivityForResult(professionalIntent, REQUEST_CODE_MODIFY_INFO);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen left with back returns without RESULT_OK, so nothing is reloaded.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_MODIFY_INFO:
                showUserInfo();
                break;
        }
    }

    /**
     * 展示用户信息
     */
    private void showUserInfo() {
        // Reread on every call; if the cache is empty, the views keep whatever they showed before.
        userInfo = UserInfoCache.getCachedUserInfo();
        if (userInfo != null) {
            CommonUtils.loadImage(this, userInfo.getPhoto(), mIvAvatar);
            mTvNickname.setText(userInfo.getNickname());
            mTvGender.setText(userInfo.getGenderString());
            mTvBirthday.setText(userInfo.getBirthday());
            mTvSignature.setText(userInfo.getIntro());
            mTvProfessional.setText(userInfo.getProfession());

            // Cleared first so that repeated refreshes replace the photos instead of appending
            // duplicates.
            attachBeans.clear();
            if (!CommonUtils.isEmpty(userInfo.getPics())) {
                attachBeans.addAll(userInfo.getPics());
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getTokenSuccess(TokenBean tokenBean) {
        if (tokenBean != null) {
            // Carries the picked file path into the upload; localUrl was set by the picker
            // callback just before getToken was requested.
            tokenBean.setFileurl(localUrl);
            ImageUploader.UploadHolder.instance.uploadCompressed(tokenBean, new ImageUploader.UploadCallback() {
                @Override
                public void onSuccess(String key) {
                    // An empty key ends the flow with only the dialog closed: no save and no
                    // toast.
                    if (!TextUtils.isEmpty(key)) {
                        UserInfo userInfo = new UserInfo();
                        // For the avatar only the photo field is set from the token's file name;
                        // for a grid photo the file URL, file type 2 and the returned key are set
                        // instead.
                        if (flag == 0) {
                            userInfo.setPhoto(tokenBean.getFileName());
                        } else {
                            userInfo.setFileUrl(tokenBean.getFileName());
                            userInfo.setFileType(2);
                            userInfo.setReturnBody(key);
                        }

                        // The upload dialog stays open until onSetUserInfoSuccess or
                        // onSetUserInfoFailure closes it.
                        mPresenter.saveUserInfo(userInfo);
                    } else {
                        dialogOff();
                    }
                }

                @Override
                public void onError(ResponseInfo info, String msg) {
                    dialogOff();
                    CommonUtils.showToast(mContext, msg);
                }
            });
        }
    }

    @Override
    public void getTokenFailure(String msg) {
        dialogOff();
        CommonUtils.showToast(this, msg);
    }

    @Override
    public void onSetUserInfoSuccess(UserInfo userInfo) {
        dialogOff();
        // With a null result the cache is left untouched, but showUserInfo still redraws from what
        // is cached.
        if (userInfo != null) {
            UserInfoCache.saveUserInfo(userInfo);
        }
        showUserInfo();
    }

    @Override
    public void onSetUserInfoFailure(String msg) {
        dialogOff();
        CommonUtils.showToast(this, msg);
    }

    private void createCameraAndGalleryDialog(int flag) {
        // Stored before the sheet opens so the picker callbacks and getTokenSuccess know the
        // target; cancelling the sheet still leaves this value set.
        this.flag = flag;
        DialogUtils.showSimpleActionSheet(this, new String[]{getString(R.string.choose_from_gallery), getString(R.string.take_photo)}, true,
                new ActionSheet.OnItemClickListener() {
                    @Override
                    public void onItemClick(ActionSheet actionSheet, int which) {
                        // Indices follow the option array order: 0 is the gallery entry, 1 the
                        // camera entry.
                        switch (which) {
                            case 0:
                                toGalleryActivity();
                                break;
                            case 1:
                                openCamera();
                                break;
                        }
                    }
                }, getString(R.string.cancel), null);
    }

    private void toGalleryActivity() {
        GalleryLauncher.getInstance().launchGallery(mContext, 1, new GalleryLauncher.SelectCallback() {
            @Override
            public void onSelected(List<String> paths, boolean isOrigin) {
                if (!CommonUtils.isEmpty(paths)) {
                    // Only the first returned path is used.
                    localUrl = paths.get(0);
                    dialogOn(getString(R.string.uploading));
                    if (flag == 0) {
                        // The avatar requests a token with type "1"; grid photos request type "2".
                        mPresenter.getToken("jpg", "1");
                    } else {
                        mPresenter.getToken("jpg", "2");
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    private void openCamera() {
        // Same flow as the gallery pick, with the captured image path in place of a chosen one.
        GalleryLauncher.getInstance().launchCamera(mContext, new GalleryLauncher.SelectCallback() {
            @Override
            public void onSelected(List<String> paths, boolean isOrigin) {
                if (!CommonUtils.isEmpty(paths)) {
                    localUrl = paths.get(0);
                    dialogOn(getString(R.string.uploading));
                    if (flag == 0) {
                        mPresenter.getToken("jpg", "1");
                    } else {
                        mPresenter.getToken("jpg", "2");
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

}
