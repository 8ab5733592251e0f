/*
 * Shows the profile of one journal. initViews reads the "jid" and "month" intent extras and binds
 * every view, then loadData formats the journal id into ApiUrls.journalProfileUrl and fills the
 * views from the parsed IntroduceInfo. The success callback writes straight into the view fields,
 * so initViews has to have bound them first. Most text fields fall back to a placeholder when the
 * value is blank or the literal string "null", and several metrics are replaced by a login prompt
 * for signed-out users. Taps on the back icon close the screen, and taps on the website label open
 * the stored URL.
 */
package cn.dorvoria.Treatment3D.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.IntroduceInfo;
import cn.dorvoria.Treatment3D.custorm.TextViewImageGetter;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.LoginPrefs;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/app/introduce")
public class IntroduceActivity extends BaseActivity implements View.OnClickListener{

    private TextView bodyView;
    private TextView impactFactorNoSelfView;//影响因子（无自引）
    private TextView articleNumbersView;//文章数，文章更新数
    private TextView avg5yearView;//5年影响因子
    private TextView article2015;//2015年中国文章占比
    private TextView article2016;//2016年中国文章占比
    private TextView grade;//分区
    private TextView impactFactor;//影响因子
    private TextView rejectionRate;//退稿率
    private TextView researchDirection;
    private TextView websiteView;
    private TextView periodView;//周期
    private LinearLayout fiveYearIfLayout;//5年影响因子栏目
    private LinearLayout notIfLayout;
    // 加载中显示，请求结束后隐藏
    private LinearLayout loadingLayout;
    private TextView citeScoreView;//citescore
    private TextView countryView;//国家
    private TextView oaView;//是否oa
    private TextView impactFactorGradeView;//影响因子分区
    private TextView citescoreGradeView;//cite分区
    private TextView dorvoriaHotlightView;
    private TextView citedSelf2015View;// 自引率
    /**
     * URL from the last successful load, read by onClick. The label only gets a click listener
     * when this value is non-blank and not "null".
     */
    private String websiteUrl;
    /**
     * Journal id from the "jid" extra, formatted into the profile URL by loadData.
     */
    private String journalId;
    /**
     * Month count from the "month" extra, not from the response. It is shown with a 个月 suffix, and
     * only to logged-in users.
     */
    private String month;
    private TextView frequencyView;//出版频率
    private TextView issnView;//ISSN
    private TextView organizationView;//出版社
    private TextView sciScieView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sci_introduce;
    }

    @Override
    protected String getUmengName() {
        return "IntroduceActivity";
    }


    @Override
    protected void initViews() {
        journalId = getIntent().getStringExtra("jid");
        month = getIntent().getStringExtra("month");
        loadingLayout = findTypedView(R.id.ll_pro_jieshao);
        frequencyView = findTypedView(R.id.textView_intro_frequence);
        issnView = findTypedView(R.id.textView_intro_issn);
        organizationView = findTypedView(R.id.textView_intro_orgnization);
        sciScieView = findTypedView(R.id.textView_intro_sci_scie);
        bodyView = findTypedView(R.id.textView_intro_body);
        citedSelf2015View = findTypedView(R.id.tv_ziyin_in);
        impactFactorNoSelfView = findTypedView(R.id.textview_impact_factor_noself);
        articleNumbersView = findTypedView(R.id.textview_article_numbers);
        avg5yearView = findTypedView(R.id.textview_avg5year);
        article2015 = findTypedView(R.id.textview_cn_scale_2015);
        article2016 = findTypedView(R.id.textview_cn_scale_2016);
        fiveYearIfLayout = findTypedView(R.id.ll_5year_if);
        notIfLayout = findTypedView(R.id.ll_not_if);
        grade = findTypedView(R.id.textview_grade);
        impactFactor = findTypedView(R.id.textview_impact_factor);
        rejectionRate = findTypedView(R.id.textview_rejection_rate);
        // The back icon uses this activity as its listener; onClick tells it apart from the
        // website label by view id.
        findTypedView(R.id.imageView_introduce_back).setOnClickListener(this);
        researchDirection = findTypedView(R.id.tv_pianzhong);
        websiteView = findTypedView(R.id.tv_url_zazhi);
        // Underlines the website text so it reads as a link, keeping the paint's other flags.
        websiteView.getPaint().setFlags(websiteView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        periodView = findTypedView(R.id.tv_zhouqi);
        citeScoreView = findTypedView(R.id.tv_cite);
        countryView = findTypedView(R.id.tv_countury);
        oaView = findTypedView(R.id.tv_oa);
        impactFactorGradeView = findTypedView(R.id.tv_grade_sci);
        citescoreGradeView = findTypedView(R.id.tv_grade_cite);
        dorvoriaHotlightView = findTypedView(R.id.tv_dorvoria);
    }

    @Override
    protected void loadData() {
        // Formats journalId into the URL template. The returned request handle is kept in the
        // inherited cancelable field.
        String url = String.format(ApiUrls.journalProfileUrl,journalId);
        cancelable = HttpHelper.getInstance().getJsonMaybeDecrypt(url, null, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                // Hidden before parsing, so the loading layout goes away whether or not the
                // response parses.
                loadingLayout.setVisibility(View.GONE);
                IntroduceInfo data = JsonParser.parseIntroduceInfo(result);
                // A null parse result only shows a retry toast and leaves every view as it was.
                if (data != null) {
                    // checked_integral shows or hides the five-year impact factor row and the
                    // notIfLayout row together.
                    if(data.checked_integral) {
                        notIfLayout.setVisibility(View.VISIBLE);
                        fiveYearIfLayout.setVisibility(View.VISIBLE);
                    } else {
                        notIfLayout.setVisibility(View.GONE);
                        fiveYearIfLayout.setVisibility(View.GONE);
                    }
                    // Each check of this form trims the value and treats both "" and the literal
                    // text "null" as missing, showing 暂无信息 instead. For example, a frequency of "
                    // null " gets the placeholder, while "Monthly" is shown untrimmed as received.
                    if (!"".equals(data.getFrequence().trim()) && !"null".equals(data.getFrequence().trim())) {
                        frequencyView.setText(data.getFrequence());
                    }else {
                        frequencyView.setText("暂无信息");
                    }
                    if (!"".equals(data.getIssn().trim()) && !"null".equals(data.getIssn().trim())) {
                        issnView.setText(data.getIssn());
                    }else {
                        issnView.setText("暂无信息");
                    }
                    if (!"".equals(data.getOrgnization().trim()) && !"null".equals(data.getOrgnization().trim())) {
                        organizationView.setText(data.getOrgnization());
                    }else {
                        organizationView.setText("暂无信息");
                    }
                    if (!"".equals(data.getSci_scie().trim()) && !"null".equals(data.getSci_scie().trim())) {
                        sciScieView.setText(data.getSci_scie());
                    }else {
                        sciScieView.setText("暂无信息");
                    }
                    websiteUrl = data.getWebsite();
                    // When the URL is missing the listener is set to null, so the label cannot
                    // reach onClick's browser intent.
                    if (!"".equals(data.getWebsite().trim()) && !"null".equals(data.getWebsite().trim())) {
                        websiteView.setOnClickListener(IntroduceActivity.this);
                    }else {
                        websiteView.setOnClickListener(null);
                    }
                    if (!"".equals(data.getJ_dorvoria_description().trim()) && !"null".equals(data.getJ_dorvoria_description().trim())) {
                        // The description is parsed as HTML. A TextViewImageGetter tied to
                        // bodyView is passed as the image getter for img tags, and no tag handler
                        // is given.
                        bodyView.setText(Html.fromHtml(data.getJ_dorvoria_description(), new TextViewImageGetter(bodyView), null));
                    } else {
                        bodyView.setText("暂无信息");
                    }
                    if (!"".equals(data.getImpact_Factor_noself().trim()) && !"null".equals(data.getImpact_Factor_noself().trim())) {
                        impactFactorNoSelfView.setText(data.getImpact_Factor_noself());
                    } else {
                        impactFactorNoSelfView.setText("暂无信息");
                    }
                    if (!"".equals(data.getArticle_numbers().trim()) && !"null".equals(data.getArticle_numbers().trim())) {
                        articleNumbersView.setText(data.getArticle_numbers());
                    } else {
                        articleNumbersView.setText("暂无信息");
                    }
                    if (!"".equals(data.getAvg5year().trim()) && !"null".equals(data.getAvg5year().trim())) {
                        avg5yearView.setText(data.getAvg5year());
                    } else {
                        avg5yearView.setText("暂无信息");
                    }
                    // The two China share values are set as received, without the placeholder
                    // fallback.
                    article2015.setText(data.getArticle_2015());
                    article2016.setText(data.getArticle_2016());

                    if (!"".equals(data.getGrade().trim()) && !"null".equals(data.getGrade().trim())) {
                        grade.setText(data.getGrade());
                    } else {
                        grade.setText("暂无信息");
                    }

                    // Impact factor, rejection rate and review period are gated on login:
                    // signed-out users see 登录可见 in all three fields instead of data.
                    if (LoginPrefs.isLoggedIn()) {
                        if (!"".equals(data.getImpact_factor().trim()) && !"null".equals(data.getImpact_factor().trim())) {
                            impactFactor.setText(data.getImpact_factor());
                        } else {
                            impactFactor.setText("暂无信息");
                        }
                        if (!"".equals(data.getRejection_rate().trim()) && !"null".equals(data.getRejection_rate().trim())) {
                            rejectionRate.setText(data.getRejection_rate());
                        } else {
                            rejectionRate.setText("暂无信息");
                        }
                        // Built from the month extra; for example, month "3" shows 3个月.
                        periodView.setText(month+"个月");
                    } else {
                        impactFactor.setText("登录可见");
                        rejectionRate.setText("登录可见");
                        periodView.setText("登录可见");
                    }
                    // These fields are set straight from the response, with no blank check.
                    researchDirection.setText(data.getResearchDirtion());
                    citedSelf2015View.setText(data.getCited_self_2015());
                    citeScoreView.setText(data.getCitescore());
                    countryView.setText(data.getCountry_cn());
                    // is_oa maps 0, 1 and 2 to three labels; any other value leaves oaView's text
                    // unchanged.
                    if (data.getIs_oa() == 0) {
                        oaView.setText("非OA");
                    }else if (data.getIs_oa() == 1) {
                        oaView.setText("OA期刊");
                    }else if (data.getIs_oa() == 2) {
                        oaView.setText("部分OA");
                    }
                    impactFactorGradeView.setText(data.getImpact_factor_grade());
                    citescoreGradeView.setText(data.getCitescore_grade());
                    dorvoriaHotlightView.setText(data.getDorvoria_hotlight());
                } else {
                    ToastUtil.showToast("数据异常，请稍后重试");
                }
            }

            @Override
            public void onError2(String error) {
                // On failure the loading layout is still hidden and the error text is toasted; the
                // views keep their layout defaults.
                loadingLayout.setVisibility(View.GONE);
                ToastUtil.showToast(error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back icon and the website label use this listener. The label is attached only
        // after a load that returned a usable URL.
        switch (v.getId()) {
            case R.id.imageView_introduce_back:
                finish();
                break;
            case R.id.tv_url_zazhi:
                // Opens websiteUrl with ACTION_VIEW, letting the system pick an app that handles
                // the URI.
                Uri uri = Uri.parse(websiteUrl);
                startActivity(new Intent(Intent.ACTION_VIEW,uri));
                break;
        }
    }
}
