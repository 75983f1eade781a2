/*
 * Fades ViewPager pages by their offset: fully opaque when centred, linearly more transparent up
 * to one page away, and invisible beyond that. For example, position -0.25 or 0.25 gives alpha
 * 0.75.
 */
package app.ui.pager;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 页面切换时淡入淡出
 */

public class FadePageTransformer implements ViewPager.PageTransformer {
    @SuppressLint("NewApi")
    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            view.setAlpha(0);
        } else if (position < 0) {
            view.setAlpha(1 + position);
        } else if (position < 1) {
            view.setAlpha(1 - position);
        } else {
            view.setAlpha(0);
        }
    }
}
