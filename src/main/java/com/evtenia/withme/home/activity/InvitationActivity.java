/*
 * Lets the user invite another user to an order. The invited user and a preselected skill come
 * from the launching Intent. The user then picks a skill, an invitation way, a start time, an
 * order count and a remark, and these build up one InvitationRequest. Picking a skill rebuilds the
 * invitation-way popup through updateSkillBean, which refreshes the price rows through
 * updateInvitationWay, and the shared selectedInvitationWay holds the count and total shown.
 * Tapping invite copies that way into the request and passes it to the presenter, whose success
 * callback opens PayActivity; a PAY_SUCCESS event closes this screen.
 */
package com.evtenia.withme.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import app.popup.LoginPopupWindow;
import app.mvp.contract.InvitationPresenter;
import app.mvp.contract.InvitationView;
import app.presenter2.InvitePresenter;
import app.ui.pager.EventHolder;
import app.util.DeviceUtils;

import app.common.CommonUtils;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.framework.widgets.CustomPopupWindow;
import com.evtenia.withme.home.bean.InvitationRequest;
import com.evtenia.withme.home.bean.InvitationWayBean;
import com.evtenia.withme.home.bean.OrderInfoBean;
import com.evtenia.withme.home.bean.SkillBean;
import com.evtenia.withme.framework.others.EventType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InvitationActivity extends MvpBaseActivity<InvitationView, InvitationPresenter> implements View.OnClickListener, InvitationView {
    /**
     * Toolbar
     */
    public TextView mTvTitle;
    public ImageView mIvBack;

    public ImageView mIvAvatar;
    public TextView mTvName;
    public RelativeLayout mRlSkill;
    public TextView mTvSkillName;
    public RelativeLayout mRlInvitationWay;
    public TextView mTvInvitationWay;
    public RelativeLayout mRlInvitationTime;
    public TextView mTvInvitationTime;
    public RelativeLayout mRlOrderCount;
    public TextView mTvOrderCount;
    public RelativeLayout mRlRemark;
    public TextView mTvRemark;
    public RelativeLayout mRlCost;
    public TextView mTvCost;
    public RelativeLayout mRlTotal;
    public TextView mTvTotalMoney;
    public TextView mTvInvite;
    // 时间选择器
    public OptionsPickerView timeOptionPicker;
    /**
     * Single-column picker of order counts 1 to 24, built in setTimesPicker; the day/hour/quarter
     * picker beside it is built once in setTimePicker from the clock at that moment, so its rows
     * for today do not move forward while the screen stays open.
     */
    public OptionsPickerView timesOptionPicker;
    // 游戏名和邀请方式弹出列表
    public CustomPopupWindow gameNamePop;
    public CustomPopupWindow invitationWayPop;
    /**
     * Skill whose ways are listed: first the one passed in as "data", then whichever the skill
     * popup picks.
     */
    public SkillBean skillBean;
    /**
     * Way whose price, order count (placeOrderTimes) and total back the cost rows and are copied
     * into the request on invite.
     */
    public InvitationWayBean selectedInvitationWay;
    // 弹出列表中显示的邀请方式，与其名字同序
    public List<InvitationWayBean> shownWays = new ArrayList<>();
    /**
     * Skills of the invited user; positions in the skill popup index this list, because getData
     * adds the names in the same order.
     */
    public List<SkillBean> userSkills;
    public UserInfo userInfo;
    public LoginPopupWindow noLoginPop;

    // 发送请求数据
    public InvitationRequest request;

    /**
     * Request code for AddRemarkActivity, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_ADD_REMARK = 0x01;
    @Override
    public int getLayoutId() {
        return R.layout.act_invitation;
    }

    @Override
    public void initView() {
        // The invited user arrives under "info" and the preselected skill under "data"; if "info"
        // is absent, getData skips all of its user setup, and if "data" is absent, the way rows
        // stay empty until a skill is picked.
        if (getIntent() != null) {
            skillBean = (SkillBean) getIntent().getSerializableExtra("data");
            userInfo = (UserInfo) getIntent().getSerializableExtra("info");
        }
        // The request is created here because setView builds the time picker, which writes a
        // default invite time into it. It then fills up in stages: invited uid in getData, time
        // from the picker, and the rest when invite is tapped.
        request = new InvitationRequest();
        noLoginPop = new LoginPopupWindow(this);
        gameNamePop = new CustomPopupWindow(this);
        invitationWayPop = new CustomPopupWindow(this);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);

        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvName = findViewById(R.id.tv_name);
        mRlSkill = findViewById(R.id.rl_skill);
        mTvSkillName = findViewById(R.id.tv_skill_name);
        mRlInvitationWay = findViewById(R.id.rl_invitation_way);
        mTvInvitationWay = findViewById(R.id.tv_invitation_way);
        mRlInvitationTime = findViewById(R.id.rl_invitation_time);
        mTvInvitationTime = findViewById(R.id.tv_invitation_time);
        mRlOrderCount = findViewById(R.id.rl_order_count);
        mTvOrderCount = findViewById(R.id.tv_order_count);
        mRlRemark = findViewById(R.id.rl_remark);
        mTvRemark = findViewById(R.id.tv_remark);
        mRlCost = findViewById(R.id.rl_cost);
        mTvCost = findViewById(R.id.tv_cost);
        mRlTotal = findViewById(R.id.rl_total);
        mTvTotalMoney = findViewById(R.id.tv_total_money);
        mTvInvite = findViewById(R.id.tv_invite);


    }

    @Override
    public void setView() {
        mIvBack.setOnClickListener(this);
        mRlSkill.setOnClickListener(this);
        mRlInvitationWay.setOnClickListener(this);
        mRlInvitationTime.setOnClickListener(this);
        mRlOrderCount.setOnClickListener(this);
        mRlRemark.setOnClickListener(this);
        mRlCost.setOnClickListener(this);
        mRlTotal.setOnClickListener(this);
        mTvInvite.setOnClickListener(this);

        // The guard ignores a tap when the skill list is empty or shorter than the popup's
        // position.
        gameNamePop.itemClickListener = (name, position) -> {
            if (CommonUtils.isEmpty(userSkills) || position >= userSkills.size()) {
                return;
            }
            // 选择游戏名
            mTvSkillName.setText(name);
            skillBean = userSkills.get(position);
            updateSkillBean(skillBean);
        };

        // position indexes shownWays, the ways the popup lists. Choosing a way resets the order
        // count to 1, so the shown total equals the unit price again.
        invitationWayPop.itemClickListener = (name, position) -> {
            if (shownWays.size() > position) {
                // 选择邀请方式
                selectedInvitationWay = shownWays.get(position);
                if (selectedInvitationWay != null) {
                    selectedInvitationWay.setPlaceOrderTimes(1);
                    updateInvitationWay(selectedInvitationWay);
                }
            }
        };

        // Both pickers use the popups and request created in initView, so initView must have run
        // first.
        setTimesPicker();
        setTimePicker();
    }

    @Override
    public void getData() {
        mTvTitle.setText(R.string.invitation_order);
        mTvRemark.setText(R.string.set_your_remark);
        if (userInfo != null) {
            CommonUtils.loadImage(this, userInfo.getPhoto(), mIvAvatar);
            mTvName.setText(userInfo.getNickname());
            // Skills are taken from the invited user, not from the local account.
            userSkills = userInfo.getSkills();
            if (!CommonUtils.isEmpty(userSkills)) {
                gameNamePop.titleView.setText(R.string.choose_game_name);
                List<String> names = new ArrayList<>();
                for (int i = 0; i < userSkills.size(); i++) {
                    names.add(userSkills.get(i).getName());
                }
                gameNamePop.setItems(names);
            }

            request.setInvitedUid(userInfo.getUid());

            // Runs after the skill popup is filled, so the preselected skill's ways and prices
            // show at once.
            updateSkillBean(skillBean);
        }
    }

    @Override
    public InvitationPresenter createPresenter() {
        return new InvitePresenter();
    }

    @Override
    public InvitationView createView() {
        return this;
    }

    /**
     * 初始化订单数量
     */
    private void setTimesPicker() {
        // 最多24单
        List<String> timesArray = new ArrayList<>();
        // Index i holds count i + 1, which is why the listener adds 1 to the zero-based option.
        for (int i = 0; i < 24; i++) {
            timesArray.add((i + 1) + "单（单位：局）");
        }
        // The count is stored on the selected way and the total is read back from it; with no way
        // selected, only the count label changes.
        OnOptionsSelectListener listener = (options1, options2, options3, v) -> {
            mTvOrderCount.setText((options1 + 1) + "单（单位：局）");
            if (selectedInvitationWay != null) {
                selectedInvitationWay.setPlaceOrderTimes(options1 + 1);
                mTvTotalMoney.setText(selectedInvitationWay.getTotalMoney() + "元");
            }
        };
        // Non-dialog picker that closes on an outside tap; the time picker uses the same settings.
        PickerOptions options = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
        options.context = this;
        options.optionsSelectListener = listener;
        options.outSideCancelable = true;
        options.isDialog = false;
        timesOptionPicker = new OptionsPickerView<>(options);
        timesOptionPicker.setPicker(timesArray);
    }

    /**
     * Builds three linked columns whose indexes line up: hour list k of a day pairs with minute
     * list k of that day. Today's hour list starts with the "now" entry at index 0, whose minute
     * list is empty, so real hours start at index 1 in both. It also writes a default time into
     * mTvInvitationTime and request.
     */
    private void setTimePicker() {
        List<String> date = new ArrayList<>();
        date.add("今天");
        date.add("明天");
        date.add("后天");

        int currentHour = CommonUtils.getHour();
        int currentMinute = CommonUtils.getMinute();
        List<List<String>> hour = new ArrayList<>();

        List<String> todayHour = new ArrayList<>();

        // Today keeps the hours after the current one, and keeps the current hour only before :45,
        // since no later quarter is left in it after that. Example: at 14:20 this gives 14 to 23;
        // at 14:50, hour 14 is dropped.
        for (int i = 0; i < 24; i++) {
            if (i > currentHour) {
                todayHour.add(i + "");
            } else if (i == currentHour) {
                if (currentMinute < 45) {
                    todayHour.add(i + "");
                }
            }
        }
        // The "now" label is inserted at index 0, so at 14:20 the list has 11 entries.
        todayHour.add(0, "现在");
        hour.add(todayHour);
        List<String> tomorrowHour = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            tomorrowHour.add(i + "");
        }
        hour.add(tomorrowHour);

        List<String> afterTomorrowHour = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            afterTomorrowHour.add(i + "");
        }
        hour.add(afterTomorrowHour);

        List<List<List<String>>> minute = new ArrayList<>();
        int currentMinute1 = CommonUtils.getMinute();
        int hourTemp = CommonUtils.getHour();
        // hourTemp is the first real hour listed for today, so the loop below adds one minute list
        // per todayHour entry after index 0.
        if (currentMinute1 >= 45) {
            hourTemp++;
        }
        List<List<String>> todayMinute = new ArrayList<>();
        // Empty minute list paired with the "now" entry at index 0.
        todayMinute.add(new ArrayList<>());
        for (int i = hourTemp; i < 24; i++) {
            List<String> minutes = new ArrayList<>();
            // At :45 or later every hour offers 0/15/30/45. Otherwise the current hour offers only
            // the quarters after the current minute, e.g. at :20 only 30 and 45, and every later
            // hour offers all four.
            if (currentMinute1 >= 45) {
                for (int j = 0; j < 4; j++) {
                    minutes.add(j * 15 + "");
                }
            } else {
                for (int j = 0; j < 4; j++) {
                    if (i > hourTemp || j * 15 > currentMinute1) {
                        minutes.add(j * 15 +"");
                    }
                }
            }
            todayMinute.add(minutes);
        }
        minute.add(todayMinute);
        List<List<String>> tomorrowMinutes = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            List<String> minutes = new ArrayList<>();

            for (int j = 0; j < 4; j++) {
                minutes.add((j * 15) + "");
            }
            tomorrowMinutes.add(minutes);
        }
        minute.add(tomorrowMinutes);

        List<List<String>> afterTomorrowMinutes = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            List<String> minutes = new ArrayList<>();

            for (int j = 0; j < 4; j++) {
                minutes.add((j * 15) + "");
            }
            afterTomorrowMinutes.add(minutes);
        }
        minute.add(afterTomorrowMinutes);



        // Options are zero-based positions in the three lists. The "now" row has no minutes, so
        // mStr stays null and the label is the day plus the hour text; a minute of 0 shows as :00.
        // Example at 14:20: options (0, 1, 0) give hour 14 and minute 30, so the label reads today
        // 14:30.
        OnOptionsSelectListener listener = (options1, options2, options3, v) -> {
            String day = date.get(options1);
            String h = hour.get(options1).get(options2);
            List<String> m = minute.get(options1).get(options2);
            String mStr = null;
            if (!CommonUtils.isEmpty(m) && m.size() > options3) {
                mStr = m.get(options3);
            }
            String time;
            if (TextUtils.isEmpty(mStr))
                time = day + " " + h;
            else if ("0".equals(mStr)) {
                time = day + " " + h + ":0" + mStr;
            } else {
                time = day + " " + h + ":" + mStr;
            }


            mTvInvitationTime.setText(time);
            // The day label, hour text and minute text (null for the "now" row) are turned into a
            // timestamp by CommonUtils and stored as a string.
            long timestamp = CommonUtils.toTimestamp(day, h, mStr);
            request.setInviteTime(timestamp + "");
        };
        PickerOptions options = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
        options.context = this;
        options.optionsSelectListener = listener;
        options.outSideCancelable = true;
        options.isDialog = false;
        timeOptionPicker = new OptionsPickerView<>(options);
        timeOptionPicker.setPicker(date, hour, minute);

        // The default is index 1 in both columns: the first real hour today and its second
        // quarter, or its only quarter if just one is left. Example: at 14:20 hour 14 has [30,
        // 45], giving 14:45; at 14:50 hour 15 has all four, giving 15:15. From 23:45 on, only
        // "now" remains and the current time is used. Only the label and the request are set here.
        int defaultHourIndex = 1;
        int defaultMinuteIndex = 1;
        String actualDay = date.get(0);
        List<String> actualHours = hour.get(0);
        String actualHour = null;
        if (actualHours.size() > 1) {
            actualHour = actualHours.get(defaultHourIndex);
            List<String> min = minute.get(0).get(defaultHourIndex);
            String actualMins;
            if (CommonUtils.isEmpty(min)) {
                actualMins = "0";
            } else if (min.size() > defaultMinuteIndex) {
                actualMins = min.get(defaultMinuteIndex);
            } else {
                actualMins = min.get(0);
            }
            if ("0".equals(actualMins)) {// 0分自动变00分
                mTvInvitationTime.setText(actualDay + " " + actualHour + ":0" + actualMins);
            } else {
                mTvInvitationTime.setText(actualDay + " " + actualHour + ":" + actualMins);
            }
            long timestamp = CommonUtils.toTimestamp(actualDay, actualHour, actualMins);
            request.setInviteTime(timestamp + "");
        } else if (actualHours.size() == 1) {// 今天只剩"现在"可选
            actualHour = actualHours.get(0);
            mTvInvitationTime.setText(actualDay + " " + actualHour);
            request.setInviteTime(System.currentTimeMillis() + "");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_skill:
                if (gameNamePop != null) {
                    gameNamePop.show(mRlSkill);
                }
                break;
            case R.id.rl_invitation_way:
                if (invitationWayPop != null) {
                    invitationWayPop.show(mRlInvitationWay);
                }
                break;
            case R.id.rl_invitation_time:
                if (timeOptionPicker != null) {
                    timeOptionPicker.show();
                }
                break;
            case R.id.rl_order_count:
                if (timesOptionPicker != null) {
                    timesOptionPicker.show();
                }
                break;
            case R.id.rl_remark:
                // 备注
                String tip = mTvRemark.getText().toString();
                // The placeholder hint counts as no remark, so the remark screen opens empty
                // instead of showing the hint as text.
                if (getString(R.string.set_your_remark).equals(tip)) {
                    tip = "";
                }
                Intent i = new Intent(this, AddRemarkActivity.class);
                i.putExtra("data", tip);
                startActivityForResult(i, REQUEST_CODE_ADD_REMARK);
                break;
            // dialogOn is paired with dialogOff in both presenter callbacks.
            case R.id.tv_invite:
                // 发起邀请
                dialogOn();
                // Same placeholder check as the remark row, so the hint text is never sent as the
                // remark.
                String remark = mTvRemark.getText().toString();
                if (getString(R.string.set_your_remark).equals(remark)) {
                    remark = "";
                }
                request.setRemark(remark);
                // Without a selected way, these fields keep whatever the request already held;
                // total and real money both take the way's total.
                if (selectedInvitationWay != null) {
                    request.setCode(selectedInvitationWay.getCode() + "");
                    request.setInviteType(selectedInvitationWay.getType() + "");
                    request.setPrice(selectedInvitationWay.getPrice() + "");// 单价
                    request.setTotal(selectedInvitationWay.getTotalMoney() + "");// 总价
                    request.setRealMoney(selectedInvitationWay.getTotalMoney() + "");
                    request.setTimes(selectedInvitationWay.getPlaceOrderTimes() + "");
                }
                // The analytics event is logged on each tap, before the request is sent.
                MobclickAgent.onEvent(DeviceUtils.appContext, "plaza_personal_skill_invite_pay");
                mPresenter.sendInvitation(request);
                break;
            default:
                break;
        }

    }

    /**
     * Only ways flagged selected appear in the popup, and the last such way becomes
     * selectedInvitationWay. If none is flagged, the skill's first way is used.
     * The skill's code is copied onto the way, and the order count restarts at 1.
     */
    private void updateSkillBean(SkillBean skillBean) {
        if (skillBean != null) {
            mTvSkillName.setText(skillBean.getName());
            List<InvitationWayBean> ways = skillBean.getTypes();
            if (!CommonUtils.isEmpty(ways)) {// 邀请方式
                List<String> typeNames = new ArrayList<>();
                // Cleared first, so that popup positions match only this skill's ways.
                shownWays.clear();
                selectedInvitationWay = null;
                for (InvitationWayBean item : ways) {
                    if (item != null && item.isSelected()) {// 页面只显示被选中的邀请方式
                        if (item.isSelected()) { // 被选中的可以添加到邀请方式列表中，然后在页面上才应该显示
                            selectedInvitationWay = item;
                        }
                        if (!TextUtils.isEmpty(item.getName())) {
                            typeNames.add(item.getName());
                            shownWays.add(item);
                        }
                    }
                }
                // ways.get(0) may not be flagged, so it can be shown as the selected way while
                // being absent from the popup list.
                if (selectedInvitationWay == null) {
                    selectedInvitationWay = ways.get(0);// 没点击过则默认第一个
                }
                invitationWayPop.titleView.setText(R.string.choose_way);
                invitationWayPop.setItems(typeNames);

                if (selectedInvitationWay != null) {
                    // The skill's code is copied onto the way because invite reads the code from
                    // selectedInvitationWay.
                    selectedInvitationWay.setCode(skillBean.getCode());
                    selectedInvitationWay.setPlaceOrderTimes(1);
                    updateInvitationWay(selectedInvitationWay);
                }
            }
        }
    }

    /**
     * Resets the cost, total and count rows to a single order, so the total equals the unit price;
     * each caller sets placeOrderTimes to 1 just before and passes selectedInvitationWay.
     */
    private void updateInvitationWay(InvitationWayBean way) {
        if (way != null) {
            mTvInvitationWay.setText(selectedInvitationWay.getName());
            mTvCost.setText(way.getPrice() + "元");
            mTvTotalMoney.setText(way.getPrice() + "元");

            mTvOrderCount.setText("1单（单位：局）");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled remark edit leaves the current text in place.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // The remark screen returns its text under "data", the same key used to send it the
            // starting text.
            case REQUEST_CODE_ADD_REMARK:
                // 添加备注
                String result = data.getStringExtra("data");
                mTvRemark.setText(result);
                break;
            default:
                break;
        }
    }

    /**
     * Opens payment with the created order; this screen stays open until a PAY_SUCCESS event
     * arrives.
     */
    @Override
    public void onInviteSuccess(OrderInfoBean orderInfoBean) {
        dialogOff();
        if (mContext != null) {
            Intent intent = new Intent(mContext, PayActivity.class);
            intent.putExtra("data", orderInfoBean);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onInviteFailure(String msg) {
        // On failure the form is kept as filled and the message is shown.
        dialogOff();
        CommonUtils.showToast(this, msg);
    }

    @Override
    public void onDestroy() {
        // The login popup is dismissed before the base teardown runs.
        if (noLoginPop != null) {
            noLoginPop.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onEventBusListener(EventHolder event) {
        super.onEventBusListener(event);
        // Payment completing on the next screen also closes this invitation form.
        if (event.event == EventType.PAY_SUCCESS) {
            finish();
        }
    }
}
