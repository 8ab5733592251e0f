/*
 * A single callback carrying the tapped view and its row position.
 */
package cn.dorvoria.Treatment3D.callback;

import android.view.View;

/** A tap on the row at position. */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
