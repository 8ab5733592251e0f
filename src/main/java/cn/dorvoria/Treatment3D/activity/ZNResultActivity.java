/*
 * Lists guideline search results for the routed keyword, one page at a time. loadData posts the
 * keyword and pageNumber. Page 1 replaces the list, and later pages are appended to it. Pulling
 * down resets to page 1, and stopping the scroll on the last row asks for the next page. The
 * loadingMore flag blocks a second page request while one is in flight. An error steps pageNumber
 * back only if it still points at the failed page.
 */
package cn.dorvoria.Treatment3D.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.GuideAlternatingAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.ZhinanListInfo;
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
 * 指南搜索结果页面
 */
@Route(path = "/app/znresult")
public class ZNResultActivity extends BaseActivity implements View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    private TextView titleView;
    private LinearLayout progressLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private GuideAlternatingAdapter adapter;
    /**
     * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged.
     */
    private ArrayList<ZhinanListInfo> resultList;
    /**
     * Set before a next-page request and cleared in both callbacks, so a failure does not block
     * paging for good.
     */
    private boolean loadingMore;
    /**
     * The page the next request asks for. It starts at 1, goes up by one per scroll-triggered
     * load, and is reset to 1 by pull-to-refresh.
     */
    private int pageNumber = 1;
    public String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_znresult;
    }

    @Override
    protected String getUmengName() {
        return "指南搜索结果页";
    }

    @Override
    protected void initViews() {
        refreshLayout = findTypedView(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.app_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the success callback clear the old rows before adding
                // the new ones.
                pageNumber = 1;
                loadData();
            }
        });
        findTypedView(R.id.tv_cancel).setOnClickListener(this);
        titleView = findTypedView(R.id.tv_title);
        // For example, the keyword abc gives the title "abc" followed by the 的搜索结果 suffix.
        titleView.setText("\"" + keyword + "\"的搜索结果");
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
                        // Fires only when the last adapter row is visible and no page load is
                        // running. For example, with 20 rows, showing index 19 asks for pageNumber
                        // + 1.
                        if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1 && !loadingMore) {
                            loadingMore = true;
                            // An error rolls pageNumber back, so the next attempt asks for the
                            // same page again.
                            pageNumber++;
                            loadData();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        resultList = new ArrayList<>();
        adapter = new GuideAlternatingAdapter(resultList);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        // The page is sent as a decimal string, for example "2".
        params.put("page", "" + pageNumber);
        // The callbacks go by the page this request asked for, not by the page at their time.
        final int requestedPage = pageNumber;
        HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.guideLineIndexUrl, params, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String responseString) {
                loadingMore = false;
                // This local list hides the field of the same name, which is why the field is
                // reached through ZNResultActivity.this.
                List<ZhinanListInfo> resultList = JsonUtil.fromJsonResultList(responseString, ZhinanListInfo.class);
                // null marks a reply that could not be parsed, while an empty list is a valid
                // reply with no rows.
                if (resultList == null) {
                    ToastUtil.showToast("数据解析异常,请稍后再试");
                } else {
                    if (resultList.size() == 0) {
                        // An empty first page means no results at all. An empty later page means
                        // the end of the list, and pageNumber stays where it is.
                        if (requestedPage == 1) {
                            ToastUtil.showToast("暂无数据");
                        } else {
                            ToastUtil.showToast("没有更多资讯");
                        }
                    } else {
                        if (requestedPage == 1) {
                            ZNResultActivity.this.resultList.clear();
                        }
                        ZNResultActivity.this.resultList.addAll(resultList);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Both loading indicators are hidden on every outcome of the success path.
                progressLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError2(String errorMessage) {
                loadingMore = false;
                // Example: page 3 fails while pageNumber is still 3, so it drops to 2. If a
                // refresh has already reset it to 1, it is left alone, and page 1 is never stepped
                // below.
                if (pageNumber == requestedPage && pageNumber > 1) pageNumber--;
                refreshLayout.setRefreshing(false);
                progressLayout.setVisibility(View.GONE);
                // An error whose text equals the empty-result notice is not shown as a toast.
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
