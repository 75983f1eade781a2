package com.evtenia.withme.entrance.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * 相册页面：标题栏 TitleFragment 的确定、返回按钮回调这里
 */
public abstract class GalleryActivity extends FragmentActivity {

    /**
     * 确定：返回选中的图片并关闭
     */
    public abstract void onFinishForResult();

    /**
     * 返回：不选图片直接关闭
     */
    public abstract void onFinishForNocheck();
}
