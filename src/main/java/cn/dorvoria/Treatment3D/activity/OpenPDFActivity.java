/*
 * Shows a local PDF, taking its title, path and name from intent extras, and remembers the last
 * page viewed for each file name in the "PDF_PAGE" preferences. initViews reads the extras and
 * binds the views. loadData restores the saved page, builds a Uri for the file and starts the
 * viewer. onPageChanged keeps currentPage up to date, and onDestroy writes it back, so it relies
 * on loadData having created pagePrf. Any load error closes the screen.
 */
package cn.dorvoria.Treatment3D.activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;

public class OpenPDFActivity extends BaseActivity implements View.OnClickListener, OnErrorListener, OnPageChangeListener {

    private String title;
    private String filePath;
    private String fileName;
    private TextView titleTv;
    private PDFView pdfView;
    private SharedPreferences pagePrf;
    /**
     * Replaced in loadData by the saved page before the viewer opens, then by each page the viewer
     * reports.
     */
    private int currentPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_pdf;
    }

    @Override
    protected String getUmengName() {
        return "OpenPDFActivity";
    }

    @Override
    protected void initViews() {
        title = getIntent().getStringExtra("title");
        filePath = getIntent().getStringExtra("filePath");
        fileName = getIntent().getStringExtra("fileName");
        findTypedView(R.id.img_back).setOnClickListener(this);
        titleTv = findTypedView(R.id.tv_title);
        pdfView = findTypedView(R.id.pdfView);
        titleTv.setText(title);
    }

    @Override
    protected void loadData() {
        pagePrf = getSharedPreferences("PDF_PAGE", MODE_PRIVATE);
        // The saved page is keyed by file name alone. A file never opened before gets 0, the first
        // page, and two files with the same name share one saved page.
        currentPage = pagePrf.getInt(fileName, 0);
        Uri uri;
        // From API 24 the Uri is built through FileProvider, so the authority string must match
        // the provider the app declares. Older versions use a plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity,
                    "cn.dorvoria.Treatment3D.fileprovider",
                    new File(filePath));
        } else {
            uri = Uri.fromFile(new File(filePath));
        }
        // Opens at the restored page, reports page changes to this activity, adds a scroll handle
        // and sends any load failure to onError.
        pdfView
                .fromUri(uri)
                .defaultPage(currentPage)
                .onPageChange(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .onError(this)
                .spacing(10)
                .load();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        currentPage = page;
    }

    @Override
    protected void onDestroy() {
        SharedPreferences.Editor editor = pagePrf.edit();
        // commit writes synchronously, so the page is stored before the activity is torn down; the
        // next loadData passes it to defaultPage.
        editor.putInt(fileName, currentPage).commit();
        super.onDestroy();
    }

    @Override
    public void onError(Throwable t) {
        // Every load failure gets the same toast, whatever its cause, and the screen then closes.
        ToastUtil.showToast("文件已损坏,请重新下载");
        finish();
    }
}
