/*
 * Runs a drag in steps: the long-press listener marks the picked row, dims it and keeps the parent
 * from taking the touches; onTouchEvent then moves that row's view with the finger by translation
 * and, on lift, restores it and asks the adapter to move the item. dragView doubles as the in-drag
 * flag.
 */
package cn.dorvoria.Treatment3D.custorm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.dorvoria.Treatment3D.adapter.ChannelAdapter2;

/**
 * A grid of channels that shows all its rows. A long press picks an item up, the finger carries
 * it and lifting it over another item moves it to that place (ChannelAdapter2.moveItem). The first
 * leastSaveNum items can neither be moved nor be taken as a place.
 */
public class DragGrid extends GridView {
    private int leastSaveNum;
    private int dragPosition = INVALID_POSITION;
    private View dragView;
    /**
     * Where the last touch went down; translations are measured from here, so the row follows the
     * finger's offset.
     */
    private float downX, downY;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // False lets a locked row, or an adapter that disallows dragging, fall back to
                // normal long-press handling; the adapter must be a ChannelAdapter2 for this cast.
                if (position < leastSaveNum || !((ChannelAdapter2) getAdapter()).isDragEnabled()) {
                    return false;
                }
                dragPosition = position;
                dragView = view;
                view.setAlpha(0.5f);
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
    }

    public void setLeastSaveNum(int leastSaveNum) {
        this.leastSaveNum = leastSaveNum;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 still fits a MeasureSpec's size bits; with AT_MOST the grid
        // measures and asks for the height of every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (dragView != null) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                dragView.setTranslationX(ev.getX() - downX);
                dragView.setTranslationY(ev.getY() - downY);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                dragView.setTranslationX(0);
                dragView.setTranslationY(0);
                dragView.setAlpha(1f);
                dragView = null;
                // Only a real lift moves the item; a cancel, or a drop on empty space, a locked
                // row or the row itself, just restores the view. Example: with leastSaveNum 2,
                // dropping row 5 on row 1 does nothing, on row 3 calls moveItem(5, 3).
                if (ev.getAction() == MotionEvent.ACTION_UP && target != INVALID_POSITION
                        && target >= leastSaveNum && target != dragPosition) {
                    ((ChannelAdapter2) getAdapter()).moveItem(dragPosition, target);
                }
                dragPosition = INVALID_POSITION;
            }
            // While dragging, every event is consumed, so the grid neither scrolls nor fires
            // clicks.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
