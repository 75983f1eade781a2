/*
 * Runs the screen where a user applies for a skill qualification. It fills the form from a
 * SkillBean passed in the intent extra "data" and from the cached user info. It then collects a
 * game ID, a level, a picture, a voice recording and an intro, and sends an
 * ApplyQualificationRequest through the presenter. Files reach the server through a token request:
 * picking a picture sets uploadTarget to 0 and asks for a token at once, while submit sets it to 1
 * and asks for one only when no audio name is stored yet. getTokenSuccess uploads the file, and
 * after an audio upload it makes the apply call. setView relies on the views and popups that
 * initView creates.
 */
package com.evtenia.withme.home.activity;

import app.common.CommonUtils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import app.ui.mvp.MvpView;
import app.gallery.GalleryLauncher;
import app.gallery.ImageUploader;
import app.util.DeviceUtils;
import app.util.DialogUtils;
import app.util.UserInfoCache;
import app.core.base.common.widget.SimpleTextWatcher;
import app.popup.VoiceRecordPopupWindow;
import app.mvp.contract.QualificationPresenter;
import app.mvp.contract.QualificationView;
import app.presenter2.SkillAuthPresenter;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.TokenBean;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.framework.widgets.CustomPopupWindow;
import com.evtenia.withme.framework.widgets.CustomScrollView;
import com.evtenia.withme.framework.widgets.rounded.RoundedImageView;
import com.evtenia.withme.home.bean.ApplyQualificationRequest;
import com.evtenia.withme.home.bean.SkillBean;
import com.qiniu.android.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own presenter view and its own click listener, so presenter results and
 * every clickable view come back to methods of this class.
 */
public class SkillDetailActivity extends MvpBaseActivity<QualificationView, QualificationPresenter>
        implements View.OnClickListener, MvpView, QualificationView {

    /**
     * Passed to startActivityForResult for AddGameIdActivity and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_ADD_GAME_ID = 1;
    /**
     * Used for the recording permission request and checked in onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_PERMISSION = 101;

    public ImageView mIvBack, mIvStartRecord, mIvHasVideo;
    public TextView mTvTitle, mTvSkillInstructionDetail, mTvSkillRequireDetail, mTvGameId, mTvGameLevel, mTvAvatarRequireDetail, mTvNickname, mTvAge;
    public TextView mTvThumbRequire, mTvUploadThumbTip, mTvAudioRequire, mTvNumber, mTvUserAgreement, mTvSubmit, mTvEditPersonInfo;
    public RelativeLayout mRlGameId, mRlGameLevel;
    public RoundedImageView mIvAvatarExample, mIvAvatar, mIvSkillThumbExample, mIvThumb;
    public EditText mEtReceiveOrderInstruction;
    public TextView mSkillLevelTitle;
    public LinearLayout mLlAudio;
    public CustomScrollView mScrollView;
    /**
     * Menu shown for the audio row once a recording exists; its item positions are handled in
     * setView.
     */
    public CustomPopupWindow audioPopup;

    /**
     * Stays null when the intent has no "data" extra; setView, getData and submit then skip most
     * of their work.
     */
    public SkillBean skillBean;
    @Nullable
    public CustomPopupWindow levelPopup;
    /**
     * Snapshot of the cached user taken in initView; submit reads the cache again for the photo it
     * sends.
     */
    public UserInfo userInfo;

    public View mLevelDivider;
    public Group mGroupSkill;
    public VoiceRecordPopupWindow recordPop;
    /**
     * Null or empty means no recording; the delete menu item sets it back to an empty string.
     */
    public String audioLocalPath;
    /**
     * Built on each submit and kept, so the audio upload callback can finish and send the same
     * request.
     */
    public ApplyQualificationRequest request;

    /**
     * Either the skill's existing photo from the bean or the name returned by a picture upload;
     * submit requires it for type 2 skills.
     */
    public String skillPicUrl;
    /** The picture picked for upload; skillPicUrl changes only once it is uploaded. */
    public String pickedPicPath;
    /** The uploaded recording's file name, kept so a later submit does not upload it again. */
    public String skillAudioUrl;
    public Chronometer chronometer;

    /**
     * Tells getTokenSuccess which file the next token is for: 0 means the picture, anything else
     * means the audio.
     */
    public int uploadTarget;

    @Override
    public int getLayoutId() {
        return R.layout.activity_skill_detail;
    }

    @Override
    public void initView() {
        // The extra is cast straight to SkillBean, so a missing extra leaves skillBean null rather
        // than failing.
        if (getIntent() != null) {
            skillBean = (SkillBean) getIntent().getSerializableExtra("data");
        }
        userInfo = UserInfoCache.getCachedUserInfo();
        // The popups are created before the views are looked up, and setListener and setView later
        // attach their listeners and items.
        levelPopup = new CustomPopupWindow(this);
        recordPop = new VoiceRecordPopupWindow(this);
        audioPopup = new CustomPopupWindow(this);

        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvSkillInstructionDetail = findViewById(R.id.tv_skill_instruction_detail);
        mTvSkillRequireDetail = findViewById(R.id.tv_skill_require_detail);
        mRlGameId = findViewById(R.id.rl_game_id);
        mTvGameId = findViewById(R.id.tv_game_id);
        mRlGameLevel = findViewById(R.id.rl_game_level);
        mTvGameLevel = findViewById(R.id.tv_game_level);
        mTvAvatarRequireDetail = findViewById(R.id.tv_avatar_require_detail);
        mIvAvatarExample = findViewById(R.id.iv_avatar_example);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvNickname = findViewById(R.id.tv_nickname);
        mTvAge = findViewById(R.id.tv_age);
        mTvThumbRequire = findViewById(R.id.tv_thumb_require);
        mIvSkillThumbExample = findViewById(R.id.iv_skill_thumb_example);
        mIvThumb = findViewById(R.id.iv_thumb);
        mTvUploadThumbTip = findViewById(R.id.tv_upload_thumb_tip);
        mGroupSkill = findViewById(R.id.group_skill);
        mTvAudioRequire = findViewById(R.id.tv_audio_require);
        mLlAudio = findViewById(R.id.ll_audio);
        mEtReceiveOrderInstruction = findViewById(R.id.et_receive_order_instruction);
        mTvNumber = findViewById(R.id.tv_number);
        mTvUserAgreement = findViewById(R.id.tv_user_agreement);
        mTvSubmit = findViewById(R.id.tv_submit);
        mLevelDivider = findViewById(R.id.line_level);
        mSkillLevelTitle = findViewById(R.id.tv_skill_level_title);
        mScrollView = findViewById(R.id.scrollView);
        mTvEditPersonInfo = findViewById(R.id.tv_edit_person_info);
        chronometer = findViewById(com.netease.nim.uikit.R.id.chronometer);
        mIvHasVideo = findViewById(R.id.iv_has_video);
        mIvStartRecord = findViewById(R.id.iv_start_record);
    }

    private void setListener() {
        // Starts the form at the top, before any listener is attached.
        mScrollView.smoothScrollTo(0, 0);
        mIvBack.setOnClickListener(this);
        mIvAvatarExample.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        mRlGameId.setOnClickListener(this);
        mRlGameLevel.setOnClickListener(this);
        mIvSkillThumbExample.setOnClickListener(this);
        mIvThumb.setOnClickListener(this);
        mLlAudio.setOnClickListener(this);
        mTvUserAgreement.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mTvEditPersonInfo.setOnClickListener(this);
        mEtReceiveOrderInstruction.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (TextUtils.isEmpty(text)) {
                    mTvNumber.setText(R.string.intro_counter_empty);
                } else {
                    mTvNumber.setText(String.format(getString(R.string.intro_counter_format), "" + text.length()));
                }
            }
        });
        // Only the row text changes; submit reads the level back from mTvGameLevel, not from the
        // popup.
        levelPopup.itemClickListener = (content, position) -> {
            mTvGameLevel.setText(content);
        };
        recordPop.recordFinishListener = (localPath, audioLength) -> {
            // A finished recording with an empty path or a length of zero or less is ignored, and
            // the previous state stays.
            if (!TextUtils.isEmpty(localPath) && audioLength > 0) {
                mIvStartRecord.setVisibility(View.GONE);
                mIvHasVideo.setVisibility(View.VISIBLE);
                chronometer.setVisibility(View.VISIBLE);
                chronometer.setBase(audioLength);
                // With audioLength 4500 the division gives 4 and time is 5, shown as "00:05"; with
                // 12000, time is 13 and the text is "00:13".
                int time = (int) (audioLength / 1000) + 1;
                chronometer.setText(time < 10 ? "00:0" + time : "00:" + time);
                // From here on, a non-empty audioLocalPath means the audio row has a recording.
                // The ll_audio click uses this to choose between the audio menu and starting a new
                // recording. A new recording is uploaded again on submit.
                audioLocalPath = localPath;
                skillAudioUrl = null;
            }
        };
    }

    @Override
    public void setView() {
        setListener();
        // Without a bean only the title is set, using an empty name.
        if (skillBean != null) {
            mTvTitle.setText(String.format(getString(R.string.title_skill_format), skillBean.getName()));
            mTvSkillInstructionDetail.setText(skillBean.getInstruction());
            mTvSkillRequireDetail.setText(skillBean.getRequirement());
            // The level section is shown when either flag equals 1, and each row inside it then
            // follows its own flag.
            if (skillBean.getShowID() == 1 || skillBean.getShowLevel() == 1) {
                mLevelDivider.setVisibility(View.VISIBLE);
                mSkillLevelTitle.setVisibility(View.VISIBLE);
                if (skillBean.getShowID() == 1) {
                    mRlGameId.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(skillBean.getGameId())) {
                        mTvGameId.setText(skillBean.getGameId());
                    }
                } else {
                    mRlGameId.setVisibility(View.GONE);
                }
                // The level row needs both the flag and a non-empty level list, because the list
                // fills the choice popup.
                if (skillBean.getShowLevel() == 1 && !CommonUtils.isEmpty(skillBean.getLevels())) {
                    mRlGameLevel.setVisibility(View.VISIBLE);
                    levelPopup.titleView.setText(R.string.choose_level);
                    levelPopup.setItems(skillBean.getLevels());
                    if (!TextUtils.isEmpty(skillBean.getSkillLevel())) {
                        mTvGameLevel.setText(skillBean.getSkillLevel());
                    }
                } else {
                    mRlGameLevel.setVisibility(View.GONE);
                }
            } else {
                mLevelDivider.setVisibility(View.GONE);
                mSkillLevelTitle.setVisibility(View.GONE);
                mRlGameLevel.setVisibility(View.GONE);
                mRlGameId.setVisibility(View.GONE);
            }

            mTvAvatarRequireDetail.setOnClickListener(this);
            // Underlines the requirement text, which is also made clickable here.
            mTvAvatarRequireDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            CommonUtils.loadImage(this, skillBean.getHeadExample(), mIvAvatarExample);
            // The avatar prefers the photo stored on the skill and falls back to the user's own
            // photo.
            if (userInfo != null) {
                if (!TextUtils.isEmpty(skillBean.getUserPhoto())) {
                    CommonUtils.loadImage(this, skillBean.getUserPhoto(), mIvAvatar);
                } else {
                    CommonUtils.loadImage(this, userInfo.getPhoto(), mIvAvatar);
                }
                mTvAge.setText(userInfo.getAge() + "");
                mTvAge.setCompoundDrawablesRelativeWithIntrinsicBounds(CommonUtils.getDrawable(userInfo.getGenderSymbol()), null, null, null);
                mTvNickname.setText(userInfo.getNickname());
            }
            // Seeding skillPicUrl from the existing skill photo lets a resubmit pass the picture
            // check without a new upload.
            if (!TextUtils.isEmpty(skillBean.getSkillPhoto())) {
                skillPicUrl = skillBean.getSkillPhoto();
                CommonUtils.loadImage(this, skillBean.getSkillPhoto(), mIvThumb);
            }

            if (!TextUtils.isEmpty(skillBean.getIntro())) {
                mEtReceiveOrderInstruction.setText(skillBean.getIntro());
                // Puts the cursor after the loaded intro so typing continues at the end.
                mEtReceiveOrderInstruction.setSelection(skillBean.getIntro().length());
            }
        } else {
            mTvTitle.setText(String.format(getString(R.string.title_skill_format), ""));
        }

        // Menu order matters: positions 0, 1 and 2 in the click switch below mean re-record,
        // delete and play.
        List<String> stringList = new ArrayList<>();
        stringList.add(getString(R.string.audio_rerecord));
        stringList.add(getString(R.string.audio_delete));
        stringList.add(getString(R.string.audio_play));
        audioPopup.titleView.setText(R.string.audio_menu_title);
        audioPopup.setItems(stringList);
        audioPopup.itemClickListener = new CustomPopupWindow.OnClickItemListener() {
            @Override
            public void onClick(String content, int position) {
                switch (position) {
                    case 0:
                        recordPop.toggle(mLlAudio);
                        break;
                    case 1:
                        // Removes the local file and clears audioLocalPath, so the next tap on the
                        // audio row starts a new recording instead of opening this menu.
                        File file = new File(audioLocalPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        audioLocalPath = "";
                        mIvStartRecord.setVisibility(View.VISIBLE);
                        mIvHasVideo.setVisibility(View.GONE);
                        chronometer.setVisibility(View.GONE);
                        break;
                    case 2:
                        recordPop.playAudio(audioLocalPath);
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each id here belongs to a view registered in setListener or
        // setView.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_avatar_example:
                CommonUtils.previewImage(this, skillBean.getHeadExample());
                break;
            case R.id.iv_avatar:
                // The preview falls back to an empty string when neither the skill photo nor the
                // user is present.
                String avatarUrl = "";
                if (skillBean != null && !TextUtils.isEmpty(skillBean.getUserPhoto())) {
                    avatarUrl = skillBean.getUserPhoto();
                } else if (userInfo != null) {
                    avatarUrl = userInfo.getPhoto();
                }
                CommonUtils.previewImage(this, avatarUrl);
                break;
            case R.id.rl_game_id:
                // The current ID is handed to AddGameIdActivity, and its reply is written back in
                // onActivityResult.
                String gameId = mTvGameId.getText().toString();
                Intent intent = new Intent(this, AddGameIdActivity.class);
                intent.putExtra("data", gameId);
                startActivityForResult(intent, REQUEST_CODE_ADD_GAME_ID);
                break;
            case R.id.rl_game_level:
                // The check keeps a second tap from showing the popup while it is already open.
                if (levelPopup != null && !levelPopup.isShowing()) {
                    levelPopup.show(v);
                }
                break;
            case R.id.iv_skill_thumb_example:
                CommonUtils.previewImage(this, skillBean.getSkillExample());
                break;
            case R.id.iv_thumb:
                createCameraAndGalleryDialog();
                break;
            case R.id.ll_audio:
                // The menu needs both a stored path and a file that still exists; otherwise a new
                // recording is started.
                if (!TextUtils.isEmpty(audioLocalPath) && new File(audioLocalPath).exists()) {
                    audioPopup.show(mLlAudio);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        // If any of the three permissions is missing, all three are requested and
                        // recording waits for onRequestPermissionsResult.
                        for (String permission : permissions) {
                            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(permissions, REQUEST_CODE_PERMISSION);
                                return;
                            }
                        }
                        recordPop.toggle(mLlAudio);
                    } else {
                        recordPop.toggle(mLlAudio);
                    }
                }
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.tv_edit_person_info:
                Intent edit = new Intent(this, ModifyPersonInfoActivity.class);
                startActivity(edit);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the screen unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ADD_GAME_ID:
                if (data != null) {
                    // A null extra from AddGameIdActivity clears the ID text.
                    mTvGameId.setText(data.getStringExtra("data"));
                }
                break;
        }
    }

    private void submit() {
        // Checks run in order: game ID, level, picture for type 2, audio, then intro. The first
        // one that fails shows a toast and returns, and the half-filled request is replaced on the
        // next submit.
        if (skillBean != null) {
            request = new ApplyQualificationRequest();
            request.setSkillType(skillBean.getCode() + "");
            if (skillBean.getShowID() == 1) {
                String gameId = mTvGameId.getText().toString();
                if (TextUtils.isEmpty(gameId)) {
                    CommonUtils.showToast(this, R.string.game_id_empty);
                    return;
                } else {
                    request.setGameId(gameId);
                }
            }
            if (skillBean.getShowLevel() == 1) {
                String gameLevel = mTvGameLevel.getText().toString();
                if (TextUtils.isEmpty(gameLevel)) {
                    CommonUtils.showToast(this, R.string.game_level_empty);
                    return;
                } else {
                    request.setSkillLevel(gameLevel);
                }
            }

            UserInfo userInfo = UserInfoCache.getCachedUserInfo();
            // Sends null rather than an empty string when the cached user has no photo.
            String photo = null;
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhoto())) {
                photo = userInfo.getPhoto();
            }
            request.setUserPhoto(photo);

            // Only type 2 requires a picture. skillPicUrl holds the skill's own photo or the
            // uploaded file name once the picture upload in getTokenSuccess succeeds.
            if (skillBean.getType() == 2) {
                // an empty URL or the default placeholder picture means no skill picture was chosen
                if (TextUtils.isEmpty(skillPicUrl) || skillPicUrl.contains(CommonUtils.getDefaultPicUrl())) {
                    CommonUtils.showToast(mContext, getString(R.string.skill_picture_empty));
                    return;
                }
                request.setSkillPhoto(skillPicUrl);
            }

            // Only the local path is checked here; the audio itself is uploaded further down if
            // needed.
            if (TextUtils.isEmpty(audioLocalPath)) {
                CommonUtils.showToast(mContext, getString(R.string.audio_empty));
                return;
            }

            String intro = mEtReceiveOrderInstruction.getText().toString();
            if (TextUtils.isEmpty(intro)) {
                CommonUtils.showToast(this, R.string.skill_intro_empty);
                return;
            } else {
                request.setIntro(intro);
            }
            // The loading dialog is closed by getDataSuccess, getDataFailure, the token callbacks
            // or the upload callbacks.
            dialogOn();
            // Records an analytics event for the apply attempt before any network call.
            MobclickAgent.onEvent(DeviceUtils.appContext, "sidebar_certification_skill_apply");
            // When the recording is not uploaded yet, the audio is uploaded first. The apply call
            // is then made from the upload callback in getTokenSuccess rather than here.
            request.setSkillAudio(skillAudioUrl);
            if (TextUtils.isEmpty(request.getSkillAudio())) {
                // uploadTarget must be set before requesting the token, because getTokenSuccess
                // uses it to decide which file the token is for.
                uploadTarget = 1;
                mPresenter.requestToken("mp4", "3");
            } else {
                // A stored audio name from an earlier upload skips the upload and applies at once.
                mPresenter.applyQualification(request);
            }
        }
    }

    @Override
    public void getDataSuccess(String response) {
        // On success the caller gets RESULT_OK and this screen closes.
        dialogOff();
        CommonUtils.showToast(this, response);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void getDataFailure(String msg) {
        // On failure the screen stays open with its inputs, so the user can submit again.
        dialogOff();
        CommonUtils.showToast(this, msg);
    }


    @Override
    public QualificationPresenter createPresenter() {
        return new SkillAuthPresenter();
    }

    @Override
    public QualificationView createView() {
        return this;
    }

    /**
     * Fills the parts of the form that depend on the skill kind; the picture group is shown only
     * for game skills.
     */
    @Override
    public void getData() {
        if (skillBean != null) {
            if (skillBean.isGame()) {
                mGroupSkill.setVisibility(View.VISIBLE);
                mTvThumbRequire.setText(skillBean.getSkillExampleIns());
                CommonUtils.loadImage(this, skillBean.getSkillExample(), mIvSkillThumbExample);
            }
            mTvAudioRequire.setText(skillBean.getAudioIns());
            mTvUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // Recording starts only when the first result, the one for RECORD_AUDIO, is granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                recordPop.toggle(mLlAudio);
            }
        }
    }

    /**
     * One token callback serves both uploads. uploadTarget 0 means the skill picture, set in
     * createCameraAndGalleryDialog. Any other value means the audio, and submit sets it to 1.
     */
    @Override
    public void getTokenSuccess(TokenBean token) {
        // A null token ends the upload with a parameter error and closes the dialog.
        if (token != null) {
            if (uploadTarget == 0) {
                // pickedPicPath holds the local path chosen in the gallery or camera. skillPicUrl
                // is replaced by the uploaded file name only when this upload succeeds.
                token.setFileurl(pickedPicPath);
                // The picture goes through the compressing upload, and the audio branch below uses
                // the plain one.
                ImageUploader.UploadHolder.instance.uploadCompressed(token, new ImageUploader.UploadCallback() {
                    @Override
                    public void onSuccess(String filePath) {
                        dialogOff();
                        // An empty path from the uploader keeps the previous skillPicUrl and
                        // thumbnail.
                        if (!TextUtils.isEmpty(filePath)) {
                            skillPicUrl = token.getFileName();
                            CommonUtils.loadImage(mContext, token.getFileName(), mIvThumb);
                        }
                    }

                    @Override
                    public void onError(ResponseInfo info, String msg) {
                        dialogOff();
                        CommonUtils.showToast(mContext, msg);
                    }
                });
            } else {
                // The recording path is attached to the token, so the audio file is what gets
                // uploaded.
                token.setFileurl(audioLocalPath);
                ImageUploader.UploadHolder.instance.upload(token, new ImageUploader.UploadCallback() {
                    @Override
                    public void onSuccess(String filePath) {
                        dialogOff();
                        // If the returned path is empty the dialog closes but no apply call is
                        // made, so the user has to submit again.
                        if (!TextUtils.isEmpty(filePath)) {
                            // The uploaded file name is kept, so a later submit sends it without
                            // uploading again. The same name is put on the request before the
                            // apply call.
                            skillAudioUrl = token.getFileName();
                            // request is created in submit, which is the only place uploadTarget is
                            // set to 1, so it is normally present here.
                            if (request != null) {
                                request.setSkillAudio(skillAudioUrl);
                                mPresenter.applyQualification(request);
                            }
                        }
                    }

                    @Override
                    public void onError(ResponseInfo info, String msg) {
                        dialogOff();
                        CommonUtils.showToast(mContext, msg);
                    }
                });
            }
        } else {
            // Closes the dialog opened by submit or by the picture pick.
            dialogOff();
            CommonUtils.showToast(this, R.string.upload_parameter_error);
        }
    }

    @Override
    public void getTokenFailure(String msg) {
        // Ends either upload flow; any stored names stay as they were.
        dialogOff();
        CommonUtils.showToast(this, msg);
    }

    private void createCameraAndGalleryDialog() {
        // Set before the sheet opens, so the token from the pick that follows is used for the
        // picture.
        uploadTarget = 0;
        DialogUtils.showSimpleActionSheet(
                SkillDetailActivity.this,
                new String[]{getString(R.string.choose_from_gallery), getString(R.string.take_photo)},
                true,
                (actionSheet, which) -> {
                    // Sheet item 0 is the gallery and item 1 is the camera, matching the order of
                    // the labels.
                    switch (which) {
                        case 0:
                            toGalleryActivity();
                            break;

                        case 1:
                            openCamera();
                            break;
                    }
                },
                getString(R.string.cancel), null);
    }

    private void toGalleryActivity() {
        GalleryLauncher.getInstance().launchGallery(mContext, 1, new GalleryLauncher.SelectCallback() {
            @Override
            public void onSelected(List<String> resultList, boolean selectedOriginal) {
                // Only the first selected path is used; an empty result requests no token and
                // shows no dialog.
                if (!CommonUtils.isEmpty(resultList)) {
                    pickedPicPath = resultList.get(0);
                    dialogOn(getString(R.string.uploading));
                    mPresenter.requestToken("jpg", "2");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    private void openCamera() {
        GalleryLauncher.getInstance().launchCamera(mContext, new GalleryLauncher.SelectCallback() {
            @Override
            public void onSelected(List<String> resultList, boolean selectedOriginal) {
                // Same flow as the gallery: keep the path, show the upload dialog, then request a
                // picture token.
                if (!CommonUtils.isEmpty(resultList)) {
                    pickedPicPath = resultList.get(0);
                    dialogOn(getString(R.string.uploading));
                    mPresenter.requestToken("jpg", "2");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }
}
