/*
 * Shows one user's skill page: the skill's name, intro, level, voice clip and invitation ways, the
 * user's header, and a list of comments loaded through the presenter. initView reads the SkillBean
 * ("data") and UserInfo ("info") extras and creates the lists, adapters, popups and views that
 * setView and getData then use, so it has to run before them. getData asks the presenter for
 * comments and fills every section from the two beans. The presenter reports back through the
 * CommentView callbacks; comment results refill the shared comment list, and block results flip
 * the user's block flag and rebuild the options menu.
 */
package com.evtenia.withme.home.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.CommonUtils;
import app.config.AppConfig;
import app.util.DeviceUtils;
import app.util.DialogUtils;
import app.util.UserInfoCache;
import app.popup.LoginPopupWindow;
import app.popup.SharePopupWindow;
import app.home.adapter.CommentAdapter;
import app.home.adapter.InvitationWayAdapter;
import app.mvp.contract.CommentPresenter;
import app.mvp.contract.CommentView;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.framework.widgets.CustomGridView;
import com.evtenia.withme.framework.widgets.CustomListView;
import com.evtenia.withme.framework.widgets.CustomPopupWindow;
import com.evtenia.withme.framework.widgets.CustomScrollView;
import com.evtenia.withme.framework.widgets.rounded.RoundedImageView;
import com.evtenia.withme.home.bean.CommentBean;
import com.evtenia.withme.home.bean.InvitationWayBean;
import com.evtenia.withme.home.bean.SkillBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用户技能详情
 */

public class UserSkillDetailActivity extends MvpBaseActivity<CommentView, CommentPresenter> implements View.OnClickListener, CommentView {

    public ImageView mIvBack;
    public TextView mTvTitle;
    public ImageView mIvMenu;
    public SmartRefreshLayout mRefreshLayout;
    public TextView mTvName;
    public ImageView mIvAvatar;
    public TextView mTvSkillIntro;
    public RoundedImageView mIvInfoAvatar;
    public TextView mTvInfoName;
    public TextView mTvInfo;
    public TextView mTvComments;
    public CustomListView mLvComments;
    public ImageView mIvChat;
    public ImageView mIvInvitation;
    public CustomScrollView scrollView;
    public ImageView mIvShare;
    public TextView mTvGameLevel;
    public TextView mTvInvitationWay;
    public CustomGridView mGvInvitationWay;
    public LinearLayout mLlAudio;
    public ImageView mIvAudio;
    public TextView mTvAudioSeconds;

    /**
     * Sent to loadComments; when it is 1, getCommentSuccess replaces the comment list instead of
     * appending to it.
     */
    public int pageNum = 1;
    /**
     * Both stay null when the matching extra is missing, and are then sent as null to
     * loadComments.
     */
    public String userId, skillType;
    public SharePopupWindow mSharePopup;
    public LoginPopupWindow noLoginPop;
    public CustomPopupWindow optionsPop;
    public CommentAdapter mAdapter;
    public InvitationWayAdapter invitationWayAdapter;
    /**
     * Given to mAdapter; getCommentSuccess changes this list and then calls notifyDataSetChanged,
     * so the two must stay the same list.
     */
    public List<CommentBean> commentBeans;
    /**
     * Backs the invitation-way grid; the grid's click handler sets the selected flag on these
     * items.
     */
    public List<InvitationWayBean> invitationWays;
    /**
     * Player for the current voice clip; playAudio replaces it and onDestroy releases it.
     */
    public MediaPlayer mMediaPlayer;

    public UserInfo userInfo;
    public SkillBean skillBean;


    @Override
    public int getLayoutId() {
        return R.layout.activity_user_skill_detail;
    }

    @Override
    public CommentPresenter createPresenter() {
        // The presenter comes from app.presenter2 and is used through the contract type.
        return new app.presenter2.CommentPresenter();
    }

    @Override
    public CommentView createView() {
        // The activity itself receives the presenter's callbacks.
        return this;
    }

    @Override
    public void initView() {
        if (getIntent() != null) {
            // These are the same extra keys that the iv_invitation tap passes on to
            // InvitationActivity.
            skillBean = (SkillBean) getIntent().getSerializableExtra("data");
            userInfo = (UserInfo) getIntent().getSerializableExtra("info");
            if (userInfo != null)
                userId = userInfo.getUid();
            if (skillBean != null)
                skillType = skillBean.getCode() + "";
        }

        commentBeans = new ArrayList<>();
        invitationWays = new ArrayList<>();

        mAdapter = new CommentAdapter(this, commentBeans);
        invitationWayAdapter = new InvitationWayAdapter(this);
        mSharePopup = new SharePopupWindow(this);
        noLoginPop = new LoginPopupWindow(this);
        optionsPop = new CustomPopupWindow(this);

        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mIvMenu = findViewById(R.id.iv_menu);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mTvName = findViewById(R.id.tv_name);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvSkillIntro = findViewById(R.id.tv_skill_intro);
        mIvInfoAvatar = findViewById(R.id.iv_info_avatar);
        mTvInfoName = findViewById(R.id.tv_info_name);
        mTvInfo = findViewById(R.id.tv_info);
        mTvComments = findViewById(R.id.tv_comments);
        mLvComments = findViewById(R.id.lv_comments);
        mIvChat = findViewById(R.id.iv_chat);
        mIvInvitation = findViewById(R.id.iv_invitation);
        scrollView = findViewById(R.id.my_scroll_view);
        mTvGameLevel = findViewById(R.id.tv_game_level);
        mIvShare = findViewById(R.id.iv_share);
        mLlAudio = findViewById(R.id.ll_audio);
        mIvAudio = findViewById(R.id.iv_audio);
        mTvAudioSeconds = findViewById(R.id.tv_audio_seconds);
        mTvInvitationWay = findViewById(R.id.tv_invitation_way);
        mGvInvitationWay = findViewById(R.id.gv_invitation_way);
    }

    @Override
    public void setView() {
        // Starts the page scrolled to the top.
        scrollView.smoothScrollTo(0, 0);

        mIvBack.setOnClickListener(this);
        mIvChat.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvMenu.setOnClickListener(this);
        mIvInvitation.setOnClickListener(this);
        mLlAudio.setOnClickListener(this);
        mLvComments.setAdapter(mAdapter);
        mGvInvitationWay.setAdapter(invitationWayAdapter);
        // Single choice: only the tapped item is marked selected. For example, tapping position 2
        // of four items sets index 2 to true and 0, 1 and 3 to false, then redraws the grid.
        // Positions past the list size are ignored.
        mGvInvitationWay.setOnItemClickListener((parent, view, position, id) -> {
            if (position < invitationWays.size()) {
                for (int i = 0; i < invitationWays.size(); i++) {
                    InvitationWayBean invitationWayBean = invitationWays.get(i);
                    if (invitationWayBean != null && position == i) {
                        invitationWayBean.setSelected(true);
                    } else {
                        invitationWayBean.setSelected(false);
                    }
                }
                invitationWayAdapter.notifyDataSetChanged();
            }
        });

        // Ends any refresh state that SmartRefreshLayout is showing, marking it as not successful.
        mRefreshLayout.finishRefresh(false);
    }

    @Override
    public void getData() {
        // The request is asynchronous; rows arrive later through getCommentSuccess or
        // getCommentFailure.
        mPresenter.loadComments(userId, skillType, pageNum);
        if (userInfo != null) {
            CommonUtils.loadImage(this, userInfo.getPhoto(), mIvAvatar);
            CommonUtils.loadImage(this, userInfo.getPhoto(), mIvInfoAvatar);
            mTvInfoName.setText(userInfo.getNickname());

            List<SkillBean> userSkills = userInfo.getSkills();
            // The "online" summary line is only written when the user has at least one skill.
            if (!CommonUtils.isEmpty(userSkills)) {
                // This count totals getCount() over every type of every skill. For example, two
                // skills with types counted 2+3 and 1 give "当前在线 2技能 6次邀约".
                int invitationCount = 0;
                for (SkillBean skillBean : userSkills) {
                    if (skillBean != null) {
                        List<InvitationWayBean> types = skillBean.getTypes();
                        if (!CommonUtils.isEmpty(types)) {
                            for (InvitationWayBean invitationWayBean : types) {
                                if (invitationWayBean != null) {
                                    invitationCount += invitationWayBean.getCount();
                                }
                            }
                        }
                    }
                }
                mTvInfo.setText("当前在线 " + userSkills.size() + "技能 " + invitationCount + "次邀约");
            }
        }
        if (skillBean != null) {
            mTvName.setText(skillBean.getName());
            if (!TextUtils.isEmpty(skillBean.getIntro())) {
                mTvSkillIntro.setText(skillBean.getIntro());
            } else {
                // Falls back to placeholder text from a string-array resource when the skill has
                // no intro.
                mTvSkillIntro.setText(CommonUtils.getArrayString(R.array.detailed_introduction));
            }
            // The level label is hidden when there is no level, so no empty gap is left.
            if (TextUtils.isEmpty(skillBean.getLevel())) {
                mTvGameLevel.setVisibility(View.GONE);
            } else {
                mTvGameLevel.setVisibility(View.VISIBLE);
                mTvGameLevel.setText(skillBean.getLevel());
            }

            // The clip starts playing as soon as the page fills. The options menu is built here
            // because it needs userInfo.
            playAudio();
            initOptionPopup(userInfo);
            // A fixed duration label, not read from the clip.
            mTvAudioSeconds.setText("6 \"");

            List<InvitationWayBean> types = skillBean.getTypes();
            if (CommonUtils.isEmpty(types)) {
                mGvInvitationWay.setVisibility(View.GONE);
                mTvInvitationWay.setVisibility(View.GONE);
            } else {
                // Removes the types whose isShow() is false from the list returned by getTypes.
                // The list is checked for emptiness again afterwards, because every type may have
                // been hidden.
                Iterator<InvitationWayBean> iterator = types.iterator();
                while (iterator.hasNext()) {
                    InvitationWayBean type = iterator.next();
                    if (!type.isShow()) {
                        iterator.remove();
                    }
                }
                if (CommonUtils.isEmpty(types)) {
                    mGvInvitationWay.setVisibility(View.GONE);
                    mTvInvitationWay.setVisibility(View.GONE);
                } else {
                    mGvInvitationWay.setVisibility(View.VISIBLE);
                    mTvInvitationWay.setVisibility(View.VISIBLE);
                    InvitationWayBean invitationWayBean = types.get(0);
                    // The first shown type starts out selected, so the grid opens with one choice
                    // already made.
                    invitationWayBean.setSelected(true);
                    invitationWays.addAll(types);
                    invitationWayAdapter.setItems(invitationWays);
                }
            }
        }
    }

    /**
     * Builds the two-item menu: report at position 0, and block or unblock at position 1. It is
     * skipped when there is no uid. The title is the nickname, or a fixed unknown label when the
     * nickname is empty. onBlockSuccess and onCancelBlockSuccess call it again so that the label
     * matches the new state.
     */
    private void initOptionPopup(UserInfo userInfo) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUid())) {
            return;
        }
        List<String> options = new ArrayList<>();
        options.add(getString(R.string.report));// 举报
        if (TextUtils.isEmpty(userInfo.getNickname())) {
            optionsPop.titleView.setText(getString(R.string.unknown));
        } else {
            optionsPop.titleView.setText(userInfo.getNickname());
        }
        // The label follows isBlock() when the popup is built; a block or unblock builds it again.
        options.add(getString(userInfo.isBlock() ? R.string.remove_blacklist : R.string.block_comment));
        optionsPop.setItems(options);
        // Positions match the order in which options were added: 0 is report, 1 is the block
        // toggle.
        optionsPop.itemClickListener = (content, position) -> {
            if (position == 0) {// 举报
                if (mContext != null) {
                    Intent intent = new Intent(mContext, ReportActivity.class);
                    // The reported user's id is passed under the "data" key.
                    intent.putExtra("data", userId);
                    mContext.startActivity(intent);
                }
            } else if (position == 1) {// 屏蔽／取消屏蔽
                if (userInfo.isBlock()) {// 取消屏蔽
                    mPresenter.unblockCommenter(userInfo.getUid());
                } else {// 立即屏蔽
                    // Blocking asks for confirmation first; unblocking runs straight away.
                    DialogUtils.showConfirmDialog(mContext, getString(R.string.block_user), dialog -> {
                        mPresenter.blockCommenter(userInfo.getUid());
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        };
    }

    /**
     * Returns early when there is no skill or no audio path. The URL is AppConfig.audioHost
     * followed by the bean's path. prepareAsync returns at once, and the prepared listener starts
     * playback. If setDataSource throws IOException, the error is only logged and nothing plays.
     */
    private void playAudio() {
        if (skillBean == null || TextUtils.isEmpty(skillBean.getSkillAudio())) {
            return;
        }
        // Each call builds a new player, so a tap on ll_audio plays the clip again from the start.
        // The previous player is released first, so a clip still playing stops.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        try {
            mMediaPlayer.setDataSource(AppConfig.audioHost + skillBean.getSkillAudio());
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(mp -> mMediaPlayer.start());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Once the clip finishes, the player is stopped, reset and released.
        mMediaPlayer.setOnCompletionListener(mp -> {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_audio:
                playAudio();
                break;
            // When not logged in, the login popup toggles, anchored to the tapped view.
            case R.id.iv_chat:
                if (!UserInfoCache.isLoggedIn()) {
                    noLoginPop.toggle(mIvChat);
                }
                break;
            case R.id.iv_share:
                mSharePopup.toggle(mRefreshLayout);
                break;
            case R.id.iv_menu:
                // The options menu needs a login; logged-out users see the login popup instead.
                if (UserInfoCache.isLoggedIn()) {
                    if (optionsPop == null) {
                        initOptionPopup(userInfo);
                    }
                    optionsPop.show(mIvMenu);
                } else {
                    noLoginPop.toggle(mIvMenu);
                }
                break;
            case R.id.iv_invitation:
                if (UserInfoCache.isLoggedIn()) {
                    // Logs an analytics event before opening the invitation page.
                    MobclickAgent.onEvent(DeviceUtils.appContext, "plaza_personal_skill_invite");
                    // 跳转到邀约页
                    Intent intent = new Intent(this, InvitationActivity.class);
                    // Passes the same skill and user beans on under the same keys this page
                    // received.
                    intent.putExtra("data", skillBean);
                    intent.putExtra("info", userInfo);
                    startActivity(intent);
                } else {
                    noLoginPop.toggle(mIvInvitation);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses all three popups and releases the player before the base class tears down.
        if (noLoginPop != null) {
            noLoginPop.dismiss();
        }
        if (mSharePopup != null) {
            mSharePopup.dismiss();
        }
        if (optionsPop != null) {
            optionsPop.dismiss();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void getCommentSuccess(List<CommentBean> comments) {
        mRefreshLayout.finishRefresh();
        if (pageNum == 1) {
            commentBeans.clear();
        }
        commentBeans.addAll(comments);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCommentFailure(String msg) {
        mRefreshLayout.finishRefresh();
        // Shows the presenter's message as a toast.
        CommonUtils.showToast(mContext, msg);
    }

    @Override
    public void onBlockSuccess(String msg) {
        // The block flag and the popup label only change when userInfo is present.
        if (userInfo != null) {
            CommonUtils.showToast(mContext, R.string.block_success);
            userInfo.setBlock(true);
            initOptionPopup(userInfo);
        }
    }

    @Override
    public void onBlockFailure(String msg) {
        // Shows a fixed failure string; the presenter's message is not shown.
        CommonUtils.showToast(mContext, R.string.block_failure);
    }

    @Override
    public void onCancelBlockSuccess(String msg) {
        // Clears the block flag and rebuilds the menu so position 1 offers blocking again.
        if (userInfo != null) {
            CommonUtils.showToast(mContext, R.string.operation_success);
            userInfo.setBlock(false);
            initOptionPopup(userInfo);
        }
    }

    @Override
    public void onCancelBlockFailure(String msg) {
        // Shows a fixed failure string, as onBlockFailure does.
        CommonUtils.showToast(mContext, R.string.operation_failed);
    }
}
