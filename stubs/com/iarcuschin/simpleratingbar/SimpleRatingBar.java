/*
 * Always draws five stars, each filled whole when its index is below the rounded rating (3.4 fills
 * three), unlike the library's SimpleRatingBar, which sets the star count by attribute and can
 * fill a star in part.
 */
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for SimpleRatingBar (not served here): five stars, filled up to the rating. Unless it is
 * an indicator, a tap sets the rating to the star tapped.
 */
public class SimpleRatingBar extends View {
    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;
    private boolean indicator;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indicator || getWidth() == 0) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setRating((int) (event.getX() * STARS / getWidth()) + 1);
            performClick();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getHeight(), getWidth() / (float) STARS);
        for (int i = 0; i < STARS; i++) {
            float cx = size * i + size / 2, cy = size / 2, outer = size / 2, inner = outer * 0.4f;
            star.reset();
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float rad = p % 2 == 0 ? outer : inner;
                float px = cx + (float) (rad * Math.cos(angle)), py = cy + (float) (rad * Math.sin(angle));
                if (p == 0) star.moveTo(px, py); else star.lineTo(px, py);
            }
            star.close();
            paint.setColor(i < Math.round(rating) ? Color.parseColor("#F5A623") : Color.LTGRAY);
            canvas.drawPath(star, paint);
        }
    }
}
