/*
 * Draws a solid centre disc of radius one third of half the smaller side and, while running, RINGS
 * translucent rings behind it that grow from the disc's edge to that half-size bound and fade as
 * they go. start() records a start time, and onDraw keeps asking for the next animation frame only
 * while running is set, so stop() ends the loop by clearing the flag and redrawing once.
 */
package com.dalrafen.daogrskitchen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dalrafen.daogrskitchen.R;

/**
 * 语音点菜时的波纹：中间一个实心圆，外面一圈圈向外扩散并变淡。start() 开始，stop() 停下。
 */
public class WhewView extends View {

    /**
     * 同时在扩散的圈数
     */
    private static final int RINGS = 3;
    /**
     * 一圈从中心扩到边缘的时间
     */
    private static final long PERIOD = 2000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long startTime;

    public WhewView(Context context) {
        this(context, null);
    }

    public WhewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.main_color));
        paint.setStyle(Paint.Style.FILL);
    }

    public void start() {
        if (!running) {
            running = true;
            startTime = System.currentTimeMillis();
            invalidate();
        }
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        float innerRadius = maxRadius / 3;
        if (running) {
            long elapsed = System.currentTimeMillis() - startTime;
            for (int i = 0; i < RINGS; i++) {
                // Rings are spaced a third of a period apart; e.g. at elapsed 500 ms ring 1 gets
                // (500 + 666) % 2000 / 2000 ≈ 0.58, so it sits 58% of the way out with alpha
                // (int)(120 × 0.42) = 50.
                float phase = ((elapsed + i * PERIOD / RINGS) % PERIOD) / (float) PERIOD;
                paint.setAlpha((int) (120 * (1 - phase)));
                canvas.drawCircle(cx, cy, innerRadius + (maxRadius - innerRadius) * phase, paint);
            }
            postInvalidateOnAnimation();
        }
        paint.setAlpha(255);
        canvas.drawCircle(cx, cy, innerRadius, paint);
    }
}
