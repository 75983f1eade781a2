/*
 * Feeds banner slides: when the item handed over is an AttachBean with a non-empty URL, it loads
 * that URL into the slide through CommonUtils.loadImage; any other item leaves the slide
 * untouched.
 */
package com.evtenia.withme.home.adapter;

import app.common.CommonUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evtenia.withme.home.bean.AttachBean;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    public GlideImageLoader(Context context) {
    }

    @Override
    public void displayImage(Context context, Object item, View view) {
        // The slide view must be an ImageView, because the cast runs before any item check, so
        // other view types throw a ClassCastException.
        ImageView imageView = (ImageView) view;
        if (item instanceof AttachBean) {
            AttachBean attachBean = (AttachBean) item;
            if (attachBean != null && !TextUtils.isEmpty(attachBean.getUrl())) {
                CommonUtils.loadImage(context, attachBean.getUrl(), imageView);
            }
        }
    }
}
