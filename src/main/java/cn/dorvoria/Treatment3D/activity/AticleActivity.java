/*
 * Lists the articles of one journal, whose id arrives as the "jid" extra, with pull-to-refresh and
 * loading of more pages on scroll. The page field drives both paths. Refresh resets it to 1, and
 * reaching the bottom while idle increments it, and each path then calls loadData. The response
 * callback replaces the list on page 1 and appends on later pages. The loading flag keeps a second
 * bottom-scroll request from starting while one is still in progress. The empty view appears only
 * when page 1 returns nothing.
 */
package cn.dorvoria.Treatment3D.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.ArticleAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.AticleInfo;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：通过杂志获取文章
 */
@Route(path = "/app/aticle")
public class AticleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shown until the first response arrives and hidden by either callback; nothing here shows it
     * again.
     */
    private LinearLayout loadingLayout;

    private SwipeRefreshLayout refreshLayout;
    private ListView articleList;

    /**
     * The same list instance is handed to the adapter, so clearing or appending here followed by
     * notifyDataSetChanged updates the ListView.
     */
    private List<AticleInfo> articles;
    private ArticleAdapter articleAdapter;

    private TextView emptyView;

    private String journalId;
    /**
     * This is the page number sent to the server and starts at 1; it is changed before loadData
     * runs, never inside it.
     */
    private int page = 1;
    /**
     * Set only by the scroll path and cleared in both callbacks, so a pull-to-refresh does not
     * block the next scroll-triggered load.
     */
    private boolean loading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_listaticle;
    }

    @Override
    protected String getUmengName() {
        return "AticleActivity";
    }

    @Override
    protected void initViews() {
        journalId = getIntent().getStringExtra("jid");
        loadingLayout = findViewById(R.id.ll_pro_wenzhang);
        findViewById(R.id.img_back).setOnClickListener(this);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        articleList = findViewById(R.id.lv_aticle);
        emptyView = findViewById(R.id.empty_article);
        articles = new ArrayList<AticleInfo>();
        articleAdapter = new ArticleAdapter(articles, this);
        articleList.setAdapter(articleAdapter);
        refreshLayout.setColorSchemeResources(R.color.app_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {//下拉刷新

            @Override
            public void onRefresh() {
                // Resetting to 1 makes onSuccess2 clear the old rows instead of appending.
                page = 1;
                loadData();
            }
        });
        articleList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // This fires only when scrolling stops with the last row visible; for 20
                        // loaded rows, position 19 must be on screen.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            if (!loading) {
                                loading = true;
                                page++;
                                loadData();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    @Override
    protected void loadData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mzid", journalId);
        // The page number is sent as text, for example "2" for the second page.
        map.put("page", page + "");
        cancelable = HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.journalArticleListUrl, map, false, new HttpHelper.ResultListener() {

            @Override
            public void onSuccess2(String response) {
                loading = false;
                List<AticleInfo> infos = JsonParser.parseArticleList(response);
                if (infos != null && infos.size() > 0) {
                    // Page 1 replaces the contents, so a refresh does not duplicate rows; later
                    // pages append.
                    if (page == 1) {
                        articles.clear();
                    }
                    articles.addAll(infos);
                    articleAdapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.GONE);
                }else if (page == 1){
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Both the spinner and the refresh indicator are cleared on success, whether or
                // not rows came back.
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError2(String response) {
                loading = false;
                // The failed page is asked for again by the next scroll to the bottom.
                if (page > 1) page--;
                loadingLayout.setVisibility(View.GONE);
                ToastUtil.showToast(response);
                refreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

        }
    }
}
