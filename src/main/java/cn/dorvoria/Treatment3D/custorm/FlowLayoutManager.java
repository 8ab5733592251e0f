/*
 * onLayoutChildren scraps every view and places all items in one pass, wrapping when the next item
 * with its margins would pass the inner width; a line is as tall as its tallest item. It records
 * the total height, which scrollVerticallyBy uses to clamp the shared scrollOffset, and each
 * relayout subtracts that offset.
 */
package cn.dorvoria.Treatment3D.custorm;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/** Lays rows out left to right, starting a new line when one is full, like words in a text. */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private int scrollOffset;
    private int contentHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int fullWidth = w + params.leftMargin + params.rightMargin;
            // x > 0 gives an item wider than the line a line of its own. Example: width 300, items
            // 120 wide: two fit, reaching x 240, the third wraps.
            if (x > 0 && x + fullWidth > width) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x + params.leftMargin;
            // Subtracting scrollOffset keeps the scrolled position across a relayout.
            int top = getPaddingTop() + y + params.topMargin - scrollOffset;
            layoutDecorated(child, left, top, left + w, top + h);
            x += fullWidth;
            lineHeight = Math.max(lineHeight, h + params.topMargin + params.bottomMargin);
        }
        contentHeight = y + lineHeight;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(contentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()), 0);
        // Keeps the offset within 0 to max. Example: content 900, visible 600, offset 250: max is
        // 300, so dy 100 moves only 50.
        int travel = Math.max(-scrollOffset, Math.min(dy, max - scrollOffset));
        scrollOffset += travel;
        offsetChildrenVertical(-travel);
        return travel;
    }
}
