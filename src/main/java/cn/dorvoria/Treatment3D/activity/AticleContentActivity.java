/*
 * Shows one journal article's details for the article id passed in the "pid" extra. loadData
 * requests the detail and, on success, fills title, journal name, volume-issue, author,
 * corresponding author and summary views. The summary view shows a fixed "no details" text when
 * the summary is empty. The loading layout is hidden after success or error, including when the
 * response parses to null.
 */
package cn.dorvoria.Treatment3D.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.AticleContentInfo;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：文章详情
 */
public class AticleContentActivity extends BaseActivity {

    /**
     * It is public and takes a View, the signature an android:onClick attribute in a layout needs
     * to call it.
     */
    public void back(View view){
        finish();
    }

    private LinearLayout loadingLayout;
    private TextView titleView;
    private TextView nameView;
    private TextView timeView;
    private TextView authorView;
    private TextView commentView;
    private TextView contentView;

    private String articleId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_aticlecontent;
    }

    @Override
    protected String getUmengName() {
        return "AticleContentActivity";
    }

    @Override
    protected void initViews() {
        // The id is read once here and reused by loadData, which sends it as the "id" parameter.
        articleId = getIntent().getExtras().getString("pid");
        loadingLayout = findTypedView(R.id.ll_pro_scicontent);
        titleView = findTypedView(R.id.tv_title);
        nameView = findTypedView(R.id.tv_name);
        timeView = findTypedView(R.id.tv_time);
        authorView = findTypedView(R.id.tv_author);
        commentView = findTypedView(R.id.tv_com);
        contentView = findTypedView(R.id.tv_content);
    }

    @Override
    protected void loadData() {
        Map<String,String> params = new HashMap<String, String>();
        params.put("id",articleId);
        cancelable = HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.journalArticleDetailUrl,params,false,new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String response) {
                AticleContentInfo info = JsonParser.parseArticleInfo(response);
                // A null parse result leaves every text view at its layout default, but the
                // loading layout is still hidden below.
                if (info != null){
                    titleView.setText(info.getTitle());
                    nameView.setText(info.getJournals_name());
                    // The prefixed labels are added in code, so each view shows its label plus the
                    // server value.
                    timeView.setText("年卷期："+info.getYears());
                    authorView.setText("作者："+info.getAuthor());
                    commentView.setText("通讯作者："+info.getCorresponding_author());
                    if (info.getSummary().isEmpty()){
                        contentView.setText("暂无详细信息");
                    }else {
                        contentView.setText(info.getSummary());
                    }
                }
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError2(String response) {
                // Errors only hide the loader and toast the message; the fields are left unfilled
                // and no retry happens.
                loadingLayout.setVisibility(View.GONE);
                ToastUtil.showToast(response);
            }
        });
    }
}
