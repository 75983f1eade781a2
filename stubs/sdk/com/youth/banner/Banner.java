// Stand-in for the banner 1.4 widget: a pager that shows each image through the ImageLoader and can turn pages by itself.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：setImages、setImageLoader 后 start 生成各页；自动轮播时每 delayTime 毫秒翻一页，到头回到第一页。
 */
public class Banner extends FrameLayout {

    /** 自动翻页的间隔，毫秒 */
    public int delayTime = 2000;

    public List<Object> imageUrls = new ArrayList<>();
    public ImageLoader imageLoader;
    /**
     * Auto play stays off here until startAutoPlay is called, unlike banner 1.4, which turns pages
     * by default.
     */
    public boolean isAutoPlay;

    public ViewPager mViewPager;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = imageUrls.size();
            if (isAutoPlay && count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the pager is added here, so no indicator dots or titles are drawn, unlike banner
        // 1.4, whose default style shows a circle indicator.
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> imageUrls) {
        this.imageUrls = new ArrayList<>(imageUrls);
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** 按当前图片重建各页，回到第一页 */
    public Banner start() {
        mViewPager.setAdapter(new ImagePagerAdapter(new ArrayList<>(imageUrls)));
        if (isAutoPlay) {
            startAutoPlay();
        }
        return this;
    }

    /**
     * Touches never pause auto play in this stub, while banner 1.4 stops it on press and starts it
     * again on release.
     */
    public void startAutoPlay() {
        isAutoPlay = true;
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, delayTime);
    }

    public void stopAutoPlay() {
        isAutoPlay = false;
        handler.removeCallbacks(nextPage);
    }

    /**
     * 每页一个由 imageLoader 显示图片的 View
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private final List<Object> images;

        ImagePagerAdapter(List<Object> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(position), imageView);
            }
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
