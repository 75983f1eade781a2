/*
 * Clips the ImageView's normal drawing to a rounded rectangle covering the whole view, with a
 * default corner radius of 8dp converted to pixels. The path and rect are fields that are rebuilt
 * on every draw, so size changes need no extra handling.
 */
package com.evtenia.withme.framework.widgets.rounded;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 圆角图片：按 cornerRadius 裁剪后绘制
 */
public class RoundedImageView extends ImageView {

    public float cornerRadius;
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // Saving before clipPath and restoring after super.onDraw keeps the clip to the image
        // content alone. Anything drawn on the same canvas afterwards is not rounded.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
