/*
 * Tags each component's view with its component and lays it out around the hole, which findHole
 * recomputes from the target's window position on every layout and draw. The EVEN_ODD path fills
 * the whole layer except the rounded hole, and without a target nothing is cut out. A second show
 * is ignored until dismiss has removed the layer.
 */
package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for GuideView's Guide (not served here): shows a dimmed layer over the activity with a
 * clear, rounded hole around the target view and the components placed beside it. A tap on the
 * layer dismisses it; dismissing tells the listener once.
 */
public class Guide {
    private final GuideBuilder config;
    private Mask mask;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    public void show(Activity activity) {
        if (mask != null) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        mask = new Mask(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (d_2 component : config.components) {
            View view = component.a(inflater);
            view.setTag(component);
            mask.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (config.listener != null) config.listener.onShown();
    }

    public void dismiss() {
        if (mask == null) return;
        ((ViewGroup) mask.getParent()).removeView(mask);
        mask = null;
        if (config.listener != null) config.listener.onDismiss();
    }

    private class Mask extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF hole = new RectF();
        private final float density;

        Mask(Context context) {
            super(context);
            setWillNotDraw(false);
            density = context.getResources().getDisplayMetrics().density;
            paint.setColor(Color.argb(config.alpha, 0, 0, 0));
            path.setFillType(Path.FillType.EVEN_ODD);
        }

        /** The target's bounds in this layer, grown by the padding. */
        private void findHole() {
            hole.setEmpty();
            if (config.target == null) return;
            int[] t = new int[2], m = new int[2];
            config.target.getLocationInWindow(t);
            getLocationInWindow(m);
            float pad = config.padding * density;
            hole.set(t[0] - m[0] - pad, t[1] - m[1] - pad, t[0] - m[0] + config.target.getWidth() + pad,
                    t[1] - m[1] + config.target.getHeight() + pad);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            findHole();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                d_2 c = (d_2) child.getTag();
                int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
                float x, y;
                boolean sideways = c.a() == 1 || c.a() == 3;
                float along = sideways ? fit(c.b(), hole.top, hole.bottom, h) : fit(c.b(), hole.left, hole.right, w);
                switch (c.a()) {
                    case 1: x = hole.left - w; y = along; break;
                    case 2: x = along; y = hole.top - h; break;
                    case 3: x = hole.right; y = along; break;
                    case 4: x = along; y = hole.bottom; break;
                    default: x = hole.centerX() - w / 2f; y = hole.centerY() - h / 2f; break;
                }
                x += c.c() * density;
                y += c.d() * density;
                child.layout((int) x, (int) y, (int) x + w, (int) y + h);
            }
        }

        private float fit(int fit, float start, float end, int size) {
            if (fit == 16) return start;
            if (fit == 32) return end - size;
            return (start + end - size) / 2f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            findHole();
            float corner = config.corner * density;
            path.reset();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!hole.isEmpty()) path.addRoundRect(hole, corner, corner, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }
    }
}
