/*
 * Full-screen preview of one image: the address comes from the intent extra "data" and is loaded
 * into a single ImageView, and a tap on the image closes the screen.
 */
package com.evtenia.withme.home.activity;

import app.common.CommonUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.ui.mvp.MvpView;
import app.ui.mvp.Presenter;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;

/**
 * 描述：图片预览
 */
public class ImagePreviewActivity extends MvpBaseActivity<MvpView, Presenter<MvpView>> {

    public String url;

    public ImageView mIvShow;

    @Override
    public int getLayoutId() {
        // The status bar is hidden here, so it happens whenever the base class asks for the
        // layout; no other lifecycle hook is used for it.
        CommonUtils.hideStatusBar(this);
        return R.layout.activity_image_preview;
    }

    @Override
    public Presenter<MvpView> createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        mIvShow = findViewById(R.id.iv_show);
    }

    @Override
    public void getData() {
        // With no intent, url stays null and nothing is loaded.
        if (getIntent() != null) {
            url = getIntent().getStringExtra("data");
            // Addresses that start with the prefix from CommonUtils.getUrlPrefix() and everything else,
            // including null or empty, go to CommonUtils.loadImage.
            if (!TextUtils.isEmpty(url) && url.startsWith(CommonUtils.getUrlPrefix())) {
                CommonUtils.loadImage(this, url, mIvShow);
            } else {
                CommonUtils.loadImage(this, url, mIvShow);

            }
        }
    }

    @Override
    public void setView() {
        // The whole image is the close target; this screen has no back arrow of its own.
        mIvShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public MvpView createView() {
        return null;
    }
}
