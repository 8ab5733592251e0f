/* Stand-in for android-pdf-viewer's page listener (see PDFView): told the page shown, from 0. */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
