/*
 * Draws a centred track from yOf(maxProgress) at the top to yOf(0) at the bottom, grey above the
 * thumb and app colour below, with an oval thumb at yOf(progress). Touches turn the finger's y
 * into progress through the same mapping, and setProgress clamps, redraws and notifies. yOf keeps
 * half a thumb of margin at each end so the thumb is never cut off.
 */
package cn.dorvoria.Treatment3D.custorm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.dorvoria.Treatment3D.R;

/**
 * A vertical slider: the top of the track is the maximum progress, the bottom 0. Dragging the
 * thumb, and setting the progress, report the progress to the listener. Sizes are in dp.
 */
public class VerticalSeekBar extends View {

    public interface OnSlideChangeListener {
        void onProgress(VerticalSeekBar seekBar, int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, read once; the size setters multiply their dp arguments by it.
     */
    private final float density;
    private OnSlideChangeListener listener;
    private int maxProgress = 100;
    private int progress;
    private float thumbWidth, thumbHeight;
    private float innerProgressWidth;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setThumbSize(20, 20);
        setmInnerProgressWidth(4);
    }

    public void setOnSlideChangeListener(OnSlideChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..maxProgress; the listener hears every call, from code too, even when the
        // value is unchanged.
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
        if (listener != null) {
            listener.onProgress(this, this.progress);
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setThumbSize(int width, int height) {
        thumbWidth = width * density;
        thumbHeight = height * density;
        invalidate();
    }

    public void setmInnerProgressWidth(int width) {
        innerProgressWidth = width * density;
        invalidate();
    }

    /** The y of the thumb centre for a progress. */
    private float yOf(int value) {
        float top = thumbHeight / 2, bottom = getHeight() - thumbHeight / 2;
        // Example: height 220, thumb 20, max 100: top 10, bottom 210, so progress 25 sits at 210 −
        // 200 × 25 / 100 = 160. A max of 0 or below puts the thumb at the bottom.
        return maxProgress <= 0 ? bottom : bottom - (bottom - top) * value / maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float thumbY = yOf(progress);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(innerProgressWidth);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.gray));
        canvas.drawLine(x, yOf(maxProgress), x, thumbY, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.app_color));
        canvas.drawLine(x, thumbY, x, yOf(0), paint);
        // The thumb reuses the paint last set, so it takes the app colour.
        canvas.drawOval(x - thumbWidth / 2, thumbY - thumbHeight / 2, x + thumbWidth / 2, thumbY + thumbHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No break: a down also sets progress right away, like a move.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                float top = yOf(maxProgress), bottom = yOf(0);
                // Example: top 10, bottom 210, finger at 60 gives fraction 0.75, so progress 75 of
                // 100; above the track it is clamped to 1, below to 0.
                float fraction = bottom > top ? (bottom - event.getY()) / (bottom - top) : 0;
                int value = Math.round(Math.max(0f, Math.min(1f, fraction)) * maxProgress);
                // Moves within the same value skip setProgress, so dragging notifies only on
                // changes.
                if (value != progress) {
                    setProgress(value);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The parent may intercept touches again once the drag ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                // Other actions, such as a second pointer, are consumed with no effect.
                return true;
        }
    }
}
