/*
 * Stand-in for android-pdf-viewer's scroll handle (see PDFView): a small label at the right edge
 * that shows the page number while the document is read.
 */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultScrollHandle extends TextView {

    public DefaultScrollHandle(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setPadding(16, 8, 16, 8);
    }

    /** Shows page (from 0) as a number from 1. */
    public void setPage(int page) {
        setText(String.valueOf(page + 1));
    }
}
