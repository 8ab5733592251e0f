/*
 * Shows one journal's detail page: a list header filled by the journal detail request and a paged
 * comment list below it. initViews builds the header, wires pull-to-refresh and scroll paging,
 * reads jid from the intent and sends the first comment request; loadData sends the detail
 * request. The comment and detail callbacks both end in finishLoading, which counts
 * pendingRequests down and hides the progress layout and refresh spinner once it reaches zero or
 * below. page and loadingMore are shared by the scroll listener and the comment callbacks, and jid
 * must be set before either request URL is built. Clicks open the introduction, article and chat
 * screens, each given jid.
 */
package cn.dorvoria.Treatment3D.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.CommentAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.CommentBean;
import cn.dorvoria.Treatment3D.bean.ScinewContent;
import cn.dorvoria.Treatment3D.shadow.ShadowHelper;
import cn.dorvoria.Treatment3D.shadow.ShadowParams;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.HttpHelper.ResultListener;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.LoginPrefs;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

@Route(path = "/app/scicontent")
public class SciContentActivity extends BaseActivity implements
        View.OnClickListener {
    private SwipeRefreshLayout refreshLayout;
    private TextView reviewTimeText;
    private TextView ifText;
    private TextView hitText;
    private LinearLayout shadowView;
    private TextView citedText;
    private TextView districtText;
    private TextView yearText;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private TextView districtLabel;
    private LinearLayout progressLayout;

    private TextView replyCountText;

    private View headerView;

    private List<CommentBean> commentList;
    private TextView titleText;
    private TextView fullNameText;
    private TextView indexText;
    private ListView listView;
    private CommentAdapter commentAdapter;
    private ImageView coverImage;

    /**
     * 1-based comment page most recently requested; the scroll listener raises it before the
     * request, and a failed later page lowers it again.
     */
    private int page = 1;
    /**
     * True while a next-page request is out, so repeated idle events at the bottom send only one;
     * both comment callbacks clear it.
     */
    private boolean loadingMore;
    /**
     * Set from the detail response's n_jid and used to build the cover image URL.
     */
    private String journalId; // 期刊ID
    /**
     * Journal id from the intent's "jid" extra; it fills the comment and detail URLs and every
     * route started from onClick.
     */
    private String jid;
    private String fullName;
    private ImageOptions imageOptions;
    /**
     * Counts the outstanding comment and detail responses. A refresh sets it back to two; a
     * next-page response alone hides the indicators at once.
     */
    private int pendingRequests = 2;

    /**
     * Stays null until a detail response arrives, and the introduction button does nothing while
     * it is null; a value of "false" is stored as "0".
     */
    private String month; // 首审月数

    private void loadComments() {
        // The URL is built from the current page, so page must already hold the wanted number when
        // this runs.
        String url = String.format(ApiUrls.commentListUrl, "journal", jid, page);
        // The callbacks go by the page this request asked for, not by the page at their time.
        final int requestedPage = page;

        HttpHelper.getInstance().getJsonMaybeDecrypt(url, null, false,
                new ResultListener() {

                    @Override
                    public void onSuccess2(String result) {
                        // Cleared first so a later scroll can ask for the next page whatever the
                        // response holds.
                        loadingMore = false;
                        List<CommentBean> data = JsonUtil.fromJsonResultList(result, CommentBean.class);
                        // A null list means the response could not be parsed; the list is left as
                        // it was and only a toast is shown.
                        if (data != null) {
                            if (data.size() != 0) {
                                emptyLayout.setVisibility(View.GONE);
                                // Page 1 replaces the list, as after a refresh; later pages
                                // append. Example: a refresh returns 10 comments, so clear then
                                // add gives 10, and page 2 with 10 more gives 20.
                                if (requestedPage == 1) {
                                    commentList.clear();
                                }
                                commentList.addAll(data);
                                commentAdapter.notifyDataSetChanged();
                            } else {
                                // An empty later page only toasts that there is no more.
                                if (requestedPage != 1) {
                                    ToastUtil.showToast("没有更多经验");
                                }
                                // The empty view appears only when no comment has been loaded at
                                // all, so an empty later page never hides comments already shown.
                                if (commentList.size() == 0) {
                                    emptyText.setText("暂无相关评论!");
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            ToastUtil.showToast("数据解析异常,请重试");
                        }
                        finishLoading();
                    }

                    @Override
                    public void onError2(String errorMsg) {
                        loadingMore = false;
                        // The failed page is asked for again by the next scroll to the bottom.
                        if (page == requestedPage && page > 1) page--;
                        finishLoading();
                        ToastUtil.showToast(errorMsg);
                        // Only a failed first page puts the error text into the empty view; a
                        // failed later page keeps the comments already shown.
                        if (requestedPage == 1) {
                            emptyText.setText(errorMsg);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

        );

    }

    /**
     * The test is <= 0 rather than == 0 because next-page responses also call this after the first
     * pair. Example: the first comment and detail responses take the count from 2 to 1 and then 0,
     * hiding the indicators; a page-2 response then takes it to -1 and still hides them.
     */
    private void finishLoading() {
        // 两个网络请求都结束才隐藏
        pendingRequests--;
        if (pendingRequests <= 0) {
            progressLayout.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sci_content;
    }

    @Override
    protected String getUmengName() {
        return "SciContentActivity";
    }

    @Override
    protected void initViews() {

        // 设置图片缓存框架
        imageOptions = new ImageOptions.Builder()
                .setConfig(Bitmap.Config.RGB_565)
                .setLoadingDrawableId(R.mipmap.sci_nopic)
                .setFailureDrawableId(R.mipmap.sci_nopic).build();

        // The header is inflated without a parent, so its views are looked up through headerView,
        // not through the activity layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.head_plv_scicontent, null);
        findViewById(R.id.imageView_scicotent_back).setOnClickListener(this);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        listView = findViewById(R.id.listView);

        emptyLayout = findViewById(R.id.ll_layout_wjy);
        emptyText = findViewById(R.id.tv_empty);

        findViewById(R.id.textView_sci_article).setOnClickListener(this);
        findViewById(R.id.textView_sci_introduce).setOnClickListener(this);
        findViewById(R.id.textView_sci_chatview).setOnClickListener(this);

        progressLayout = findViewById(R.id.ll_pro_scicontent);

        titleText = headerView.findViewById(R.id.textView_scicontent_title1);
        fullNameText = headerView.findViewById(R.id.textView_scicontent_title2);
        indexText = headerView.findViewById(R.id.tv_scicontent_zhishu);
        coverImage = headerView.findViewById(R.id.imageView_sci);
        shadowView = headerView.findViewById(R.id.shadow_view);
        citedText = headerView.findViewById(R.id.tv_ziyin);
        // The shadow's radius and the two further values are each 3dp converted to pixels for this
        // screen's density.
        ShadowHelper.create(new ShadowParams().setShadowColor(0x60000000)
                .setRadius(AppUtils.dp2px(activity, 3.0F)), shadowView, AppUtils.dp2px(activity, 3.0F),
                AppUtils.dp2px(activity, 3.0F));
        ifText = headerView.findViewById(R.id.textView_dorvoria_if);
        reviewTimeText = headerView
                .findViewById(R.id.textView_scicontent_yisheng);
        hitText = headerView.findViewById(R.id.textView_dorvoria_hit);
        districtText = headerView
                .findViewById(R.id.textView_dorvoria_fenqu);
        districtLabel = headerView
                .findViewById(R.id.textView_dorvoria_qu);
        yearText = headerView
                .findViewById(R.id.textView_scicontent_nian_wz);
        replyCountText = headerView
                .findViewById(R.id.textView_dorvoria_ex);

        refreshLayout.setColorSchemeResources(R.color.app_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page goes back to 1 and the counter back to 2 before both requests start, so the
                // indicators stay up until both the comment and detail responses return.
                page = 1;
                pendingRequests = 2;
                loadComments();
                loadData();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // 滑到底部且当前未在加载时，加载下一页
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            if (!loadingMore) {
                                loadingMore = true;
                                // Raised before loadComments so the URL asks for the next page.
                                page++;
                                loadComments();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        // jid is read before the first loadComments, whose URL needs it.
        jid = getIntent().getExtras().getString("jid");
        commentList = new ArrayList<CommentBean>();
        commentAdapter = new CommentAdapter(commentList, this, "journal");

        loadComments();

        // The header is added before setAdapter, which ListView requires on platform versions
        // before 4.4.
        listView.addHeaderView(headerView);
        listView.setAdapter(commentAdapter);
    }

    @Override
    protected void loadData() {
        String url = String.format(ApiUrls.journalDetailUrl, jid);
        HttpHelper.getInstance().getJsonMaybeDecrypt(url, null, false, new ResultListener() {

            @Override
            public void onSuccess2(String result) {
                // A null parse result skips all view updates but still reaches finishLoading, so
                // the counter is decremented.
                ScinewContent data = JsonParser.parseScinewContent(result);

                if (data == null) {
                } else {
                    // The is_user_full flag from the detail is saved into the "LOGIN" preferences;
                    // commit writes synchronously on this thread.
                    SharedPreferences preference = getSharedPreferences(
                            "LOGIN", Context.MODE_PRIVATE);
                    preference.edit().putBoolean("is_user_full",
                            data.getIs_user_full()).commit();
                    titleText.setText(data.getJ_name());
                    fullName = data.getJ_fullname();
                    fullNameText.setText(fullName);

                    citedText.setText(data.getCited_self_2015());

                    // The index arrives as text and is truncated to a whole number, e.g. "3.87"
                    // becomes 3.
                    int indexI = (int) Double.parseDouble(data.getJ_medsic_index());
                    indexText.setText(indexI + "");
                    replyCountText.setText(data.getJ_reply_count());

                    // The server's literal text "null" is shown as 0 articles.
                    if ("null".equals(data.getArticle_numbers())) {
                        yearText.setText("0");
                    } else {
                        yearText.setText(data.getArticle_numbers());
                    }

                    // With the text "null" for the grade, "无分区" is shown and the separate district
                    // label is hidden.
                    if ("null".equals(data.getSmallclass_grade())) {
                        districtText.setText("无分区");
                        districtLabel.setVisibility(View.GONE);
                    } else {
                        districtText.setText(data.getSmallclass_grade());
                        districtLabel.setVisibility(View.VISIBLE);
                    }

                    month = data.getJ_first_reviewer();
                    if (month.equals("false")) {
                        month = "0";
                    }
                    // Impact factor, review time and hit rate are filled only for a logged-in
                    // user; otherwise each shows "登录可见". An impact factor of "null" shows 0, and a
                    // hit rate of "false" shows 0.0%.
                    if (LoginPrefs.isLoggedIn()) {
                        if ("null".equals(data.getJ_if())) {
                            ifText.setText("0");
                        } else {
                            ifText.setText(data.getJ_if());
                        }

                        reviewTimeText.setText(month + "个月");

                        if ("false".equals(data.getJ_hit())) {
                            hitText.setText("0.0%");
                        } else {
                            hitText.setText(data.getJ_hit());
                        }
                    } else {
                        ifText.setText("登录可见");

                        reviewTimeText.setText("登录可见");

                        hitText.setText("登录可见");
                    }

                    journalId = data.getN_jid();
                    // xUtils loads the cover from the URL built from journalId, using the
                    // placeholder options set in initViews.
                    x.image().bind(
                            coverImage,
                            String.format(ApiUrls.journalCoverUrl,
                                    journalId), imageOptions);
                }
                finishLoading();
            }

            @Override
            public void onError2(String errorMsg) {
                // A failed detail request still counts down, so the indicators can still hide once
                // the comment response is also in.
                finishLoading();
                ToastUtil.showToast(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_scicotent_back:
                finish();
                break;

            // 期刊简介
            case R.id.textView_sci_introduce:
                // Needs month from a successful detail response; until then the tap is ignored.
                if (month != null) {
                    ARouter.getInstance().build("/app/introduce")
                            .withString("jid", jid)
                            .withString("month", month)
                            .navigation();
                }
                break;
            // 文章详情
            case R.id.textView_sci_article:
                ARouter.getInstance().build("/app/aticle")
                        .withString("jid", jid)
                        .navigation();

                break;
            case R.id.textView_sci_chatview:
                // Chat opens only for a logged-in user; otherwise a dialog asks whether to log in.
                if (LoginPrefs.isLoggedIn()) {
                    ARouter.getInstance().build("/app/chatview")
                            .withString("jid", jid)
                            .navigation();
                } else {
                    AppUtils.showConfirmDialog(activity, "此功能需要登录,是否去登录?");
                }
                break;
            default:
                break;
        }
    }

}
