/*
 * Keeps a single Matrix as the whole picture transform and keeps `zoom` alongside it as the scale
 * relative to the fitted picture, not the matrix's absolute scale. `fit()` rebuilds both from
 * scratch whenever the drawable or the view size changes. Pinches multiply the matrix around the
 * focus point, and drags translate it by the distance from the previous touch point. Every such
 * change ends in `keepInside`, which maps the drawable's bounds through the matrix, adds a
 * correcting translation, pushes the matrix to the view and notifies the listener. `getZoomedRect`
 * runs the inverted matrix back over the view bounds to report what is visible.
 */
package com.lordatro.acharyakaushikproject.CONSTATNT;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that zooms by pinch (1x to 4x) and, when zoomed, drags the picture within its
 * edges. The listener hears every move.
 */
public class TouchImageView extends AppCompatImageView {

    public interface OnTouchImageViewListener {
        void onMove();
    }

    /**
     * Measured against the fitted size, because `zoom` is reset to 1 by `fit()`; 4 means four
     * times the fitted picture.
     */
    private static final float MAX_ZOOM = 4f;
    private final Matrix matrix = new Matrix();
    /**
     * Product of every pinch factor applied since the last `fit()`; the clamp in `onScale` keeps
     * it between 1 and `MAX_ZOOM`.
     */
    private float zoom = 1f;
    /**
     * Previous touch position in view pixels; a drag moves the picture by the difference from it.
     */
    private final PointF last = new PointF();
    private OnTouchImageViewListener listener;
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // `ImageView` only honours `setImageMatrix` under the `MATRIX` scale type, so every other
        // step depends on this line.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps this step so that `zoom` times `factor` stays within 1 to 4. At zoom 3 a
                // raw factor of 1.5 is cut to 4/3, reaching exactly 4. At zoom 1.2 a factor of 0.5
                // is raised to 1/1.2, landing back on 1.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                // Scaling about the focus keeps the point under the fingers fixed on screen.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInside();
                return true;
            }
        });
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Shows the whole picture, centred, unzoomed. */
    private void fit() {
        Drawable d = getDrawable();
        zoom = 1f;
        matrix.reset();
        // Before layout `getWidth` is 0, and some drawables report an intrinsic width of -1. In
        // those cases the matrix stays the identity, and `onSizeChanged` fits again once a size
        // exists.
        if (d != null && d.getIntrinsicWidth() > 0 && getWidth() > 0) {
            matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so that `isInProgress` on the next line reflects
        // this event.
        scaleDetector.onTouchEvent(event);
        // One-finger drags move the picture only when it is zoomed and no pinch is running; at
        // zoom 1 it stays centred.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && isZoomed() && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
            keepInside();
        }
        // Updated on every event, including the first touch-down and the pointer changes around a
        // pinch, so the next move's delta never spans a gap.
        last.set(event.getX(), event.getY());
        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }

    /** Centres a picture smaller than the view, and keeps a larger one covering it. */
    private void keepInside() {
        RectF shown = shownRect();
        // Wider than the view: with the view 1000 wide and the picture spanning 100 to 1900, `dx`
        // = min(0, -100) + max(0, -900) = -100, which closes the left gap. Narrower: a 600-wide
        // picture centred at 300 gets 500 - 300 = 200.
        float dx = shown.width() <= getWidth() ? getWidth() / 2f - shown.centerX()
                : Math.min(0, -shown.left) + Math.max(0, getWidth() - shown.right);
        float dy = shown.height() <= getHeight() ? getHeight() / 2f - shown.centerY()
                : Math.min(0, -shown.top) + Math.max(0, getHeight() - shown.bottom);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
        // Called after every pinch step and every drag step, so listeners get many calls per
        // gesture.
        if (listener != null) listener.onMove();
    }

    private RectF shownRect() {
        Drawable d = getDrawable();
        // With no drawable, an empty rect maps to an empty rect at the origin.
        RectF r = d == null ? new RectF() : new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        return r;
    }

    public float getCurrentZoom() {
        return zoom;
    }

    public boolean isZoomed() {
        // Exactly 1 after `fit()`, or after pinching back to the minimum, counts as not zoomed.
        return zoom > 1f;
    }

    /** The part of the picture in view, as fractions of its width and height. */
    public RectF getZoomedRect() {
        Drawable d = getDrawable();
        RectF r = new RectF(0, 0, getWidth(), getHeight());
        Matrix inverse = new Matrix();
        // `invert` fails only for a non-invertible matrix, such as one scaled to zero; an empty
        // rect is returned in that case.
        if (d == null || d.getIntrinsicWidth() <= 0 || !matrix.invert(inverse)) return new RectF();
        inverse.mapRect(r);
        float w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
        // Example: an 800x600 picture fitted into a 400x300 view (scale 0.5) and then zoomed 2x at
        // the centre maps the view to 200..600 by 150..450, giving (0.25, 0.25, 0.75, 0.75). The
        // clamps cut off letterbox areas lying outside the picture.
        return new RectF(Math.max(0, r.left / w), Math.max(0, r.top / h), Math.min(1, r.right / w), Math.min(1, r.bottom / h));
    }

    /** The centre of the part in view, as fractions of the picture's width and height. */
    public PointF getScrollPosition() {
        RectF r = getZoomedRect();
        return new PointF(r.centerX(), r.centerY());
    }
}
