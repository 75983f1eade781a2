// Stand-in for banner 1.4's ImageLoader: the app's way of putting one banner image into a view.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * 轮播图图片加载器，由 App 实现 displayImage
 */
public abstract class ImageLoader {

    /** 把 path 指的图片显示到 imageView 上 */
    public abstract void displayImage(Context context, Object path, View imageView);

    /** 每页用的 View */
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
