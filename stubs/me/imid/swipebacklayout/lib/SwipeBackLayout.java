package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for SwipeBackLayout (not served here): wraps an activity's content, and a drag from the
 * tracked edge over a third of the width finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;

    private final Activity activity;
    private int edgeFlags = EDGE_LEFT;
    private boolean enabled = true;
    private float downX = -1;

    public SwipeBackLayout(Context context) {
        super(context);
        activity = (Activity) context;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    /** Moves the activity's content into this layout. */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup content = decor.findViewById(android.R.id.content);
        View child = content.getChildAt(0);
        if (child == null || child == this) return;
        content.removeView(child);
        addView(child);
        content.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled) return false;
        // The edge zone is a twentieth of the width (54 px of 1080), not the library's fixed size
        // in dp.
        int edge = getWidth() / 20;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            boolean left = (edgeFlags & EDGE_LEFT) != 0 && ev.getX() <= edge;
            boolean right = (edgeFlags & EDGE_RIGHT) != 0 && ev.getX() >= getWidth() - edge;
            downX = left || right ? ev.getX() : -1;
        }
        return downX >= 0 && ev.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (downX >= 0 && ev.getAction() == MotionEvent.ACTION_UP) {
            // The content never follows the finger here, unlike the library, which slides the page
            // as it is dragged.
            if (Math.abs(ev.getX() - downX) > getWidth() / 3f) activity.finish();
            downX = -1;
        }
        return downX >= 0 || super.onTouchEvent(ev);
    }
}
