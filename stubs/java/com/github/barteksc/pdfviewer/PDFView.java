/*
 * Stand-in for android-pdf-viewer's PDFView (a PDF renderer over native pdfium, not served): it
 * renders every page of the document with the platform's android.graphics.pdf.PdfRenderer into
 * a vertical scrolling column, opens at the default page, tells the page listener which page is
 * shown as the reader scrolls and the error listener when the document can't be read. Where the
 * platform's renderer can't run (it is native code too), each page is a plain white sheet with
 * its number.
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
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pages are plain views in a ScrollView with no pinch zoom or double-tap zoom, unlike the
 * library's PDFView, which draws and zooms pages on its own.
 */
public class PDFView extends FrameLayout {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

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

    private void addPage(View page, int height, int gap) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        params.bottomMargin = gap;
        pages.addView(page, params);
    }

    /**
     * Every page is drawn into its own full-width bitmap at load time, whereas the library renders
     * only the visible parts, in tiles, on a background thread.
     */
    private void renderPages(Uri uri, int width, int gap) throws IOException {
        ParcelFileDescriptor fd = getContext().getContentResolver().openFileDescriptor(uri, "r");
        if (fd == null) {
            throw new FileNotFoundException(uri.toString());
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
                addPage(image, height, gap);
            }
        } finally {
            renderer.close();
        }
    }

    /** One white A4 sheet with its number for each page object of the document. */
    private void plainPages(Uri uri, int width, int gap) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new FileNotFoundException(uri.toString());
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                data.write(buffer, 0, n);
            }
        }
        String text = new String(data.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        int count = 0;
        for (Matcher m = PAGE.matcher(text); m.find(); ) {
            count++;
        }
        for (int i = 0; i < Math.max(count, 1); i++) {
            TextView page = new TextView(getContext());
            page.setBackgroundColor(Color.WHITE);
            page.setTextColor(Color.GRAY);
            page.setGravity(Gravity.CENTER);
            page.setText("第 " + (i + 1) + " 页");
            addPage(page, width * 842 / 595, gap);
        }
    }

    private void render(final Configurator config) throws IOException {
        pages.removeAllViews();
        currentPage = -1;
        int gap = (int) (config.spacing * getResources().getDisplayMetrics().density);
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        try {
            renderPages(config.uri, width, gap);
        } catch (SecurityException | IllegalArgumentException e) {
            throw e;
        } catch (LinkageError | RuntimeException noRenderer) {
            pages.removeAllViews();
            plainPages(config.uri, width, gap);
        }
        if (config.scrollHandle != null) {
            addView(config.scrollHandle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        }
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                // scrolled to the end, the last page is read even where its top can't come up
                if (!scrollView.canScrollVertically(1)) {
                    showPage(pages.getChildCount() - 1, config);
                    return;
                }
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
                scrollView.scrollTo(0, pages.getChildAt(first).getTop());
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

        /**
         * The document is read and drawn on the calling thread before load() returns, and errors
         * reach the listener from inside this call. The library instead decodes in a background
         * task and reports the result later.
         */
        public void load() {
            try {
                render(this);
            } catch (IOException | RuntimeException e) {
                pages.removeAllViews();
                if (errorListener != null) {
                    errorListener.onError(e);
                }
            }
        }
    }
}
