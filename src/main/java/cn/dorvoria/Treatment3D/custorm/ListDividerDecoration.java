/*
 * getItemOffsets reserves dividerHeight pixels below or to the right of every row, and onDraw
 * paints a filled bar into that gap for each attached child, spanning the list's width or height
 * inside its padding. onDraw runs before the rows are drawn, so a bar shows only where the offset
 * left room.
 */
package cn.dorvoria.Treatment3D.custorm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lines of a colour between the rows of a list. Orientation 0 draws them under each row, any
 * other value to the right of each column.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    /**
     * Thickness in pixels, used both for the reserved gap and the painted bar; nothing converts it
     * from dp.
     */
    private final int dividerHeight;
    private final Paint paint = new Paint();

    public ListDividerDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 0) {
            // Every row gets the gap, the last one included, so a line also appears after the
            // final row.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == 0) {
                // Starts past the row's bottom margin, so the bar sits in the reserved offset and
                // not over the row.
                int top = child.getBottom() + params.bottomMargin;
                canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + dividerHeight, paint);
            } else {
                // Same placement horizontally: the bar starts past the right margin and runs down
                // the list's padded height.
                int left = child.getRight() + params.rightMargin;
                canvas.drawRect(left, parent.getPaddingTop(), left + dividerHeight,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
