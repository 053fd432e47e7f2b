/*
 * Three matrices build the displayed transform: base fits the drawable into the view, supp holds
 * the user's zoom and pan, and draw is base followed by supp. Gestures change supp, and layout
 * changes recompute base. Every change goes through apply, which keeps the picture centred or edge
 * to edge and pushes draw to the ImageView. The horizontal scale of supp is read as the current
 * zoom.
 */
package com.fenralia.app.assembly.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch to zoom (1x to 3x), drag to pan, double tap to toggle 2x,
 * single tap reported to the OnViewTapListener. The picture is fitted to the view at 1x.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private static final float MAX_SCALE = 3f;
    private final ImageView imageView;
    private final Matrix base = new Matrix(), supp = new Matrix(), draw = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnViewTapListener tapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // The MATRIX scale type makes the ImageView draw with the matrix set in apply.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamps the step so supp's scale stays within 1 to 3. At 2.5x, a pinch factor of
                // 1.5 is cut to 1.2, which gives exactly 3.
                float factor = Math.max(1f / scale(), Math.min(d.getScaleFactor(), MAX_SCALE / scale()));
                supp.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances are the previous position minus the current one, so they are
                // negated to move the picture with the finger.
                supp.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin absorbs float error. Any zoom above 1x returns to the fitted
                // view; otherwise the picture zooms 2x around the tap.
                if (scale() > 1.01f) supp.reset();
                else supp.postScale(2f, 2f, e.getX(), e.getY());
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) tapListener.onViewTap(imageView, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        tapListener = listener;
    }

    private float scale() {
        float[] v = new float[9];
        supp.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, the parent may not intercept touches, so a pager does not take the pans.
        // At 1x the parent can take the swipe.
        if (v.getParent() != null) v.getParent().requestDisallowInterceptTouchEvent(scale() > 1.01f);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        Drawable d = imageView.getDrawable();
        // Without a drawable, or with an unknown width, there is nothing to fit yet.
        if (d == null || d.getIntrinsicWidth() <= 0) return;
        // Refits the picture to the new view size, while supp keeps its zoom and pan.
        base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, r - l, b - t), Matrix.ScaleToFit.CENTER);
        apply();
    }

    /** Keeps the zoomed picture covering the view where it can, then shows it. */
    private void apply() {
        draw.set(base);
        draw.postConcat(supp);
        Drawable d = imageView.getDrawable();
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            draw.mapRect(rect);
            float w = imageView.getWidth(), h = imageView.getHeight(), dx = 0, dy = 0;
            // When the picture is narrower than the view it is centred: with width 1000, a picture
            // 800 wide starting at 50 gives dx 50. When it is wider, any gap showing on one side
            // is closed.
            if (rect.width() <= w) dx = (w - rect.width()) / 2 - rect.left;
            else if (rect.left > 0) dx = -rect.left;
            else if (rect.right < w) dx = w - rect.right;
            if (rect.height() <= h) dy = (h - rect.height()) / 2 - rect.top;
            else if (rect.top > 0) dy = -rect.top;
            else if (rect.bottom < h) dy = h - rect.bottom;
            // The correction also goes into supp, so the next gesture starts from the corrected
            // place.
            supp.postTranslate(dx, dy);
            draw.postTranslate(dx, dy);
        }
        imageView.setImageMatrix(draw);
    }
}
