/*
 * Lets the user report another user, whose id arrives as the "data" string extra: it loads report
 * types into a grid, gathers uploaded photos and a description, and submits them through the
 * presenter. Photos follow a fixed chain: the picture grid opens a gallery/camera sheet, the
 * picked local path is kept in localUrl, a token is requested, and getTokenSuccess uploads the
 * file and appends its file name to attachBeans. reportTypes and attachBeans are the same lists
 * the two adapters were built with, so a change needs only notifyDataSetChanged to show. The
 * progress dialog opened after picking is closed on every token or upload outcome.
 */
package com.evtenia.withme.home.activity;

import app.common.CommonUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.gallery.GalleryLauncher;
import app.gallery.ImageUploader;
import app.home.adapter.AttachGridAdapter;
import app.mvp.contract.ReportPresenter;
import app.mvp.contract.ReportView;
import app.util.DialogUtils;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.TokenBean;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;
import com.evtenia.withme.framework.widgets.CustomGridView;
import com.evtenia.withme.home.adapter.ReportTypeAdapter;
import com.evtenia.withme.home.bean.AttachBean;
import com.evtenia.withme.home.bean.ReportRequest;
import com.evtenia.withme.home.bean.ReportTypeBean;
import com.qiniu.android.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends MvpBaseActivity<ReportView, ReportPresenter>
        implements ReportView, View.OnClickListener {
    public ImageView mIvBack;
    public TextView mTvTitle;
    public CustomGridView mGvReportType;
    public CustomGridView mGvReportPicture;
    public EditText mEtReportDescription;
    public TextView mTvSubmit;

    /**
     * Path of the most recently picked image, written by the camera or gallery callback just
     * before the token request and read later in getTokenSuccess.
     */
    public String localUrl;
    public String userId;

    public ReportTypeAdapter mTypeAdapter;
    public AttachGridAdapter mPhotoAdapter;

    /**
     * Both lists are created once in initView and handed to the adapters; afterwards they are only
     * cleared or appended to, never replaced, so the adapters keep showing these same lists.
     */
    public List<ReportTypeBean> reportTypes;
    public List<AttachBean> attachBeans;

    public static final int MAX_PIC_COUNT = 6;

    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    public ReportPresenter createPresenter() {
        return new app.presenter2.ReportPresenter();
    }

    @Override
    public ReportView createView() {
        return this;
    }

    @Override
    public void initView() {
        // Without an intent userId stays null, and that null is still set as the report target on
        // submit.
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("data");
        }

        // The lists must exist before the adapters are built from them; setView later relies on
        // the adapters and all six views found here.
        reportTypes = new ArrayList<>();
        attachBeans = new ArrayList<>();
        mTypeAdapter = new ReportTypeAdapter(this, reportTypes);
        mPhotoAdapter = new AttachGridAdapter(this, attachBeans, MAX_PIC_COUNT);

        mIvBack = findViewById(R.id.mIvBack);
        mTvTitle = findViewById(R.id.mTvTitle);
        mGvReportType = findViewById(R.id.mGvReportType);
        mGvReportPicture = findViewById(R.id.mGvReportPicture);
        mEtReportDescription = findViewById(R.id.mEtReportDescription);
        mTvSubmit = findViewById(R.id.mTvSubmit);
    }

    @Override
    public void getData() {
        mPresenter.loadReportTypes();
    }

    @Override
    public void setView() {
        mTvTitle.setText(R.string.withme_26);

        mIvBack.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);

        mGvReportType.setAdapter(mTypeAdapter);
        mGvReportPicture.setAdapter(mPhotoAdapter);

        // A tap at or past the number of uploaded photos, or any tap while none are uploaded,
        // opens the picker sheet; with two photos, position 2 opens it while positions 0 and 1 do
        // not.
        mGvReportPicture.setOnItemClickListener((parent, view, position, id) -> {
            if (CommonUtils.isEmpty(attachBeans) || attachBeans.size() <= position) {
                createCameraAndGalleryDialog();
            } else {
                AttachBean item = attachBeans.get(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mTvSubmit:
                // Validation runs in a fixed order, report type, photos, then description, and the
                // first failure shows its toast and returns without submitting.
                ReportRequest request = new ReportRequest();
                request.setToUid(userId);
                // The loop stops at the first checked type and copies its code as text; if none is
                // checked the code stays unset and the check below refuses the submit.
                if (!CommonUtils.isEmpty(reportTypes)) {
                    for (ReportTypeBean bean : reportTypes) {
                        if (bean != null && bean.isChecked()) {
                            request.setCode(bean.getCode() + "");
                            break;
                        }
                    }
                }
                if (TextUtils.isEmpty(request.getCode())) {
                    CommonUtils.showToast(mContext, R.string.withme_45);
                    return;
                }

                // At least two attachments are required: with one uploaded photo the size is 1 and
                // the submit is refused.
                if (CommonUtils.isEmpty(attachBeans) || attachBeans.size() < 2) {
                    CommonUtils.showToast(mContext, R.string.withme_46);
                    return;
                }
                // Entries with a null or empty URL are skipped, so the photo list can be shorter
                // than attachBeans.
                List<String> photoList = new ArrayList<>();
                for (AttachBean attachBean : attachBeans) {
                    if (attachBean != null && !TextUtils.isEmpty(attachBean.getUrl())) {
                        photoList.add(attachBean.getUrl());
                    }
                }
                request.setPhotos(photoList);
                String description = mEtReportDescription.getText().toString();
                // TextUtils.isEmpty rejects only null or zero-length text, so a description of
                // spaces alone is accepted.
                if (TextUtils.isEmpty(description)) {
                    CommonUtils.showToast(mContext, R.string.withme_30);
                    return;
                }
                request.setContent(description);
                mPresenter.submitReport(request);
                break;
            default:
                break;
        }
    }

    @Override
    public void getReportTypesSuccess(List<ReportTypeBean> beans) {
        // A null or empty result leaves the current list as it was. The first type is marked
        // checked before the copy, so a submit finds it unless another check is made later.
        if (!CommonUtils.isEmpty(beans)) {
            reportTypes.clear();
            ReportTypeBean bean = beans.get(0);
            if (bean != null) {
                bean.setChecked(true);
            }
            reportTypes.addAll(beans);
            mTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getReportTypesFailure(String errorMsg) {
        CommonUtils.showToast(mContext, errorMsg);
    }

    @Override
    public void onSubmitSuccess(String sucCode) {
        // The server message is shown and the screen closes, so a successful report cannot be sent
        // twice from here.
        CommonUtils.showToast(mContext, sucCode);
        finish();
    }

    @Override
    public void onSubmitFailure(String errorCode) {
        CommonUtils.showToast(mContext, errorCode);
    }

    @Override
    public void getTokenSuccess(final TokenBean tokenBean) {
        // The token carries the local path into the upload; a null token closes the dialog and
        // shows a parameter error instead.
        if (tokenBean != null) {
            tokenBean.setFileurl(localUrl);
           ImageUploader.UploadHolder.instance.uploadCompressed(tokenBean, new ImageUploader.UploadCallback() {
                @Override
                public void onSuccess(String key) {
                    dialogOff();
                    // The new entry stores the token's file name, not the returned key; an empty
                    // key adds nothing, though the dialog is already closed.
                    if (!TextUtils.isEmpty(key)) {
                        AttachBean bean = new AttachBean();
                        bean.setUrl(tokenBean.getFileName());
                        attachBeans.add(bean);
                        mPhotoAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(ResponseInfo info, String errorMsg) {
                    dialogOff();
                    CommonUtils.showToast(mContext, errorMsg);
                }
            });
        } else {
            dialogOff();
            CommonUtils.showToast(mContext, R.string.upload_parameter_error);
        }
    }

    @Override
    public void getTokenFailure(String errorMsg) {
        dialogOff();
        CommonUtils.showToast(this, errorMsg);
    }

    private void createCameraAndGalleryDialog() {
        // The item order fixes the indexes below: index 0 opens the gallery and index 1 the
        // camera.
        String[] items = new String[]{getString(R.string.withme_69), getString(R.string.withme_156)};
        DialogUtils.showSimpleActionSheet(this, items, true, (actionSheet, index) -> {
            switch (index) {
                case 0:
                    toGalleryActivity();
                    break;
                case 1:
                    openCamera();
                    break;
                default:
                    break;
            }
        }, getString(R.string.withme_19), null);
    }

    private void openCamera() {
        // 拍照
        GalleryLauncher.getInstance().launchCamera(mContext, new GalleryLauncher.SelectCallback() {
            @Override
            public void onSelected(List<String> mResults, boolean mIsOrigin) {
                // Only the first result is used; an empty result does nothing, so no dialog opens
                // and no token is requested.
                if (!CommonUtils.isEmpty(mResults)) {
                    localUrl = mResults.get(0);
                    dialogOn(getString(R.string.withme_95));
                    // The literal arguments "jpg" and "2" are sent for every pick; the upload
                    // itself starts only when the presenter answers with getTokenSuccess.
                    mPresenter.requestReportToken("jpg", "2");
                }
            }

            // The dialog opens only after a successful pick, so on an error there is no dialog to
            // close.
            @Override
            public void onError(int errCode, String errMsg) {
                // 异常
            }
        });
    }

    /**
     * Mirrors the camera path, with the same localUrl write and token request, so uploads from
     * either source end in getTokenSuccess.
     */
    private void toGalleryActivity() {
        // 相册访问
        GalleryLauncher.getInstance().launchGallery(mContext, 1, new GalleryLauncher.SelectCallback() {
            @Override
            public void onSelected(List<String> mResults, boolean mIsOrigin) {
                if (!CommonUtils.isEmpty(mResults)) {
                    localUrl = mResults.get(0);
                    dialogOn(getString(R.string.withme_95));
                    mPresenter.requestReportToken("jpg", "2");
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // 异常
            }
        });
    }
}
