/*
 * Keeps one Matrix as the image transform, together with scale, the zoom relative to the fitted
 * picture. reset sets both back whenever the drawable or the view size changes. Pinches go through
 * ScaleGestureDetector, which multiplies scale and the matrix around the focus point. One-finger
 * moves while zoomed translate the matrix by the distance since the last event. moved records any
 * zoom or pan in the current gesture, so onTouchEvent can turn the final ACTION_UP into
 * ACTION_CANCEL and no click fires.
 */
package cn.dorvoria.Treatment3D.gestureimage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture is fitted and centred, can be zoomed with two fingers (1x to 4x) and
 * moved with one finger while zoomed. A tap is still a click, unless the touch zoomed or moved.
 */
public class GestureImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Kept within 1..MAX_SCALE and tracks the zoom part of matrix, so the two must always change
     * together.
     */
    private float scale = 1f;
    private float lastX, lastY;
    private boolean moved;

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so that scale times factor stays in 1..4. At scale 3, a detector
                // factor of 1.5 is cut to 4/3, which lands exactly on 4.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Arriving at 1 snaps back to the fitted, centred picture and drops any pan, so
                // zooming out never leaves the image shifted.
                if (scale <= 1f) {
                    reset();
                } else {
                    setImageMatrix(matrix);
                }
                moved = true;
                return true;
            }
        });
    }

    /** Back to the whole picture, fitted and centred. */
    public void reset() {
        if (scaleDetector == null) {
            return; // still in the constructor
        }
        Drawable drawable = getDrawable();
        scale = 1f;
        matrix.reset();
        // Without a drawable of known size, or before layout, the identity matrix is used.
        // Otherwise setRectToRect with CENTER scales uniformly to fit the view and centres the
        // picture.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }

    public boolean isZoomed() {
        return scale > 1f;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            moved = false;
        }
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && isZoomed()
                && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
            moved = true;
        }
        // Recorded on every event, including ACTION_DOWN, so the first move's delta starts from
        // the touch-down point.
        lastX = event.getX();
        lastY = event.getY();
        // The UP is turned into a CANCEL so that ImageView's own handling ends the press without
        // performing a click.
        if (moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        super.onTouchEvent(event);
        return true;
    }
}
