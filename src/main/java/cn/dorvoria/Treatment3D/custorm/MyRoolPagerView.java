/*
 * Extends RollPagerView with no changes of its own; only the Context and AttributeSet constructor
 * exists.
 */
package cn.dorvoria.Treatment3D.custorm;

import android.content.Context;
import android.util.AttributeSet;

import com.jude.rollviewpager.RollPagerView;

/** The image banner of the imaging and ECG detail pages. */
public class MyRoolPagerView extends RollPagerView {

    public MyRoolPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
