/*
 * Shows one news item by id. loadData fetches and parses the item. loadContent configures the
 * WebView and loads either the item's link or an HTML page built from its title, date, source and
 * body. onPageFinished then hides the progress layout and shows the related-news list. Related
 * items are parsed from the item's relation field after the page load has started. WebView loading
 * is asynchronous and its client callbacks run on the main thread, so those items are in place
 * before onPageFinished reads them. Links inside the page are handed to UrlRouter instead of being
 * followed, and downloads go to an external viewer.
 */
package cn.dorvoria.Treatment3D.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.RelevantNewsAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.ContentInfo;
import cn.dorvoria.Treatment3D.bean.RelevantInfo;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.NetworkUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;
import cn.dorvoria.Treatment3D.util.UrlRouter;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

/**
 * 新闻内容界面
 */

@Route(path = "/app/newscontent")
public class NewsContentActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private LinearLayout progressLayout;
    /**
     * onPageFinished can run more than once for one WebView, so this flag stops the header from
     * being added twice.
     */
    private boolean headerPending = true;
    private List<RelevantInfo> relatedNews;
    private ContentInfo newsInfo;
    private String newsId;
    private ListView relatedList;
    private WebSettings webSettings;
    private String newsTitle;

    private void showRelatedNews() {
        // With no related items there is no header and no adapter, and onPageFinished still makes
        // the list visible, empty.
        if ((relatedNews != null) && (relatedNews.size() > 0)) {
            // 列表头只添加一次
            if (headerPending) {
                headerPending = false;
                View header = View.inflate(activity, R.layout.com_header, null);
                TextView textView = header.findViewById(R.id.tv_xg);
                textView.setText("相关新闻");
                relatedList.addHeaderView(header);
            }
            // A new adapter is set on every call, so repeated page finishes rebuild the rows
            // rather than add to them.
            RelevantNewsAdapter adpter = new RelevantNewsAdapter(relatedNews, activity);
            relatedList.setDividerHeight(1);
            relatedList.setAdapter(adpter);
        }
    }

    private void loadContent() {
        if (newsInfo != null) {
            newsTitle = newsInfo.getTitle();
            String newsSource = newsInfo.getAuthor();
            String newsDate = newsInfo.getUpdateTime();

            webSettings = webView.getSettings();
            //启用缓存和数据库
            webSettings.setAppCacheEnabled(true);
            webSettings.setDatabaseEnabled(true);
            //启用DOM存储
            webSettings.setDomStorageEnabled(true);
            //默认缓存模式
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            //在UA后追加应用标识
            String userAgent = webSettings.getUserAgentString();
            // The suffix is appended directly to the existing user agent, with no separator.
            webSettings.setUserAgentString(userAgent + "dorvoria_app");
            //先阻止加载网络图片
            webSettings.setBlockNetworkImage(true);
            //启用javascript
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultFontSize(18);
            // 有网络时才加载网络图片
            boolean networkAvaliable = NetworkUtil.isNetworkAvailable(getApplicationContext());
            if (networkAvaliable) {
                webSettings.setBlockNetworkImage(false);
            } else {
                webSettings.setBlockNetworkImage(true);
            }
            //启用WebView监听（加载完成，取消等待进度条等）
            webView.setWebViewClient(new WebViewClient() {
                // 页面加载完成后调用
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    webSettings.setBlockNetworkImage(false);
                    progressLayout.setVisibility(View.GONE);
                    showRelatedNews();
                    relatedList.setVisibility(View.VISIBLE);
                }

                // 证书错误时中止加载
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true stops the WebView from navigating itself, so every link
                    // inside the page goes through UrlRouter and this page stays on screen.
                    UrlRouter.routeUrl(url);
                    return true;
                }
            });
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                            long contentLength) {
                    // The download is not done here; the URL is handed to whatever app handles
                    // ACTION_VIEW for it.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            // 链接为空时加载正文内容，否则直接打开链接
            String url = newsInfo.getLinkurl();
            if (url.equals("")) {
                String styleHtml = "<style> p,td,div {line-height:180%; color: rgb(94, 93, 93);}  hr{height:1px; border:none; margin-bottom:10px; border-bottom:1px solid #f0f0f0; } #bioon_body img{ width:100% !important;  height:auto !important;} #bioon_body a{word-wrap:break-word; max-width：300px;  color: #429FF7; } #bioon_title{ font-size:20px; line-height:150%; margin-bottom:5px; color:#212121;} #bioon_time{ font-size:12px; color:#B3B3B3;} .wapnone{ display:none;} </style>";
                // The first styleHtml holds only CSS and goes in front of the content inside
                // bioon_body. The variable is then reused for the header, so for title T, date D
                // and source S the page becomes <body><div id='bioon_title'>T</div><div
                // id='bioon_time'>D…来源 S</div><hr /><div
                // id='bioon_body'><style>…</style>content</div></body>.
                String bodyHtml = String.format("<div id='bioon_body' >%s</div>", styleHtml + newsInfo.getContent());
                styleHtml = String.format("<div id='bioon_title'>%s</div><div id='bioon_time'>%s&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp来源 %s</div>", newsTitle, newsDate, newsSource);
                bodyHtml = String.format("<body>%s<hr />%s</body>", styleHtml, bodyHtml);
                // A null base URL makes the WebView use about:blank, so relative URLs in the
                // content have nothing to resolve against.
                webView.loadDataWithBaseURL(null, bodyHtml, "text/html", "utf-8", null);
            } else {
                webView.loadUrl(url);
            }
            // Assigned after the load call returns, and read later by showRelatedNews from
            // onPageFinished.
            relatedNews = JsonUtil.fromJsonArray(newsInfo.getRelation(), RelevantInfo.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_content;
    }

    @Override
    protected String getUmengName() {
        return "NewsContentActivity";
    }

    @Override
    protected void initViews() {
        // This id is formatted into newsDetailUrl by loadData, and a missing extra is formatted as
        // the text null.
        newsId = getIntent().getStringExtra("id");
        findTypedView(R.id.iv_back).setOnClickListener(this);
        webView = findTypedView(R.id.webView);
        progressLayout = findTypedView(R.id.Progress_content);
        relatedList = findTypedView(R.id.lv_relevant);
    }

    @Override
    protected void loadData() {
        String url = String.format(ApiUrls.newsDetailUrl, newsId);
        cancelable = HttpHelper
                .getInstance()
                .getJsonMaybeDecrypt(url, null, false, new HttpHelper.ResultListener() {
                    @Override
                    public void onSuccess2(String response) {
                        // A null result from parseContentInfo is treated as a parse failure, and
                        // in that case no WebView load starts.
                        newsInfo = JsonParser.parseContentInfo(response);
                        if (newsInfo != null) {
                            loadContent();
                        } else {
                            ToastUtil.showToast("数据解析异常,请稍候再试!");
                            progressLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError2(String info) {
                        ToastUtil.showToast(info);
                        // The error and parse-failure paths hide progressLayout here. On
                        // success, onPageFinished hides it.
                        progressLayout.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
