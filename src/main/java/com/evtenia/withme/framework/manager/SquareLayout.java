/*
 * RelativeLayout that lays its children out in a square whose side is the width it is given.
 */
package com.evtenia.withme.framework.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * <p>描述：自定义RelativieLayout</p>
 */
public class SquareLayout extends RelativeLayout {
    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * - 设置为正方形
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width taken is the size the parent offers, and it is 0 when the spec is UNSPECIFIED.
        // The height measured here is replaced below.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        // for children

        int childWidthSize = getMeasuredWidth();

        int childHeightSize = getMeasuredHeight();

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                MeasureSpec.EXACTLY);

        // Passing the exact width spec for both dimensions makes the final height equal the width,
        // so a 300px-wide slot yields 300×300 whatever height the parent offered.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

    }

    public void setOnMeasureListener(OnMeasureListener onMeasureListener) {
        // 监听器不会被保存
    }

    public interface OnMeasureListener {
    }
}
