/*
 * Shows one auxiliary-exam entry as a locally built HTML page. The ARouter injector fills detailId
 * and detailName, then loadData fetches the entry by id, turns the JSON into a FzjcDetialBean,
 * wraps its fields in a fixed HTML template and loads it into the inherited WebView. A progress
 * dialog covers the request and is dismissed in both callbacks.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.webkit.WebView;

import cn.dorvoria.Treatment3D.bean.FzjcDetialBean;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;

/**
 * FzjcList2Activity opens this route with "name" and "id" when an item is tapped.
 */
@Route(path = "/app/fzjcdetial")
public class FzjcDetialActivity extends WebViewActivity {

    // Filled from the "name" and "id" intent extras by the generated ARouter injector
    String detailName;
    String detailId;

    @Override
    protected String getUmengName() {
        return "辅助检查搜索详情";
    }

    @Override
    public String getPageTitle() {
        // The toolbar title is the name passed by the list screen, so it is null if no "name"
        // extra was given.
        return detailName;
    }

    @Override
    public void setupWebView(WebView webView) {

    }

    @Override
    protected void loadData() {
        // Shown before the request starts; both onSuccess2 and onError2 dismiss it, so every
        // outcome closes it.
        progressDialog.show();
        // detailId fills the format placeholder in examDetailUrl, so the id becomes part of the
        // request path rather than a query parameter.
        HttpHelper.getInstance().getJsonMaybeDecrypt(String.format(ApiUrls.examDetailUrl, detailId), null, true, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String response) {
                progressDialog.dismiss();
                // Each bean field below is concatenated into the markup as raw HTML, and a null
                // field is written as the literal text "null" by Java string concatenation.
                FzjcDetialBean fzjcDetialBean = JsonUtil.fromJsonResult(response, FzjcDetialBean.class);

                // The .main block caps the width at 640px and centres it; each section is a
                // middle-content-li block of 95% width holding a bold heading followed by one bean
                // field.
                String webData = "<!DOCTYPE html>" +
                        "<html> <head>" +
                        "<meta charset='UTF-8'>" +
                        "<title>" + fzjcDetialBean.name_cn + "</title>" +
                        "<meta name='viewport' content='width=device-width, initial-scale=1,maximum-scale=1, user-scalable=no'></head>" +
                        "<style>*{margin: 0;padding: 0;}.main {max-width: 640px;margin: 0 auto;}p{display: block;-webkit-margin-before: 1em; -webkit-margin-after: 1em;-webkit-margin-start: 0px;-webkit-margin-end: 0px;margin: 0;padding: 0; color: #121212;font-size: 14.0px;}.middle-content-li{width: 95%;margin: 15px auto 0;}</style>" +
                        "<body>" +
                        "<div class='main'>" +
                        "<div class='top-tit'>" + "</div>" +
                        "<div class='middle-content'>" +
                        "<div class='middle-content-li'><p style='margin-bottom: 5px'><span style='background-color: transparent;'><b>概述</b></span></p>" + fzjcDetialBean.overview + "</div>" +
                        "<div class='middle-content-li'><p style='margin-bottom: 5px'><span style='background-color: transparent;'><b>原理</b></span></p>" + fzjcDetialBean.principle + "</div>" +
                        "<div class='middle-content-li'><p><b>试剂</b></p>" + fzjcDetialBean.agentia + "</div>" +
                        "<div class='middle-content-li' ><p><b>操作方法</b></p>" + fzjcDetialBean.operation + "</div>" + "<div class='middle-content-li'><p><b>正常值</b></p>" + fzjcDetialBean.common + "</div>" +
                        "<div class='middle-content-li'><p><b>附注</b></p>" + fzjcDetialBean.tips + "</div>" +
                        "</div>" +
                        "</body>" +
                        "</html>";
                // A null base URL with "utf-8" encoding matches the charset meta tag in the
                // template, so the Chinese headings render correctly.
                webView.loadDataWithBaseURL(null, webData, "text/html", "utf-8", null);
            }

            @Override
            public void onError2(String response) {
                // Errors only close the dialog; no message is shown and the WebView stays empty.
                progressDialog.dismiss();
            }
        });
    }


}
