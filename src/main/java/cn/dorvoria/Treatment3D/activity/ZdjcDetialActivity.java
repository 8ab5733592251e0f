/*
 * Shows one lab-exam or differential-diagnosis entry as HTML in the inherited WebView. loadData
 * picks the endpoint from the ending of type, fills in the id, gets the JSON, and loads the desc
 * field of the reply into webView. The title comes from the routed extra through getPageTitle.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.webkit.WebView;

import cn.dorvoria.Treatment3D.bean.ZdjcDetialBean;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

/**
 * 辅助检查和鉴别诊断的详情页面,根据type选择对应的接口
 */
@Route(path = "/app/zdjcdetial")
public class ZdjcDetialActivity extends WebViewActivity {

    @Override
    protected String getUmengName() {
        return "ZdjcDetialActivity";
    }
    public String type;
    public String id;
    public String title;


    @Override
    public void setupWebView(WebView webView) {

    }

    @Override
    protected void loadData() {
        progressDialog.show();
        String url = "";
        // Only the ending of type is checked, so any type ending in 辅助检查 uses the lab-exam URL and
        // any ending in 鉴别诊断 uses the differential-diagnosis one.
        if (type.endsWith("辅助检查")) {
            // The id is put into the URL template with String.format.
            url = String.format(ApiUrls.labExamDetailUrl,id);
        } else if (type.endsWith("鉴别诊断")) {
            url = String.format(ApiUrls.antidiastoleDetailUrl,id);
        }
        // A GET with no parameters, since the id is already in the URL.
        cancelable=HttpHelper.getInstance().getJson(url, null, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String resultString) {
                progressDialog.dismiss();
                ZdjcDetialBean bean = JsonUtil.fromJsonResult(resultString, ZdjcDetialBean.class);
                if (bean != null) {
                    // desc is loaded as an HTML string with no base URL, and nothing is loaded
                    // when parsing gives null.
                    webView.loadDataWithBaseURL(null, bean.desc, "text/html", "UTF-8", null);
                }
            }

            @Override
            public void onError2(String errorMessage) {
                progressDialog.dismiss();
                ToastUtil.showToast(errorMessage);
            }
        });
    }

    @Override
    public String getPageTitle() {
        // Returns the injected "title" extra.
        return title;
    }
}
