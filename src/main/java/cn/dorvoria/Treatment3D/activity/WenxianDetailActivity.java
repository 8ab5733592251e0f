/*
 * Shows one literature article, chosen by the "id" intent extra, and lets a logged-in user
 * download its attached file into a "pdffile" folder under the storage root and then open it.
 * loadData fills the views from the JSON detail. If an attachment exists, it sets pendingAction to
 * 1 and calls requsetStore. Once storage permission is held, requsetStore sets pdfDir and labels
 * the button. A tap on the button sets pendingAction to 2 and goes through the same permission
 * gate to openOrDownload, which either opens the saved copy through createOpenIntent or starts
 * startDownload. pdfDir is assigned only in requsetStore, so every file check depends on that
 * method having run with permission.
 */
package cn.dorvoria.Treatment3D.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.WenxianDetal;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.FileUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.HttpHelper.DownloadListener2;
import cn.dorvoria.Treatment3D.util.HttpHelper.ResultListener;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.LoginPrefs;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.android.arouter.facade.annotation.Route;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@Route(path = "/app/wenxiandetail")
public class WenxianDetailActivity extends BaseActivity implements OnClickListener, EasyPermissions.PermissionCallbacks {

    private String articleId;
    private TextView titleView;
    private TextView authorView;
    private TextView sourceView;
    private TextView timeView;
    private TextView contentView;
    private TextView downloadButton;

    /**
     * Null until loadData parses a response; onClick ignores the download button while it is null.
     */
    private WenxianDetal detail;
    private String articleTitle;
    private String journal;
    /**
     * 1 means only refresh the button label after the detail loads; 2 means open or download after
     * a tap. requsetStore reads it, possibly only after a permission round trip.
     */
    private int pendingAction;
    /**
     * Null until requsetStore has storage permission; hasLocalFile, isInsidePdfDir, startDownload
     * and the download callbacks all build paths from it.
     */
    private String pdfDir;
    private LinearLayout progressLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wenxian_detial;
    }

    @Override
    protected String getUmengName() {
        return "文献详情页";
    }


    @Override
    protected void initViews() {

        articleId = getIntent().getStringExtra("id");
        progressLayout = findTypedView(R.id.progress);
        findTypedView(R.id.iv_change_back).setOnClickListener(this);
        downloadButton = findTypedView(R.id.button1);
        downloadButton.setOnClickListener(this);
        titleView = findTypedView(R.id.title_zhinan_detial);
        authorView = findTypedView(R.id.zhidingzhe_zhinan_detial);
        authorView.setOnClickListener(this);
        contentView = findTypedView(R.id.wv_detail);
        sourceView = findTypedView(R.id.from_zhinan_detial);
        timeView = findTypedView(R.id.time_zhinan_detial);
    }

    @Override
    protected void loadData() {
        // The article id from the intent is formatted into the detail URL; no parameters are sent.
        HttpHelper.getInstance().getJson(String.format(ApiUrls.literatureDetailUrl, articleId)
                , null, new ResultListener() {
                    @Override
                    public void onSuccess2(String response) {
                        progressLayout.setVisibility(View.GONE);
                        detail = JsonUtil.fromJsonResult(response, WenxianDetal.class);
                        if (detail != null) {
                            articleTitle = detail.title;
                            journal = detail.journal;
                            titleView.setText(articleTitle);
                            // A missing, empty or literal "null" author hides the author line
                            // instead of showing "作者：null".
                            if (detail.author == null || detail.author.isEmpty()
                                    || detail.author.equals("null")) {
                                authorView.setVisibility(View.GONE);
                            } else {
                                authorView.setVisibility(View.VISIBLE);
                                authorView.setText("作者：" + detail.author);
                            }
                            sourceView.setText("出处：" + journal);
                            timeView.setText("发布日期：" + detail.pubdate);
                            if (detail.upfiles.isEmpty()) {
                                downloadButton.setVisibility(View.GONE);
                            } else {
                                downloadButton.setVisibility(View.VISIBLE);
                            }
                            contentView.setText(detail.abs);
                            // This second check decides the final visibility. An upfiles of the
                            // text "null" passes the isEmpty check above but is hidden here.
                            // pendingAction 1 only sets the button label; nothing is downloaded
                            // when the page loads.
                            if (!detail.upfiles.equals("") && !detail.upfiles.equals("null")) {
                                pendingAction = 1;
                                downloadButton.setVisibility(View.VISIBLE);
                                requsetStore();
                            } else {
                                downloadButton.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.showToast("数据解析异常,请重试!");
                        }
                    }

                    @Override
                    public void onError2(String errMsg) {
                        progressLayout.setVisibility(View.GONE);
                        ToastUtil.showToast(errMsg);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_change_back:
                finish();
                break;
            case R.id.button1:
                if (detail != null) {
                    // Downloading requires login. When the user is not logged in, only the confirm
                    // dialog is shown.
                    if (!LoginPrefs.isLoggedIn()) {
                        AppUtils.showConfirmDialog(activity, "请先登录！是否去登录?");
                        return;
                    }
                    pendingAction = 2;
                    requsetStore();
                }
                break;
        }
    }

    /**
     * Returns true only when pdfDir exists and holds an entry whose name equals fileName exactly;
     * a missing directory gives false.
     */
    private boolean hasLocalFile(String fileName) {
        boolean exists = false;
        File directory = new File(pdfDir);
        if (directory.exists()) {
            File[] files = directory.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (fileName.equals(files[i].getName())) {
                    exists = true;
                    break;
                }
            }
        }
        return exists;
    }

    /**
     * Opens the saved copy when relative_name is already in pdfDir. Otherwise it starts the
     * download, or shows a toast when the detail lists no upfiles.
     */
    private void openOrDownload() {
        if (hasLocalFile(detail.relative_name)) {
            startActivity(createOpenIntent(pdfDir + "/" + detail.relative_name));
        } else {
            if (detail.upfiles.isEmpty()) {
                ToastUtil.showToast("暂无指南下载链接");
            } else {
                startDownload();
            }
        }
    }

    /**
     * Posts the article id to the literature download URL after a successful download; both
     * callbacks ignore the outcome.
     */
    private void reportRead() {
        Map<String, String> params = new HashMap<>();
        params.put("id", articleId);
        HttpHelper.getInstance().postJson(ApiUrls.literatureDownloadUrl, params, new ResultListener() {
            @Override
            public void onSuccess2(String response) {
            }

            @Override
            public void onError2(String errMsg) {
            }
        });
    }

    /**
     * Both paths are resolved canonically, so "..", "." or links inside fileName are resolved
     * before comparing. For example, with pdfDir /sdcard/pdffile, "a.pdf" gives
     * /sdcard/pdffile/a.pdf and passes, while "../a.pdf" gives /sdcard/a.pdf and fails. Appending
     * the separator stops a sibling folder such as /sdcard/pdffile2 from matching by prefix. An
     * IOException counts as outside.
     */
    private boolean isInsidePdfDir(String fileName) {
        try {
            String base = new File(pdfDir).getCanonicalPath();
            String target = new File(pdfDir + "/" + fileName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Refuses a relative_name that resolves outside pdfDir. Otherwise it disables the button and
     * shows the progress as a percentage until one of the callbacks re-enables it.
     */
    private void startDownload() {
        if (!isInsidePdfDir(detail.relative_name)) {
            ToastUtil.showToast("数据解析异常,请重试!");
            return;
        }
        downloadButton.setText("0%");
        downloadButton.setEnabled(false);

        try {
            // Only file_name is URL-encoded and appended to detail.url, with spaces as %20 as a
            // path needs them. The local copy is saved under relative_name.
            String fileEncode = URLEncoder.encode(detail.file_name, "UTF-8").replace("+", "%20");
            // The returned handle is kept in cancelable, a BaseActivity field.
            cancelable = HttpHelper.getInstance().downloadFile(detail.url + fileEncode
                    , null, pdfDir + "/" + detail.relative_name
                    , new DownloadListener2() {
                        @Override
                        public void onProgress(long total, long current, boolean done) {
                            // Multiplying before dividing keeps an integer percent: total 2048 and
                            // current 512 give 100*512/2048 = 25%.
                            downloadButton.setText(100 * current / total + "%");
                        }

                        @Override
                        public void onError3(String errMsg) {
                            // The partial file is removed so that hasLocalFile does not later
                            // treat it as a complete copy and try to open it.
                            File file = new File(pdfDir + "/" + detail.relative_name);
                            if (file.exists()) {
                                file.delete();
                            }
                            // The button is offered again, so the download can be retried.
                            downloadButton.setEnabled(true);
                            downloadButton.setText("下载");
                        }

                        @Override
                        public void onSuccess3(File file) {
                            // The button becomes "打开" (open). A later tap finds the file through
                            // hasLocalFile and opens it instead of downloading again.
                            reportRead();
                            downloadButton.setEnabled(true);
                            downloadButton.setText("打开");
                        }

                        @Override
                        public void onCancel() {
                            // A cancelled download also leaves a partial file, so it is deleted
                            // the same way as on error, and the button returns to "下载" (download).
                            File file = new File(pdfDir + "/" + detail.relative_name);
                            if (file.exists()) {
                                file.delete();
                            }
                            downloadButton.setEnabled(true);
                            downloadButton.setText("下载");
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 122 links this method to the request made below. Only with both read and write
     * storage granted does it set pdfDir and act on pendingAction; otherwise it asks for the
     * permissions and returns.
     */
    @AfterPermissionGranted(122)
    private void requsetStore() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            pdfDir = FileUtils.getStorageRoot() + "/pdffile";
            if (pendingAction == 2) {
                openOrDownload();
            } else if (pendingAction == 1) {
                // For pendingAction 1, the label shows whether a copy is already saved: "打开" if it
                // is, "下载" otherwise.
                if (hasLocalFile(detail.relative_name)) {
                    downloadButton.setText("打开");
                } else {
                    downloadButton.setText("下载");
                }
            }
        } else {
            EasyPermissions.requestPermissions(this, "请求允许存储和读取权限!", 122, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Nothing to do here: once both are granted, EasyPermissions runs requsetStore again
        // through @AfterPermissionGranted(122), which continues the pending action.
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog is offered only when a permission is permanently denied, since the
        // system prompt can no longer appear. After an ordinary denial nothing further happens,
        // and the user can tap again to be asked again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setNegativeButton("取消")
                        .setPositiveButton("确定")
                        .setTitle("权限申请")
                        .setRationale("若没有存储权限可能导致此应用无法正常工作，请在设置页面中允许权限")
                        .build()
                        .show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied and, once all are granted, the @AfterPermissionGranted(122) method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Any path containing ".pdf" opens in OpenPDFActivity with the title, file name and path as
     * extras. Every other file goes to an outside viewer as application/msword. From Android N on,
     * the file is shared through the app's FileProvider authority with read permission granted,
     * because plain file URIs may not leave the app there. Earlier versions use Uri.fromFile. If
     * building the intent throws, the trace is printed and the intent built so far is returned.
     */
    public Intent createOpenIntent(String path) {

        Intent intent = null;
        if (path.contains(".pdf")) {
            intent = new Intent(this, OpenPDFActivity.class);
            intent.putExtra("title", detail.title);
            intent.putExtra("fileName", detail.file_name);
            intent.putExtra("filePath", path);
        } else {

            try {
                intent = new Intent("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(activity, "cn.dorvoria.Treatment3D.fileprovider", new File(path));
                } else {
                    uri = Uri.fromFile(new File(path));
                }
                intent.setDataAndType(uri, "application/msword");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return intent;
    }
}
