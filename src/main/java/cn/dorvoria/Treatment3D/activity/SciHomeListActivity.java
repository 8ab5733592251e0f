/*
 * Shows a paged list of journals in the RecyclerView that RecyclerListActivity provides.
 * Pull-to-refresh sets page to 1, and an idle scroll that ends on the last item raises page by
 * one; both then call loadData, which fetches that page and replaces the list for page 1 or
 * appends to it otherwise. The progress dialog shown at the end of initViews, the loadingMore flag
 * and the refresh spinner are all cleared by either callback. page and loadingMore are shared by
 * the listeners and the callbacks.
 */
package cn.dorvoria.Treatment3D.activity;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.SciAdapter;
import cn.dorvoria.Treatment3D.bean.SciInfo;
import cn.dorvoria.Treatment3D.custorm.ListDividerDecoration;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.HttpHelper.ResultListener;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * 期刊列表
 */
@Route(path = "/app/scilist")
public class SciHomeListActivity extends RecyclerListActivity {

    private SwipeRefreshLayout refreshLayout;

    private List<SciInfo> sciList = new ArrayList<>();
    private SciAdapter adapter;
    /**
     * 1-based page most recently requested; it is lowered again after a failed or empty later
     * page.
     */
    private int page = 1;

    /**
     * Keeps repeated idle events at the bottom from sending more than one next-page request at a
     * time.
     */
    private boolean loadingMore = false;
    private LinearLayoutManager layoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sci_list;
    }

    @Override
    protected String getUmengName() {
        return "期刊首页";
    }

    @Override
    protected void initViews() {
        // super.initViews runs first, before getRecyclerView is used below.
        super.initViews();

        refreshLayout = findTypedView(R.id.swipe_refresh_layout);

        refreshLayout.setColorSchemeResources(R.color.app_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }
        });

        adapter = new SciAdapter(sciList);
        layoutManager = new LinearLayoutManager(this);
        getRecyclerView().setLayoutManager(layoutManager);
        getRecyclerView().setAdapter(adapter);
        getRecyclerView().addItemDecoration(new ListDividerDecoration(this, 0, 5, ContextCompat.getColor(this, R.color.gray)));

        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 滑到底部且当前未在加载时，加载下一页
                        if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                            if (!loadingMore) {
                                loadingMore = true;
                                page++;
                                loadData();
                            }
                        }
                        break;
                }
            }
        });

        progressDialog.show();
    }

    @Override
    protected void loadData() {
        String url = String.format(ApiUrls.journalListPagedUrl, page);
        // The callbacks go by the page this request asked for, not by the page at their time.
        final int requestedPage = page;
        HttpHelper.getInstance().getJsonMaybeDecrypt(url, null, false, new ResultListener() {

            @Override
            public void onSuccess2(String result) {
                // The dialog, loadingMore and spinner are cleared before parsing, so they clear
                // whatever the response holds.
                progressDialog.dismiss();
                loadingMore = false;
                refreshLayout.setRefreshing(false);

                List<SciInfo> data = JsonUtil.fromJsonResultList(result, SciInfo.class);
                if (data != null) {
                    // Page 1 replaces the list, as on a refresh; later pages append.
                    if (requestedPage == 1) {
                        sciList.clear();
                    }
                    // An empty later page is the end of the list: the next scroll asks for it again.
                    if (data.isEmpty() && page == requestedPage && page > 1) page--;
                    sciList.addAll(data);
                    adapter.notifyDataSetChanged();
                } else {
                    // A null parse result leaves the list unchanged and only toasts "已加载全部".
                    ToastUtil.showToast("已加载全部");
                }
            }

            @Override
            public void onError2(String errorMsg) {
                progressDialog.dismiss();
                refreshLayout.setRefreshing(false);
                loadingMore = false;
                // The failed page is asked for again by the next scroll to the bottom.
                if (page == requestedPage && page > 1) page--;
                ToastUtil.showToast(errorMsg);
            }
        });
    }

    @Override
    public String getListTitle() {
        return "期刊";
    }
}
