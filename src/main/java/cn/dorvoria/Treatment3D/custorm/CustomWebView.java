/*
 * Only the two-argument constructor exists, so it must be built with both a Context and an
 * AttributeSet.
 */
package cn.dorvoria.Treatment3D.custorm;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 WebView the in-app browser creates in code and adds to its container.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
