/*
 * Shows one guideline, fetched by id, and manages downloading and opening its attached file.
 * loadData fills the header texts, renders the content HTML in the WebView and takes fileName from
 * the attachment URL. When there is an attachment, it calls requsetStore in mode 1, which checks
 * the cache folder to label the button 打开 or 下载. A logged-in user's button press switches to mode
 * 2, where requsetStore opens the cached copy or downloads it, with progress shown on the button.
 * downloadMode and cacheDir are shared by the network callback, the click handler and the re-entry
 * after a permission grant.
 */
package cn.dorvoria.Treatment3D.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.ZhinanDetial;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.FileUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.LoginPrefs;
import cn.dorvoria.Treatment3D.util.ToastUtil;
import cn.dorvoria.Treatment3D.util.UrlRouter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@Route(path = "/app/zhinandetail")
public class ZhiNanDetailActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
	private WebView webView;
	private TextView titleView;
	private TextView sourceView;
	private TextView producerView;
	private TextView timeView;
	private TextView downloadButton;
	private LinearLayout progressLayout;

	private String title;
	private String reference;
	private String guiderId;
	private String fileName;
	/**
	 * Assigned only once storage permission is held; isFileCached and downloadFile both build
	 * paths from it.
	 */
	private String cacheDir;
	private ZhinanDetial detail;
	/**
	 * 0 before data arrives; 1 means only refresh the button label; 2 means open or download.
	 * requsetStore branches on this value.
	 */
	private int downloadMode;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_zhinan_detial;
	}

	@Override
	protected void initViews() {
		guiderId = getIntent().getStringExtra("guider_id");
		progressLayout = findTypedView(R.id.progress);
		findTypedView(R.id.iv_change_back).setOnClickListener(this);
		downloadButton = findTypedView(R.id.button1);
		downloadButton.setOnClickListener(this);
		titleView = findTypedView(R.id.title_zhinan_detial);
		producerView = findTypedView(R.id.zhidingzhe_zhinan_detial);
		producerView.setOnClickListener(this);
		webView = findTypedView(R.id.wv_detail);
		sourceView = findTypedView(R.id.from_zhinan_detial);
		timeView = findTypedView(R.id.time_zhinan_detial);
		initWebView();
	}

	@Override
	protected void loadData() {
		String url = String.format(ApiUrls.guideLineDetailUrl, guiderId);
		HttpHelper.getInstance().getJsonMaybeDecrypt(url, null, false, new HttpHelper.ResultListener() {
			@Override
			public void onSuccess2(String result) {
				detail = JsonUtil.fromJsonResult(result, ZhinanDetial.class);
				if (detail != null) {
					title = detail.title;
					reference = detail.reference;
					titleView.setText(title);
					// The literal string "null" is treated as no producer, the same as null or
					// empty.
					if (detail.association_name == null || detail.association_name.isEmpty()
							|| detail.association_name.equals("null")) {
						producerView.setVisibility(View.GONE);
					} else {
						producerView.setVisibility(View.VISIBLE);
						producerView.setText("制定者：" + detail.association_name);
					}
					// Wraps the content in a div that sets the text colour, then loads it with no
					// base URL.
					String html = String.format("<div style='color:#333333'>%s</div>", detail.content);
					webView.getSettings().setDefaultFontSize(16);
					webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
					sourceView.setText("出处：" + reference);
					timeView.setText("发布日期：" + detail.updatetime);

					if (detail.upfiles.isEmpty()) {
						downloadButton.setVisibility(View.GONE);
					} else {
						downloadButton.setVisibility(View.VISIBLE);
					}
					// Takes everything after the last slash, e.g. a/b/guide.pdf gives slashIndex 3
					// and fileName guide.pdf. With no slash, the index is -1 and the whole string
					// is used.
					int slashIndex = detail.upfiles.lastIndexOf("/");
					fileName = detail.upfiles.substring(slashIndex + 1, detail.upfiles.length());

					// This check overrides the visibility set just above, so a literal "null"
					// attachment also hides the button.
					if (detail.upfiles.equals("") || detail.upfiles.equals("null")) {
						downloadButton.setVisibility(View.GONE);
					} else {
						downloadMode = 1;
						downloadButton.setVisibility(View.VISIBLE);
						requsetStore();
					}
				} else {
					ToastUtil.showToast("数据解析异常,请重试!");
				}
			}

			@Override
			public void onError2(String message) {
				// On success the progress layout is hidden by onPageFinished instead.
				progressLayout.setVisibility(View.GONE);
				ToastUtil.showToast(message);
			}
		});
	}

	private void initWebView() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				progressLayout.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load instead of proceeding.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link tapped inside the content is passed to UrlRouter; returning true
				// keeps the WebView itself from navigating.
				UrlRouter.routeUrl(url);
				return true;
			}
		});
	}

	/**
	 * Reports the download to the server without a listener, so the response is ignored; it is
	 * called only after a successful download.
	 */
	public void recordDownloadCount() {
		String url = String.format(ApiUrls.guideLineDownloadUrl, guiderId);
		HttpHelper.getInstance().getJson(url, null, null);
	}

	public void recordMobileDownload() {
		String url = String.format(ApiUrls.guideLineDownloadLogUrl, guiderId, "mobile");
		HttpHelper.getInstance().getJson(url, null, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_change_back:
			finish();
			break;
		case R.id.button1:
			if (detail != null) {
				// A user who is not logged in only sees the confirmation dialog, and nothing is
				// downloaded.
				if (!LoginPrefs.isLoggedIn()) {
					AppUtils.showConfirmDialog(activity, "请先登录！是否去登录?");
				} else {
					downloadMode = 2;
					requsetStore();
				}
			}
			break;
		case R.id.zhidingzhe_zhinan_detial:
			// Opens the guideline list for this producer with type 1, passing the producer's id
			// and name.
			ARouter.getInstance().build("/app/zhinanlist")
					.withString("aid", detail.association_id)
					.withString("title", detail.association_name)
					.withInt("type", 1).navigation();
			break;
		}
	}

	/**
	 * When all requested permissions are granted, EasyPermissions calls this method again for
	 * request code 122, so the mode stored in downloadMode carries on.
	 */
	@AfterPermissionGranted(122)
	private void requsetStore() {
		String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (EasyPermissions.hasPermissions(this, perms)) {
			// The folder is the app's cache/pdffile directory under the storage root returned by
			// FileUtils.
			cacheDir = FileUtils.getStorageRoot() + "/Android/data/" + getPackageName() + "/cache/pdffile";
			if (downloadMode == 2) {
				openOrDownload();
			} else if (downloadMode == 1) {
				if (isFileCached(fileName)) {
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
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarding is required for the EasyPermissions callbacks and the @AfterPermissionGranted
		// re-entry to run.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	private void downloadFile(String url, final String fileName) {
		downloadButton.setText("0%");
		// The button is disabled while the download runs, so a second download cannot start; it is
		// re-enabled in every terminal callback.
		downloadButton.setEnabled(false);
		cancelable = HttpHelper.getInstance().downloadFile(url, null, cacheDir + "/" + fileName, new HttpHelper.DownloadListener2() {
			@Override
			public void onProgress(long total, long current, boolean isDone) {
				// Multiplies before dividing in long arithmetic, e.g. current 500000 of total
				// 2000000 gives 50000000 / 2000000 = 25, shown as 25%.
				downloadButton.setText(current * 100 / total + "%");
			}

			@Override
			public void onError3(String message) {
				// Removes the partial file so isFileCached does not report a broken copy as
				// cached.
				File file = new File(cacheDir + "/" + fileName);
				if (file.exists()) {
					file.delete();
				}
				// The button is offered again, so the download can be retried.
				downloadButton.setEnabled(true);
				downloadButton.setText("下载");
			}

			@Override
			public void onSuccess3(File file) {
				// Both server counters are updated only when the file is fully saved.
				recordDownloadCount();
				recordMobileDownload();
				downloadButton.setEnabled(true);
				downloadButton.setText("打开");
			}

			@Override
			public void onCancel() {
				File file = new File(cacheDir + "/" + fileName);
				if (file.exists()) {
					file.delete();
				}
				downloadButton.setEnabled(true);
				downloadButton.setText("下载");
			}
		});
	}

	/**
	 * Looks for an exact name match among the direct entries of cacheDir, and returns false when
	 * the folder does not exist.
	 */
	private boolean isFileCached(String fileName) {
		boolean cached = false;
		File dir = new File(cacheDir);
		if (dir.exists()) {
			File files[] = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (fileName.equals(files[i].getName())) {
					cached = true;
					break;
				}
			}
		}
		return cached;
	}

	public Intent buildOpenIntent(String path) {
		Intent intent = null;
		// Any path containing .pdf opens in the in-app viewer; other files go to an external app
		// through ACTION_VIEW.
		if (path.contains(".pdf")) {
			intent = new Intent(ZhiNanDetailActivity.this, OpenPDFActivity.class);
			intent.putExtra("title", detail.title);
			intent.putExtra("fileName", fileName);
			intent.putExtra("filePath", path);
		} else {
			try {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				Uri uri;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					uri = FileProvider.getUriForFile(activity, "cn.dorvoria.Treatment3D.fileprovider", new File(path));
				} else {
					uri = Uri.fromFile(new File(path));
				}
				String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(path.lastIndexOf(".") + 1).toLowerCase());
				intent.setDataAndType(uri, type != null ? type : "*/*");  // 设置文件格式
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return intent;
	}

	private void openOrDownload() {
		// A cached copy opens directly; otherwise the attachment URL is downloaded into cacheDir
		// under fileName.
		if (isFileCached(fileName)) {
			Intent intent = buildOpenIntent(cacheDir + "/" + fileName);
			startActivity(intent);
		} else {
			if (detail.upfiles.isEmpty()) {
				ToastUtil.showToast("暂无指南下载链接");
				return;
			}
			downloadFile(detail.upfiles, fileName);
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// Nothing to do here: once both are granted, EasyPermissions runs requsetStore again
		// through @AfterPermissionGranted(122).
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Only a permanent denial leads to the dialog that sends the user to the app's settings
		// page; an ordinary denial does nothing.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
				AppSettingsDialog dialog = new AppSettingsDialog.Builder(this).setNegativeButton("取消").setPositiveButton("确定").setTitle("权限申请").setRationale("若没有存储权限可能导致此应用无法正常工作，请在设置页面中允许权限").build();
				dialog.show();
			}
		}
	}

	@Override
	protected String getUmengName() {
		return "指南详情页";
	}
}
