/*
 * Sign-up step that sets the birthday and then saves the whole profile built up on the earlier
 * pages. The profile arrives in the "data" extra, and a date picker writes the chosen date into it
 * as hyphen-joined text. Next and skip take the same path: a local avatar path is first uploaded
 * with a token from the presenter, the name that comes back replaces it, and then the profile is
 * saved. On save the profile is cached and MODIFY_PERSON_INFO is posted so the earlier pages
 * finish. The user then goes to interest selection if the profile has no labels, otherwise to the
 * main screen.
 */
package com.evtenia.withme.entrance.activity;

import app.common.CommonUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.contract.TokenPresenter;
import app.contract.TokenView;
import app.presenter.TokenPresenterImpl;
import app.gallery.ImageUploader;
import app.ui.pager.EventHolder;
import app.util.DeviceUtils;
import app.util.UserInfoCache;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import com.bigkoo.pickerview.view.TimePickerView;
import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.TokenBean;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.framework.others.EventType;
import com.qiniu.android.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.Date;

public class SetBirthdayActivity extends MvpBaseActivity<TokenView, TokenPresenter> implements View.OnClickListener, TokenView {

    public TextView mTvRightButton;
    public LinearLayout mBirthdayChooseLy;
    public TextView mBirthdayYear;
    public TextView mBirthdayMonth;
    public TextView mBirthdayDay;
    public TimePickerView timePv;
    public TextView mTvNext;
    public ImageView mIvBack;
    public UserInfo userInfo;
    /**
     * Set once the avatar upload succeeds, so a later tap, for example after a failed save, saves
     * without uploading the same file again.
     */
    public boolean hasUploadFile;
    /**
     * The largest value that still goes through the zero_month format; values of 10 and above
     * already have two digits and are printed as they are.
     */
    public static final int DATA_LIMIT = 9;


    @Override
    public int getLayoutId() {
        return R.layout.activity_set_birthday;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            userInfo = (UserInfo) intent.getSerializableExtra("data");
        }
        mIvBack = findViewById(R.id.iv_back);
        mTvRightButton = findViewById(R.id.tv_right_button);
        mBirthdayChooseLy = findViewById(R.id.birthday_choose_ly);
        mBirthdayYear = findViewById(R.id.birthday_year);
        mBirthdayMonth = findViewById(R.id.birthday_month);
        mBirthdayDay = findViewById(R.id.birthday_day);
        mTvNext = findViewById(R.id.tv_next);
    }

    @Override
    public void getData() {

    }

    @Override
    public void setView() {
        initTimePicker();
        mIvBack.setOnClickListener(this);
        // The right-hand button acts as skip, but it shares the save path with Next, so skipping
        // still saves the profile with whatever birthday has been picked.
        mTvRightButton.setText(R.string.skip_current_dialog);
        mTvRightButton.setOnClickListener(this);
        mBirthdayChooseLy.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
    }

    private void initTimePicker() {
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar selectedDate = Calendar.getInstance();
        // The picker opens on 15 June 1995, because month 5 means June in Calendar.
        selectedDate.set(1995, 5, 15);
        Calendar startDate = Calendar.getInstance();
        // The earliest choice is 1 January 1900, since 00 and 01 are octal literals equal to 0 and
        // 1; the latest is the current moment.
        startDate.set(1900, 00, 01);
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date(System.currentTimeMillis()));
        OnTimeSelectListener listener = (date, v) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            String year = String.valueOf(calendar.get(Calendar.YEAR));
            mBirthdayYear.setText(year);
            // Calendar months start at 0, hence the +1: a March date gives MONTH 2 and month 3,
            // which goes through the zero_month format, while December gives 12, which is printed
            // as it is.
            int month = calendar.get(Calendar.MONTH) + 1;
            String monthText;
            if (month > DATA_LIMIT) {
                monthText = String.valueOf(month);
            } else {
                monthText = String.format(getString(R.string.zero_month), month);
            }
            mBirthdayMonth.setText(monthText);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String dayText;
            if (day > DATA_LIMIT) {
                dayText = String.valueOf(day);
            } else {
                dayText = String.format(getString(R.string.zero_month), day);
            }

            mBirthdayDay.setText(dayText);
            // Without profile data from the earlier steps a new profile holds the birthday.
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
            // The birthday is stored as year, formatted month and formatted day joined with
            // hyphens, and each new pick overwrites the previous one.
            userInfo.setBirthday(year + "-" + monthText + "-" + dayText);

        };
        PickerOptions options = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        options.context = mContext;
        options.timeSelectListener = listener;
        options.date = selectedDate;
        // In this picker library the flags stand for year, month, day, hour, minute and second, so
        // only the date wheels show.
        options.type = new boolean[]{true, true, true, false, false, false};
        options.isCenterLabel = true;
        // The wheels wrap around from their last value to their first.
        options.cyclic = true;
        options.startDate = startDate;
        options.endDate = endDate;
        options.textColorOut = 0xFF788596;
        options.textColorCenter = 0xFF0084FF;
        options.lineSpacingMultiplier = 2f;
        // The picker attaches to the activity's content view.
        options.decorView = getWindow().getDecorView().findViewById(android.R.id.content);
        timePv = new TimePickerView(options);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_button:
            case R.id.tv_next:
                // The loading dialog opens here and is closed by the callbacks that follow.
                dialogOn();
                MobclickAgent.onEvent(DeviceUtils.appContext, "dialog_login_age");
                // No upload is needed when one has already succeeded or there is no photo path.
                // Otherwise a token is requested first, and the save waits until the upload
                // finishes.
                if (hasUploadFile || TextUtils.isEmpty(userInfo.getPhoto())) {
                    mPresenter.saveUserInfo(userInfo);
                } else {
                    mPresenter.getToken("jpg", "1");
                }
                break;
            case R.id.birthday_choose_ly:
                timePv.show();
                break;
        }
    }

    @Override
    public void getTokenSuccess(TokenBean tokenBean) {
        if (tokenBean != null) {
            // The token is given the local photo path as the file to send.
            tokenBean.setFileurl(userInfo.getPhoto());
            ImageUploader.UploadHolder.instance.upload(tokenBean, new ImageUploader.UploadCallback() {
                @Override
                public void onSuccess(String fileName) {
                    if (!TextUtils.isEmpty(fileName)) {
                        hasUploadFile = true;
                        // The photo field switches from the local path to the name the token
                        // holds. An empty name from the uploader closes the dialog without saving.
                        userInfo.setPhoto(tokenBean.getFileName());
                        mPresenter.saveUserInfo(userInfo);
                    } else {
                        dialogOff();
                    }
                }

                @Override
                public void onError(ResponseInfo responseInfo, String error) {
                    dialogOff();
                    CommonUtils.showToast(mContext, error);
                }
            });
        }
    }

    @Override
    public void getTokenFailure(String error) {
        dialogOff();
        CommonUtils.showToast(this, error);
    }

    @Override
    public void onSetUserInfoSuccess(UserInfo userInfo) {
        dialogOff();
        UserInfoCache.saveUserInfo(userInfo);
        // The earlier sign-up pages listen for this event and finish when it arrives.
        EventBus.getDefault().post(new EventHolder(EventType.MODIFY_PERSON_INFO));
        // A profile with no labels goes on to interest selection; otherwise sign-up ends at the
        // main screen.
        if (CommonUtils.isEmpty(userInfo.getLabels())) CommonUtils.startSelectInterest(this);
        else CommonUtils.startMain(this);
    }

    @Override
    public void onSetUserInfoFailure(String error) {
        dialogOff();
        CommonUtils.showToast(this, error);
    }

    @Override
    public TokenPresenter createPresenter() {
        return new TokenPresenterImpl();
    }

    @Override
    public TokenView createView() {
        return this;
    }
}
