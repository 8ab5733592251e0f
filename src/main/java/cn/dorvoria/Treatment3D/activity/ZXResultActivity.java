/*
 * Lists news search results for the routed keyword in pages. loadData posts searchWord and
 * pageNumber. Page 1 replaces the list, and later pages are appended. Pull-to-refresh goes back to
 * page 1, and stopping the scroll on the last row loads the next page, guarded by loadingMore. The
 * callbacks read pageNumber as it is when the reply arrives. An error steps pageNumber back by one
 * while it is above 1.
 */
package cn.dorvoria.Treatment3D.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.NewsAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.NewsInfo;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯搜索结果页面
 */
@Route(path = "/app/zxresult")
public class ZXResultActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private NewsAdapter adapter;
    /**
     * Shared with NewsAdapter, so results are added to it in place and the adapter is then
     * notified.
     */
    private List<NewsInfo> newsList;
    public String keyword;
    private TextView titleView;
    /**
     * Blocks a second scroll-triggered request until the current one answers, on success or on
     * error.
     */
    private boolean loadingMore;
    /**
     * The page the next request asks for. It starts at 1, goes up per scroll load, and is reset by
     * refresh.
     */
    private int pageNumber = 1;
    private LinearLayout progressLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zxresult;
    }

    @Override
    protected String getUmengName() {
        return "资讯搜索结果页";
    }

    @Override
    protected void initViews() {
        refreshLayout = findTypedView(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.app_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to page 1, so the next success clears newsList before adding.
                pageNumber = 1;
                loadData();
            }
        });
        findTypedView(R.id.tv_cancel).setOnClickListener(this);
        progressLayout = findTypedView(R.id.Progress_search);
        recyclerView = findTypedView(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://停止滚动
                        // Example: with 10 rows, index 9 visible and no load running, pageNumber
                        // goes from 1 to 2 and loadData runs.
                        if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1 && !loadingMore) {
                            loadingMore = true;
                            // An error rolls the number back, so the next try asks for the same
                            // page again.
                            pageNumber++;
                            loadData();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        titleView = findTypedView(R.id.tv_title);
        // The header shows the bare keyword.
        titleView.setText(keyword);
        newsList = new ArrayList<>();
        adapter = new NewsAdapter(newsList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        // The news endpoint takes the keyword as searchWord, with page as a decimal string.
        params.put("searchWord", keyword);
        params.put("page", "" + pageNumber);
        HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.newsSearchUrl, params, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String resultString) {
                loadingMore = false;
                List<NewsInfo> newsData = JsonUtil.fromJsonResultList(resultString, NewsInfo.class);
                if (newsData == null) {
                    ToastUtil.showToast("数据解析异常,请稍候再试!");
                } else {
                    if (newsData.size() == 0) {
                        // pageNumber is read when the reply arrives, so this check follows the
                        // current value, not necessarily the page that was requested.
                        if (pageNumber == 1) {
                            ToastUtil.showToast("暂无数据");
                        } else {
                            ToastUtil.showToast("没有更多资讯");
                        }
                    } else {
                        if (pageNumber == 1) {
                            newsList.clear();
                        }
                        // Later pages are appended after the rows already shown.
                        newsList.addAll(newsData);
                        adapter.notifyDataSetChanged();
                    }
                }
                progressLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError2(String errorMessage) {
                loadingMore = false;
                // Example: a failed page 4 sets pageNumber back to 3, so the next scroll asks for
                // 4 again. At 1 it stays at 1.
                if (pageNumber > 1) pageNumber--;
                progressLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                // An error carrying the same text as the empty-result notice is not shown.
                if (!errorMessage.equals("暂无数据")) {
                    ToastUtil.showToast(errorMessage);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }
}
