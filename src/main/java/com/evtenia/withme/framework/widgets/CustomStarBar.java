/*
 * Draws starCount filled five-pointed stars in a row, in one paint colour, each in a square cell.
 * The cell's side is the smaller of the view height and the width share per star. One Path is
 * reused and rebuilt for every star on every draw.
 */
package com.evtenia.withme.framework.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 星级条：横向画 starCount 颗星
 */
public class CustomStarBar extends View {

    public int starCount = 5;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path star = new Path();

    public CustomStarBar(Context context) {
        this(context, null);
    }

    public CustomStarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF8A00);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 300, height 40 and 5 stars give min(40, 60) = 40. So each star is 40 px
        // wide, with outer radius 20 and inner radius 8, and the row fills 200 px from the left.
        float size = Math.min(getHeight(), getWidth() / (float) starCount);
        float outer = size / 2f;
        float inner = outer * 0.4f;
        for (int i = 0; i < starCount; i++) {
            float cx = size * i + outer;
            float cy = getHeight() / 2f;
            star.reset();
            // Ten points alternating outer and inner radius, starting at the top.
            for (int p = 0; p < 10; p++) {
                // p moves in steps of 36 degrees. Subtracting 90 degrees puts point 0 straight
                // above the centre, because canvas y grows downward.
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float r = p % 2 == 0 ? outer : inner;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            canvas.drawPath(star, paint);
        }
    }
}
