/*
 * Reports a check change with the button, its new state and the row's position.
 */
package cn.dorvoria.Treatment3D.callback;

import android.widget.CompoundButton;

/** A check box in the row at position changed. */
public interface OnItemCheckListener {
    void onCheckedChanged(CompoundButton button, boolean isChecked, int position);
}
