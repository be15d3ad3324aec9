package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for PhotoView's PhotoViewAttacher (not served here), under the names the code calls:
 * makes an ImageView zoomable (pinch, double tap) and pannable, fits the picture on update, and
 * reports a tap on the picture (position as fractions of its size), a tap beside it, and a long
 * press.
 */
public class d_2 implements View.OnTouchListener, View.OnLayoutChangeListener {

    /** Stand-in for OnPhotoTapListener. */
    public interface d_3 {
        /** onPhotoTap */
        void a(View view, float x, float y);

        /** onOutsidePhotoTap */
        void a();
    }

    private static final float MAX_SCALE = 3f;
    private final ImageView imageView;
    private final Matrix base = new Matrix();
    private final Matrix supp = new Matrix();
    private final Matrix draw = new Matrix();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaler;
    private d_3 tapListener;
    private View.OnLongClickListener longClickListener;

    public d_2(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        gestures = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener == null) return false;
                RectF rect = displayRect();
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    tapListener.a(d_2.this.imageView, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                } else {
                    tapListener.a();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = scale();
                // A double tap toggles between scale 1 and 2.5 at once here, while PhotoView steps
                // from 1 to 1.75 to 3 and back with an animation.
                zoomBy(scale > 1.01f ? 1f / scale : 2.5f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Dragging moves the picture with no bounds check, so it can leave the view, and a
                // fling does nothing. PhotoView keeps the picture's edges at the view's edges and
                // lets it fling.
                supp.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) longClickListener.onLongClick(d_2.this.imageView);
            }
        });
        scaler = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        e();
    }

    public void setOnPhotoTapListener(d_3 listener) {
        tapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    /** update: fits the current picture into the view, unzoomed. */
    public void e() {
        Drawable d = imageView.getDrawable();
        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        base.reset();
        supp.reset();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        if (r - l != or - ol || b - t != ob - ot) e();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaler.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }

    private float scale() {
        float[] values = new float[9];
        supp.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float x, float y) {
        float target = Math.max(1f, Math.min(MAX_SCALE, scale() * factor));
        factor = target / scale();
        supp.postScale(factor, factor, x, y);
        if (target <= 1.001f) supp.reset();
        apply();
    }

    private RectF displayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) return null;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        draw.mapRect(rect);
        return rect;
    }

    private void apply() {
        draw.set(base);
        draw.postConcat(supp);
        imageView.setImageMatrix(draw);
    }
}
