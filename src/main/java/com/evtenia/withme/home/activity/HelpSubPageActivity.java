/*
 * Shows one web page in a WebView under a title bar. setView reads the address from the intent
 * extra "data" and the title from "info", loads the address, and installs PageWebViewClient so
 * that links open inside the same WebView. onKeyDown lets the back key step back through that
 * WebView history before the screen itself closes.
 */
package com.evtenia.withme.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.mvp.MvpView;
import app.ui.mvp.Presenter;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.basemvp.MvpBaseActivity;

/**
 * 描述：帮助中心子页面
 */
public class HelpSubPageActivity extends MvpBaseActivity<MvpView, Presenter<MvpView>> {

    public ImageView mIvBack;
    public TextView mTvTitle;
    public WebView mWVmhtml;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_sub;
    }

    @Override
    public Presenter<MvpView> createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mWVmhtml = findViewById(R.id.wv_mhtml);
    }

    @Override
    public void getData() {

    }

    @Override
    public void setView() {
        // 获取 webUrl  网页显示在 WebView 上
        Intent intent = getIntent();
        String webUrl = "";
        String webTitle = "";
        if (intent != null) {
            // getStringExtra returns null when an extra is absent, so a caller must send the
            // address under "data" and the title under "info".
            webUrl = getIntent().getStringExtra("data");
            webTitle = getIntent().getStringExtra("info");
        }

        mWVmhtml.loadUrl(webUrl);
        // WebView加载web资源 WebViewClient帮助WebView处理各种通知、请求事件，此处相当于更改了WebView默认的WebViewClient方法
        mWVmhtml.setWebViewClient(new PageWebViewClient());

        mIvBack.setOnClickListener(view -> finish());
        mTvTitle.setText(webTitle);
    }

    @Override
    public MvpView createView() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //跳转页面时回到上一页
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWVmhtml.canGoBack()) {
            mWVmhtml.goBack();
            // Returning true consumes the key so the activity stays open; once no history is left,
            // the base handler closes it as usual.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /** 当WebView加载网页 */
    public class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 访问网页结束
            Log.d("WebView", "访问网页结束");
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // 开始访问网页
            Log.d("WebView", "开始访问网页");
        }
        //防止加载网页时调起系统浏览器
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Each navigation request is loaded again into this same WebView and true stops the
            // default handling, so the new page joins this WebView's history for the back key.
            view.loadUrl(request.getUrl().toString());
            return true;
        }
    }
}
