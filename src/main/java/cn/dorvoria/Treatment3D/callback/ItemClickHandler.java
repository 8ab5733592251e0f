/*
 * Feeds every touch on a RecyclerView into one GestureDetector; on a single tap or a long press it
 * finds the row under the finger and passes that row's holder to the abstract onItemClick or
 * onItemLongClick. It never intercepts, so scrolling and the rows' own views still get their
 * touches.
 */
package cn.dorvoria.Treatment3D.callback;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Turns taps and long presses on a RecyclerView's rows into calls with the row's holder. */
public abstract class ItemClickHandler implements RecyclerView.OnItemTouchListener {
    private final GestureDetector detector;

    public ItemClickHandler(final RecyclerView recyclerView) {
        detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A touch between rows or past the last one finds no child and is dropped without
                // a call.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    onItemClick(recyclerView.getChildViewHolder(child));
                }
                // This value only goes back to detector.onTouchEvent, whose result is ignored
                // below.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    onItemLongClick(recyclerView.getChildViewHolder(child));
                }
            }
        });
    }

    public abstract void onItemClick(RecyclerView.ViewHolder viewHolder);

    public abstract void onItemLongClick(RecyclerView.ViewHolder viewHolder);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        detector.onTouchEvent(e);
        // Returning false leaves the touch to the list, so the detector only watches the stream.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        detector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
