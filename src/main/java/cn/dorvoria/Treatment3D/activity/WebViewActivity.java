/*
 * Hosts one WebView in an abstract screen: initViews wires the toolbar buttons, applies the
 * WebView settings, installs the page and progress clients, and then passes the configured view to
 * the subclass through setupWebView. Subclasses also supply getPageTitle for the title bar, and
 * when it is null or empty the loaded page's own title takes its place once progress reaches 100.
 * PageWebViewClient stores each finished URL in currentUrl, and isFeaturePage reads it to show or
 * hide the finish button. Back navigation, from the toolbar arrow or the system back key, walks
 * the WebView history, except on one fixed search page, which closes the screen.
 */
package cn.dorvoria.Treatment3D.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.util.ToastUtil;

/**
 * Function: 基类WebView
 */
public abstract class WebViewActivity extends BaseActivity {
	/**
	 * Null until the first onPageFinished, so isFeaturePage, which dereferences it, may only be
	 * called after a page has finished loading.
	 */
	protected String currentUrl;

	protected WebView webView;
	protected ProgressBar progressBar;

	protected TextView titleView;
	protected TextView clearView;
	protected TextView finishView;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_webview;
	}

	@Override
	protected void initViews() {
		finishView = findTypedView(R.id.tv_finish);
		finishView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleView = findTypedView(R.id.tv_name);
		titleView.setText(getPageTitle());
		// Same rule as onBackPressed: with history and off the fixed search page it steps back one
		// page, otherwise it closes the activity.
		findTypedView(R.id.iv_change_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canGoBackInPage()) {
					if (webView.getUrl().equals("http://3d.api.vendor.example/medicine/ms-SearchMain.html")) {
						finish();
					} else {
						goBackInPage();
					}
				} else {
					finish();
				}
			}
		});
		clearView = findTypedView(R.id.tv_clear);
		clearView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progressBar = findTypedView(R.id.progressbar);
		webView = findTypedView(R.id.wv_activity);
		initWebSettings();
		webView.setWebViewClient(new PageWebViewClient());
		webView.setWebChromeClient(new ProgressChromeClient());
		progressBar.setMax(100);
		// Called last, so the subclass receives a view that already has its settings and both
		// clients installed.
		setupWebView(webView);
	}

	private void initWebSettings() {
		WebSettings settings = webView.getSettings();
		//设置webview是否支持下载
		webView.setDownloadListener(new android.webkit.DownloadListener(){
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);
				android.content.Intent intent = new android.content.Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (android.content.ActivityNotFoundException e) {
					ToastUtil.showToast("没有可以打开此文件的应用");
				}
			}});
		//设置JavaScript是否可用
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		//设置页面是否支持缩放
		settings.setSupportZoom(false);
		//设置是否使用内置的缩放机制
		settings.setBuiltInZoomControls(true);
		//设置是否保存密码
		settings.setSavePassword(false);
		//设置是否允许通用访问跨域
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// These setters exist only from API 16, which is why they are guarded by the version
			// check.
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
		//设置是否显示缩放控件
		settings.setDisplayZoomControls(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		//设置是否支持多窗口
		settings.supportMultipleWindows();
		//设置缓存模式：优先使用缓存
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		//设置是否允许Web访问文件
		settings.setAllowFileAccess(true);
		//设置是否需要初始焦点
		settings.setNeedInitialFocus(true);
		//设置是否允许Javascript自动打开窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		//设置是否支持加载图片
		settings.setLoadsImagesAutomatically(true);
		//设置编码格式为UTF-8
		settings.setDefaultTextEncodingName("utf-8");
		//设置是否支持数据库
		settings.setDatabaseEnabled(true);
		//设置是否支持DOM存储
		settings.setDomStorageEnabled(true);
		//设置是否保存表单数据
		settings.setSaveFormData(false);
		//设置是否支持应用缓存
		settings.setAppCacheEnabled(true);

		//设置缓存模式：默认使用缓存
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// Later calls replace earlier ones: cache mode ends at LOAD_DEFAULT, not
		// LOAD_CACHE_ELSE_NETWORK, overview mode is turned back off after being enabled above, and
		// wide viewport stays on.
		settings.setLoadWithOverviewMode(false);
		settings.setUseWideViewPort(true);
	}
	/**
	 * Called once, at the end of initViews, with the fully configured view.
	 */
	public abstract void setupWebView(WebView webView);
	/**
	 * Returning null or an empty string lets the page's own title fill the title bar when loading
	 * completes.
	 */
	public abstract String getPageTitle();

	/**
	 * 判断当前页面是否是指定的功能页面.
	 * @return true, false.
     */
	public boolean isFeaturePage() {
		// Exact string comparison against six fixed pages, so the same page with a query string or
		// fragment appended returns false.
		return currentUrl.equals("http://3d.api.vendor.example/2d/bingli.html") ||
				currentUrl.equals("http://3d.api.vendor.example/2d/wenzhen.html") ||
				currentUrl.equals("http://3d.api.vendor.example/2d/tijian.html") ||
				currentUrl.equals("http://3d.api.vendor.example/2d/fujian.html") ||
				currentUrl.equals("http://3d.api.vendor.example/2d/zhenduan.html") ||
				currentUrl.equals("http://3d.api.vendor.example/2d/zhiliao.html");
	}

	@Override
	public void onBackPressed() {
		// Pages before the fixed search page in history are never reached by back, because on that
		// page back closes the activity instead.
		if (canGoBackInPage()) {
			if (webView.getUrl().equals("http://3d.api.vendor.example/medicine/ms-SearchMain.html")) {
				finish();
			} else {
				goBackInPage();
			}
		} else {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		// The WebView is destroyed after the activity teardown in super.onDestroy.
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (webView != null) {
			webView.onPause();
		}

		// pauseTimers pauses JavaScript timers for every WebView in the process, not just this
		// one; onResume undoes it with resumeTimers.
		webView.pauseTimers();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
		webView.resumeTimers();
	}

	public boolean canGoBackInPage() {
		return webView != null && webView.canGoBack();
	}

	public void goBackInPage() {
		if (webView != null) {
			webView.goBack();
		}
	}

	class PageWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Stored before the visibility check because isFeaturePage reads this field.
			currentUrl = url;

			if (isFeaturePage()) {
				finishView.setVisibility(View.VISIBLE);
			} else {
				finishView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// 默认实现会取消加载
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Web links are loaded in this same view; phone, mail and other links go to the app that
			// handles them. Returning true keeps the default handling from running as well.
			if (url.startsWith("http://") || url.startsWith("https://")) {
				view.loadUrl(url);
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (android.content.ActivityNotFoundException e) {
					ToastUtil.showToast("没有可以打开此链接的应用");
				}
			}
			return true;
		}
	}

	class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// newProgress runs from 0 to 100, matching the setMax(100) done in initViews; the bar
			// is hidden only at exactly 100.
			progressBar.setProgress(newProgress);

			if (newProgress == 100) {
				if (getPageTitle() == null || getPageTitle().isEmpty()) {
					titleView.setText(webView.getTitle());
				}

				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}
}
