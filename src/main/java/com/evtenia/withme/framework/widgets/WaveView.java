/*
 * Tracks rings as a list of start times rather than as animator objects. waveCreator appends the
 * current uptime, invalidates and reposts itself every speed ms while running is true. onDraw
 * works out each ring's radius and alpha from its age, drops rings older than duration, and
 * schedules the next frame for as long as any ring is left.
 */
package com.evtenia.withme.framework.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹：startWave 后每隔 speed 毫秒从中心发出一圈，在 duration 内扩散到边缘并淡出；
 * stopWave 后不再发出新圈，已有的圈走完为止
 */
public class WaveView extends View {

    public long duration = 2000;
    public long speed = 500;
    public Interpolator interpolator = new LinearInterpolator();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 每一圈的开始时间
     */
    public final List<Long> waves = new ArrayList<>();
    public boolean running;

    public final Runnable waveCreator = new Runnable() {
        @Override
        public void run() {
            if (running) {
                waves.add(SystemClock.uptimeMillis());
                invalidate();
                // speed is read again on each repost, so a change takes effect from the next ring.
                postDelayed(this, speed);
            }
        }
    };

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void startWave() {
        if (!running) {
            running = true;
            // Running the first step directly emits a ring at once instead of after one speed
            // delay. The running guard stops a second start from launching a second chain of
            // rings.
            waveCreator.run();
        }
    }

    public void stopWave() {
        running = false;
        // Removing the pending callback ends the chain. Rings already in the list keep fading,
        // because onDraw schedules its own redraws.
        removeCallbacks(waveCreator);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        float initialRadius = maxRadius / 4f;
        long now = SystemClock.uptimeMillis();
        // The paint's own alpha is the base that each ring scales. It is restored after the loop
        // so the next frame starts from the same value.
        int alpha = paint.getAlpha();
        Iterator<Long> iterator = waves.iterator();
        while (iterator.hasNext()) {
            long elapsed = now - iterator.next();
            if (elapsed >= duration) {
                iterator.remove();
                continue;
            }
            // Example: duration 2000 and a ring 500 ms old give fraction 0.25 with the linear
            // interpolator. On a 200 px view, maxRadius is 100 and initialRadius is 25, so the
            // radius is 43.75 and the alpha is 75% of the base.
            float fraction = interpolator.getInterpolation((float) elapsed / duration);
            paint.setAlpha((int) (alpha * (1 - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                    initialRadius + (maxRadius - initialRadius) * fraction, paint);
        }
        paint.setAlpha(alpha);
        if (!waves.isEmpty()) {
            // About one frame at 60 Hz. This self-scheduling stops at the first draw that finds
            // the list empty.
            postInvalidateDelayed(16);
        }
    }
}
