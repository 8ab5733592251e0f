/*
 * Hosts an X5 web view that loads a page named by the launching intent, with an Authorization
 * header, an app user-agent suffix and a JavaScript bridge named dorvoria_android. onCreate reads
 * the extras and wires the title bar, then posts initWebView with a short delay. initWebView
 * builds the view, its clients and settings, and makes the first load. Page scripts call JsBridge
 * to share content or to pass sign-in data, which handleSignIn parses, saves as alarm rows,
 * schedules as notifications and reports in a blocking dialog. The signSuccess flag set there
 * decides whether leaving by the close or back-arrow buttons reports result 200 to the caller.
 */
package cn.dorvoria.Treatment3D.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.AlarmInfo;
import cn.dorvoria.Treatment3D.bean.ShareInfo;
import cn.dorvoria.Treatment3D.bean.SignBean;
import cn.dorvoria.Treatment3D.custorm.CustomWebView;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.LoginPrefs;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

@Route(path = "/app/browseractivity")
public class BrowserActivity extends Activity implements View.OnClickListener {
    /**
     * Frame with id webView1 that receives the web view; onShowCustomView also swaps this same
     * frame out of its parent.
     */
    private ViewGroup container;
    /**
     * Taken from the "url" and "title" extras; initWebView rewrites url for the
     * medication-assistant title, and the later hyperlink reload and the share button use whatever
     * url holds by then.
     */
    public String url, title;
    private CustomWebView webView;
    public boolean isShare;
    private View shareView;
    private ProgressBar progressBar = null;
    private UiHandler handler = new UiHandler();
    private TextView clearView, titleView;
    private ImageView backView;
    /**
     * Set only by handleSignIn; when true, the close and back-arrow buttons return result 200
     * before finishing.
     */
    private boolean signSuccess;
    /**
     * The "from" extra; the value "hyperlink" selects the fixed medication address for the first
     * load and turns on the one-time reload in onPageFinished.
     */
    private String source;
    /**
     * Lets the hyperlink reload in onPageFinished run once; without it every finished load would
     * start another load of url.
     */
    private boolean pageLoaded = false;
    /**
     * Built with the no-argument Handler constructor on the thread that creates the activity, so
     * posted tasks run on that looper; its only use is delaying loadWebTask.
     */
    private final static class UiHandler extends Handler {

        public UiHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBar1);
        // onProgressChanged reports values from 0 to 100, which matches this maximum.
        progressBar.setMax(100);
    }

    /**
     * Turns the page's sign-in JSON into saved AlarmInfo rows and scheduled notifications, then
     * shows a result dialog. Timing entries and remind_time are in seconds; alarm times are stored
     * in milliseconds. Example: a timing t = now+3600 with remind_time 600 gives a reminder at
     * (t-600)*1000 ms whose text starts with "10" minutes, plus a clock-in alarm at t*1000 ms. A
     * timing 300 s away gives only the clock-in alarm, and a past timing gives none.
     */
    private void handleSignIn(String data) {
        SignBean signBean = null;
        try {
            signBean = JsonUtil.fromJson(data, SignBean.class);
        } catch (Exception e) {
            // A parse failure shows a data-error toast and returns without saving, scheduling or
            // showing any dialog.
            e.printStackTrace();
            ToastUtil.showToast("数据异常,请稍候再试!");
            signSuccess = false;
            return;
        }
        DbManager db = x.getDb(AppUtils.getDaoConfig());
        ArrayList<AlarmInfo> alarmInfoArrayList = new ArrayList<AlarmInfo>();
        // Only a sign_in value of exactly "T" counts as success; any other value, null included,
        // shows the failure dialog.
        if ("T".equals(signBean.sign_in)) {
            if (signBean.timing.size() != 0) {
                long time = (long) signBean.remind_time;
                for (int i = 0; i < signBean.timing.size(); i++) {
                    // The clock is read again for each entry and divided down to seconds before it
                    // is compared with the timing values.
                    long currentTimeMillis = System.currentTimeMillis();
                    // The reminder is added only when remind_time is non-zero and at least that
                    // many seconds remain. Its text gives the lead in whole minutes (time / 60),
                    // so 90 s reads as 1.
                    if ((signBean.timing.get(i) - currentTimeMillis / 1000) >= time && time != 0) {
                        alarmInfoArrayList.add(new AlarmInfo(signBean.meeting_id, signBean.sign_up_id, time / 60 + ("") + "分钟后打卡,请确认您在会场", (signBean.timing.get(i) - time) * 1000, "", signBean.title));
                    }
                    // The clock-in alarm, tagged "home", is added for every entry not yet in the
                    // past, whether or not a reminder was added.
                    if (signBean.timing.get(i) >= currentTimeMillis / 1000) {
                        alarmInfoArrayList.add(new AlarmInfo(signBean.meeting_id, signBean.sign_up_id, "请在30分钟内点我打卡", signBean.timing.get(i) * 1000, "home", signBean.title));
                    }
                }
                try {
                    // All rows are saved in one call before any notification is scheduled. If
                    // saving fails, nothing is scheduled and signSuccess is false.
                    db.save(alarmInfoArrayList);
                } catch (DbException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("数据异常,请稍候再试!");
                    signSuccess = false;
                    return;
                }
                for (int i = 0; i < alarmInfoArrayList.size(); i++) {
                    // Each alarm is scheduled by its millisecond time and its meeting_id.
                    AppUtils.scheduleNotification(BrowserActivity.this, alarmInfoArrayList.get(i).time, alarmInfoArrayList.get(i).meeting_id);
                }
                // An empty list here means every timing had already passed. The sign-in still
                // counts as successful, but the dialog sends the user to the front desk to clock
                // in by hand.
                if (alarmInfoArrayList.size() != 0) {
                    showResultDialog("签到成功", "注意事项:\n请打开通知权限,定位权限和手机的定位服务.保持手机在后台运行,以确保能收到会议的打卡通知.");
                } else {
                    showResultDialog("签到成功", "恭喜您签到成功,但是打卡时间已过,如果您在现场,请去前台人工打卡哦!");
                }
                signSuccess = true;
            } else {
                // An empty timing list means no clock-in is needed, so no alarms are created.
                showResultDialog("签到成功", "恭喜您签到成功,请准时参加会议哦!");
                signSuccess = true;
            }
        } else {
            showResultDialog("签到失败", "很抱歉,您签到失败,请重新签到!");
            signSuccess = false;
        }
    }

    /**
     * Shows a 300 dp wide modal dialog that neither back nor an outside touch can close. The
     * cancel button and the divider view are hidden, leaving only confirm. Confirming always sets
     * result 200 and finishes the activity, whatever title and text were shown.
     */
    private void showResultDialog(String titleText, String contentText) {
        final Dialog dialog = new Dialog(this, R.style.customstyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View viewQR = LayoutInflater.from(this).inflate(R.layout.customdialog, null);
        final WindowManager.LayoutParams lp;
        dialog.setContentView(viewQR);
        // The width is set after setContentView, converting 300 dp to pixels for the current
        // screen density.
        lp = dialog.getWindow().getAttributes();
        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
        dialog.getWindow().setAttributes(lp);
        final TextView textView = viewQR.findViewById(R.id.tv_shanchu);
        textView.setText(titleText);
        final Button button_confirm = viewQR.findViewById(R.id.confirm_btn);
        final View view = viewQR.findViewById(R.id.view);
        final Button button_cancel = viewQR.findViewById(R.id.cancel_btn);
        view.setVisibility(View.GONE);
        button_cancel.setVisibility(View.GONE);
        ((TextView) viewQR.findViewById(R.id.tv_panduan)).setText(contentText);
        button_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setResult(200);
                BrowserActivity.this.finish();
            }
        });

        dialog.show();
    }

    /**
     * Must run after onCreate has found container, because the new view is added to it;
     * loadWebTask starts it. It installs the clients, settings, headers and bridge, then makes the
     * first load and syncs cookies.
     */
    private void initWebView() {
        webView = new CustomWebView(this, null);
        container.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initProgressBar();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false lets the web view follow every link itself, so navigation stays
                // inside this screen.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String loadedUrl) {
                // Pages opened from a hyperlink load the target url once after the first page finishes
                if (!pageLoaded && "hyperlink".equals(source)) {
                    pageLoaded = true;
                    // webView here is the activity field, not the callback's view parameter. This
                    // reload loads the current url field without the header map.
                    webView.loadUrl(url);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            // These hold the full-screen view, the frame it replaced and the engine's callback
            // between onShowCustomView and onHideCustomView.
            IX5WebChromeClient.CustomViewCallback customViewCallback;
            View originalView;
            View customView;

            @Override
            public void onHideCustomView() {
                // The engine is told the custom view is gone before the views are swapped back.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                if (customView != null) {
                    // Puts the saved frame back into the parent the custom view took over.
                    ViewGroup parent = (ViewGroup) customView.getParent();
                    parent.removeView(customView);
                    parent.addView(originalView);
                }
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                progressBar.setProgress(newProgress);
                // The bar hides when loading reaches 100 and shows again as soon as a new load
                // reports less.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // Replaces the webView1 frame in its parent with the engine's full-screen view.
                // Both views are kept so onHideCustomView can undo the swap.
                FrameLayout frameLayout = findViewById(R.id.webView1);
                ViewGroup parent = (ViewGroup) frameLayout.getParent();
                parent.removeView(frameLayout);
                parent.addView(view);
                customView = view;
                originalView = frameLayout;
                this.customViewCallback = customViewCallback;
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override

            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are handed to another app through ACTION_VIEW on the URL. If no app
                // can take it, a toast says so instead of the activity crashing.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast("没有可以打开此文件的应用");
                }
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // App cache, databases and geolocation data each get their own private app directory.
        webSettings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // These headers go only with the loadUrl calls below. Navigations the web view makes by
        // itself, and the reloads in onPageFinished and onNewIntent, do not get them from this
        // code.
        Map<String, String> header = new HashMap<String, String>();
        header.put("Authorization", LoginPrefs.getAuthorization());
        header.put("appfrom", "dorvoria_app");
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "/dorvoria_app");
        // Page scripts reach JsBridge under the name dorvoria_android. The bridge depends on
        // JavaScript being enabled above.
        webView.addJavascriptInterface(new JsBridge(), "dorvoria_android");
        // The medication assistant page gets the user's credentials in its query
        if ("用药助手".equals(title)) {
            // Picks the separator. A url that already has a query, such as "…/p?a=1", becomes
            // "…/p?a=1&enc_uid=…"; one without a query becomes "…/p?enc_uid=…".
            if (Uri.parse(url).getQuery() != null) {
                url = url + "&enc_uid=" + LoginPrefs.getUid() + "&token=" + LoginPrefs.getToken() + "&app_ck=YOUR_APP_CK";
            } else {
                url = url + "?enc_uid=" + LoginPrefs.getUid() + "&token=" + LoginPrefs.getToken() + "&app_ck=YOUR_APP_CK";
            }
            if ("hyperlink".equals(source)) {
                // For a hyperlink, the first load uses a fixed medication address that carries the
                // same user parameters. The rewritten url is loaded afterwards by onPageFinished.
                String medURL = "https://3d.api.example/medicine?enc_uid=" + LoginPrefs.getUid() + "&token=" + LoginPrefs.getToken() + "&app_ck=YOUR_APP_CK";
                webView.loadUrl(medURL, header);
            } else {
                webView.loadUrl(url, header);
            }

        } else {
            webView.loadUrl(url, header);
        }
        // createInstance has to come before getInstance, which relies on that instance existing.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Answered at most once in onActivityResult and then cleared.
     */
    private ValueCallback<Uri> uploadCallback;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With RESULT_OK, request code 0 delivers the picked Uri, or null when no data came back.
        // A cancel delivers null. Any other result code leaves the callback as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (uploadCallback != null) {
                        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                        uploadCallback.onReceiveValue(result);
                        uploadCallback = null;
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED && uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
    }

    /**
     * Shares the title, a fixed invitation text that embeds the title, and the current url. For
     * the medication page, that url already carries the user parameters added in initWebView.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_share:
                AppUtils.shareContent(title, "我正在《示例应用》上用\"" + title + "\",你也来试试吧!", url, "");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hardware-acceleration flag and the translucent format are set before setContentView,
        // so they are in place when the content is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_x5web);
        // The extras read are url, title, is_share (false if absent) and from. getStringExtra
        // returns null for any string the caller leaves out.
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        isShare = intent.getBooleanExtra("is_share", false);
        source = intent.getStringExtra("from");
        container = findViewById(R.id.webView1);
        clearView = findViewById(R.id.tv_clear);
        backView = findViewById(R.id.iv_change_back);
        // Close button: leaves at once, reporting 200 only after a successful sign-in.
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (signSuccess) {
                    setResult(200);
                }
                finish();
            }
        });

        shareView = findViewById(R.id.img_share);
        if (isShare) {
            shareView.setVisibility(View.VISIBLE);
        } else
            shareView.setVisibility(View.GONE);
        shareView.setOnClickListener(this);
        // The back arrow steps through the web history first and finishes only when no history is
        // left.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (signSuccess) {
                        setResult(200);
                    }
                    finish();
                }
            }
        });
        titleView = findViewById(R.id.tv_name);
        titleView.setText(title);
        // Web view creation is posted 10 ms later instead of running here. onDestroy removes this
        // task if the activity goes away first.
        handler.postDelayed(loadWebTask, 10);
    }

    /**
     * Kept as a field so onDestroy can remove this same Runnable instance.
     */
    private final Runnable loadWebTask = new Runnable() {
        @Override
        public void run() {
            initWebView();
        }
    };

    @Override
    protected void onDestroy() {
        // Cancels an initWebView that has not run yet and destroys the engine view before the
        // superclass teardown.
        pageLoaded = false;
        if (handler != null) {
            handler.removeCallbacks(loadWebTask);
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back walks the web history like the back arrow. Once no history is left it
        // falls to the default handling, which sets no result even after a successful sign-in.
        if (keyCode == KeyEvent.KEYCODE_BACK && (webView != null && webView.canGoBack())) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent reuses this screen and loads its data URI, if any, in the existing web view
        // without headers. It is ignored until initWebView has created the view.
        if (intent != null && webView != null && intent.getData() != null) {
            webView.loadUrl(intent.getData().toString());
        }
    }

    // Methods called by page scripts through the "dorvoria_android" interface
    public class JsBridge {
        /**
         * Parses the page's JSON into ShareInfo and shares it. A null parse result does nothing.
         */
        @JavascriptInterface
        public void share(String data) {
            ShareInfo shareInfo = JsonUtil.fromJson(data, ShareInfo.class);
            if (shareInfo != null) {
                AppUtils.shareContent(shareInfo.title, shareInfo.content, shareInfo.shareUrl, "");
            }
        }

        @JavascriptInterface
        public void signIn(final String data) {
            // Page scripts call in on the bridge's own thread; the dialogs and toasts need the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleSignIn(data);
                }
            });
        }
    }
}
