/*
 * Keeps one selected position that the tab strip, every Tab and the indicator all read. Selection
 * can start from either side: tapping a Tab moves the ViewPager, and the pager's page-change
 * listener calls selectTab. Both paths end in selectTab, which recolours every tab and
 * invalidates. The indicator is not a view. dispatchDraw paints it over the children under the
 * selected tab.
 */
package com.evtenia.withme.framework.widgets.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 与 ViewPager 联动的标签栏：每页一个等宽标签，选中的标签变色并在底部画指示条
 */
public class TabLayout extends HorizontalScrollView {

    public LinearLayout tabStrip;
    public List<Tab> tabs = new ArrayList<>();
    public ViewPager viewPager;
    /**
     * -1 means nothing is selected. getTabAt returns null for it, so no indicator is drawn.
     */
    public int selectedPosition = -1;
    public int selectedColor = 0xFFFF8A00;
    public int normalColor = 0xFF222222;
    public Paint indicatorPaint = new Paint();
    public int indicatorHeight;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill-viewport stretches the strip to this view's width, and giving each tab width 0 with
        // weight 1 splits that width evenly. For example, 3 tabs in 360 px get 120 px each.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The indicator colour is copied from selectedColor only here. A later change to
        // selectedColor recolours the tab text but not the indicator.
        indicatorPaint.setColor(selectedColor);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    /**
     * 按 ViewPager 的页数建立标签，标题取自 adapter 的 getPageTitle，并跟随翻页选中
     */
    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        // Clearing both the list and the strip lets setup run again without leaving old tabs
        // behind.
        tabs.clear();
        tabStrip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter gives zero tabs and no selection.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = new Tab(i);
            // The title is not put on the TextView yet. updateView, run from selectTab, applies
            // it.
            tab.text = adapter.getPageTitle(i);
            tabs.add(tab);
            tabStrip.addView(tab.view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        if (count > 0) {
            // Needed because no page-change event fires for the page the pager is already on,
            // which may not be page 0.
            selectTab(pager.getCurrentItem());
        }
    }

    /**
     * 越界时返回 null
     */
    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    /**
     * 记录选中位置并刷新每个标签的文字和颜色
     */
    public void selectTab(int position) {
        selectedPosition = position;
        for (Tab tab : tabs) {
            tab.updateView();
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Tab tab = getTabAt(selectedPosition);
        if (tab != null) {
            // Tab lefts are relative to the strip, so the strip's own left is added. Drawing in
            // this view's content coordinates makes the indicator scroll with the tabs.
            int left = tabStrip.getLeft() + tab.view.getLeft();
            // The bar spans the tab's full width and the bottom indicatorHeight pixels, which is
            // 2dp, or 6 px at density 3.0.
            canvas.drawRect(left, getHeight() - indicatorHeight, left + tab.view.getWidth(), getHeight(), indicatorPaint);
        }
    }

    /**
     * 单个标签，text 修改后调用 updateView 显示
     */
    public class Tab {
        public final int position;
        public final TextView view;
        public CharSequence text;

        public Tab(int position) {
            this.position = position;
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setOnClickListener(v -> select());
        }

        public void updateView() {
            view.setText(text);
            view.setTextColor(position == selectedPosition ? selectedColor : normalColor);
        }

        /**
         * 选中本标签，同时把 ViewPager 翻到对应页
         */
        public void select() {
            // setCurrentItem is skipped when the pager is already on that page. When the page does
            // change, the pager listener also calls selectTab, so selection runs twice with the
            // same result.
            if (viewPager != null && viewPager.getCurrentItem() != position) {
                viewPager.setCurrentItem(position);
            }
            selectTab(position);
        }
    }
}
