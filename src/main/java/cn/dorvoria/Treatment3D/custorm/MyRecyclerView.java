/*
 * Adds no behaviour to RecyclerView; with only the AttributeSet constructor it can come from
 * layout XML but not from a Context alone.
 */
package cn.dorvoria.Treatment3D.custorm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** The RecyclerView placed inside the scrolling detail pages (comment lists). */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
