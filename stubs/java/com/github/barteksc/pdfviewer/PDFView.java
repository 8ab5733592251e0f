/*
 * Stand-in for android-pdf-viewer's PDFView (a PDF renderer over native pdfium, not served): it
 * renders every page of the document with the platform's android.graphics.pdf.PdfRenderer into
 * a vertical scrolling column, opens at the default page, tells the page listener which page is
 * shown as the reader scrolls and the error listener when the document can't be read.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

public class PDFView extends FrameLayout {
    private final ScrollView scrollView;
    private final LinearLayout pages;
    private int currentPage = -1;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        scrollView = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pages, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    private void showPage(int page, Configurator config) {
        if (page == currentPage) {
            return;
        }
        currentPage = page;
        if (config.scrollHandle != null) {
            config.scrollHandle.setPage(page);
        }
        if (config.pageListener != null) {
            config.pageListener.onPageChanged(page, pages.getChildCount());
        }
    }

    private void render(final Configurator config) throws Exception {
        pages.removeAllViews();
        currentPage = -1;
        int gap = (int) (config.spacing * getResources().getDisplayMetrics().density);
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        ParcelFileDescriptor fd = getContext().getContentResolver().openFileDescriptor(config.uri, "r");
        if (fd == null) {
            throw new java.io.FileNotFoundException(config.uri.toString());
        }
        PdfRenderer renderer = new PdfRenderer(fd);
        try {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                ImageView image = new ImageView(getContext());
                image.setImageBitmap(bitmap);
                image.setAdjustViewBounds(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
                params.bottomMargin = gap;
                pages.addView(image, params);
            }
        } finally {
            renderer.close();
            fd.close();
        }
        if (config.scrollHandle != null) {
            addView(config.scrollHandle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        }
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                for (int i = pages.getChildCount() - 1; i >= 0; i--) {
                    if (pages.getChildAt(i).getTop() <= y) {
                        showPage(i, config);
                        return;
                    }
                }
            }
        });
        final int first = Math.max(0, Math.min(config.defaultPage, pages.getChildCount() - 1));
        showPage(first, config);
        post(new Runnable() {
            @Override
            public void run() {
                if (first < pages.getChildCount()) {
                    scrollView.scrollTo(0, pages.getChildAt(first).getTop());
                }
            }
        });
    }

    /** The settings of one document to show; load() shows it. */
    public class Configurator {
        private final Uri uri;
        private int defaultPage;
        private int spacing;
        private OnPageChangeListener pageListener;
        private OnErrorListener errorListener;
        private DefaultScrollHandle scrollHandle;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            pageListener = listener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            scrollHandle = handle;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            errorListener = listener;
            return this;
        }

        /** The gap between pages, in dp. */
        public Configurator spacing(int dp) {
            spacing = dp;
            return this;
        }

        public void load() {
            try {
                render(this);
            } catch (Exception | LinkageError e) {
                pages.removeAllViews();
                if (errorListener != null) {
                    errorListener.onError(e);
                }
            }
        }
    }
}
