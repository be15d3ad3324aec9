package com.qmuiteam.qmui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Stand-in for QMUI 1.x's QMUILoadingView (QMUI is not served here): a ring of twelve spokes whose
 * brightest spoke turns round while the view is started.
 */
public class QMUILoadingView extends View {
    private static final int LINES = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private int step;

    public QMUILoadingView(Context context) {
        this(context, null);
    }

    /**
     * This stub passes attrs only to View, so size and colour never come from XML: it always draws
     * light grey at 32dp. QMUI's view reads its size and colour from its attributes.
     */
    public QMUILoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.LTGRAY);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void start() {
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, LINES - 1);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    step = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(size / 12);
        for (int i = 0; i < LINES; i++) {
            canvas.save();
            canvas.rotate(i * 360f / LINES, cx, cy);
            paint.setAlpha(255 * ((i - step + LINES) % LINES + 1) / LINES);
            canvas.drawLine(cx, cy - size / 2 + size / 12, cx, cy - size / 4, paint);
            canvas.restore();
        }
    }
}
