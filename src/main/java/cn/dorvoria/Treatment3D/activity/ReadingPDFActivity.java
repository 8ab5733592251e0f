/*
 * Shows a PDF in a WebView through the bundled pdf.js viewer page, with docPath and title supplied
 * by its Autowired class. setupWebView encodes the path and passes it as the viewer's file
 * parameter, and getPageTitle shows the title.
 */
package cn.dorvoria.Treatment3D.activity;

import android.view.View;
import android.webkit.WebView;

import cn.dorvoria.Treatment3D.util.StringCodec;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.UnsupportedEncodingException;

@Route(path = "/app/readingpdf")
public class ReadingPDFActivity extends WebViewActivity {
    public String docPath, title;

    @Override
    public void setupWebView(WebView webView) {
        webView.setDownloadListener(null);
        clearView.setVisibility(View.GONE);
        
        // An empty path skips encoding, and the viewer loads with an empty file parameter;
        // otherwise the path's UTF-8 bytes are run through StringCodec before being appended.
        if (!"".equals(docPath)) {
            byte[] urlBytes = null;
            try {
                // UTF-8 is required on every Java platform, so in practice urlBytes is filled and
                // the catch is not reached.
                urlBytes = docPath.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (urlBytes != null) {
                docPath = new StringCodec().encode(urlBytes);
            }
        }

        webView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + docPath);
    }

    @Override
    protected String getUmengName() {
        return "ReadingPDFActivity";
    }

    @Override
    protected void loadData() {
    }

    @Override
    public String getPageTitle() {
        return title;
    }
}
