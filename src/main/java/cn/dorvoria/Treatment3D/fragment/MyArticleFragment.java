/*
 * Paged list of the user's literature entries. loadData builds the page url and fetches JSON; a
 * page-1 reply replaces the list and later pages are appended. Pull-to-refresh resets to page 1,
 * and scroll-to-end asks for the next page. hasMore and loading gate paging and are updated in the
 * request callbacks. When the user is not logged in, no request is made and the list is cleared
 * under a login prompt. BaseFragment calls loadData after each onCreateView, so the first page
 * loads as soon as the view exists.
 */
package cn.dorvoria.Treatment3D.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.LiteratureListAdapter;
import cn.dorvoria.Treatment3D.base.BaseFragment;
import cn.dorvoria.Treatment3D.bean.WenxianBean;
import cn.dorvoria.Treatment3D.custorm.ListDividerDecoration;
import cn.dorvoria.Treatment3D.callback.RefreshListener;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.LoginPrefs;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyArticleFragment extends BaseFragment {
    private LinearLayout progressLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LiteratureListAdapter adapter;
    /**
     * The adapter holds this same list, which is cleared and appended in place, so
     * notifyDataSetChanged is enough to show changes.
     */
    private List<WenxianBean> articles;
    private RefreshListener refreshListener;
    private TextView emptyView;
    private int page = 1;
    /**
     * Starts false, so scrolling loads nothing more until a reply of at least 10 items has
     * arrived.
     */
    protected boolean hasMore;
    /**
     * Set when a scroll asks for the next page and cleared by either callback; it blocks a second
     * scroll request while one is pending.
     */
    private boolean loading;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pager_list_view;
    }

    @Override
    protected void initViews(View view) {
        progressLayout = findTypedView(R.id.progress);
        emptyView = findTypedView(R.id.empty_view);
        swipeRefreshLayout = findTypedView(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Reset before loadData so the request asks for page 1 and its reply replaces the
                // list.
                page = 1;
                loadData();
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
        articles = new ArrayList<>();

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new ListDividerDecoration(context,
                0, 1, ContextCompat.getColor(context,
                R.color.gray)));
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (hasMore) {
                    //滚动停止并且加载不在加载状态
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // Fires when scrolling stops with the last row visible. For example,
                            // after one full page of 10 items the last position is 9; page then
                            // goes from 1 to 2.
                            if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1 && !loading) {
                                //正在加载中
                                loading = true;
                                page++;
                                loadData();
                            }
                            break;
                    }
                }
            }
        });
        adapter = new LiteratureListAdapter(articles);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Logged-out users get an empty list and a prompt; no request is sent and page keeps its
        // value.
        if (!LoginPrefs.isLoggedIn()) {
            progressLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("您需登录才能查看");
            articles.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        // literatureListUrl is a format string that takes the page number.
        String url = String.format(
                ApiUrls.literatureListUrl,
                page);
        emptyView.setVisibility(View.GONE);
        // The callbacks go by the page this request asked for, not by the page at their time.
        final int requestedPage = page;
        HttpHelper.getInstance().getJson(
                url,
                null,
                new HttpHelper.ResultListener() {
                    @Override
                    public void onSuccess2(String result) {
                        loading = false;
                        // A null result is treated as a parse failure; an empty list is a valid,
                        // empty page.
                        List<WenxianBean> list = JsonUtil.fromJsonResultList(result, WenxianBean.class);
                        if (list != null) {
                            // Fewer than 10 items marks the last page: 7 items sets hasMore false,
                            // while exactly 10 keeps paging even if the next page comes back
                            // empty.
                            if (list.size() < 10) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            // Only a page-1 reply clears old entries, so a refresh replaces the
                            // list and later pages append to it.
                            if (requestedPage == 1) {
                                articles.clear();
                                // The empty message appears only for an empty first page; an empty
                                // later page leaves the list as it was.
                                if (list.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    emptyView.setText("您还未下载文献！");
                                }
                            }
                            articles.addAll(list);
                            adapter.notifyDataSetChanged();

                        } else {
                            // On a parse failure the list keeps its previous entries and only a
                            // toast is shown.
                            emptyView.setVisibility(View.GONE);
                            ToastUtil.showToast("数据解析异常,请稍候再试!");
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        progressLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError2(String error) {
                        // Both callbacks clear loading, so scroll paging can resume after any
                        // reply.
                        loading = false;
                        // The failed page is asked for again by the next load-more.
                        if (page == requestedPage && page > 1) page--;
                        ToastUtil.showToast(error);
                        swipeRefreshLayout.setRefreshing(false);
                        progressLayout.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected String getUmengName() {
        // The class's simple name is the analytics page name, so it is never empty and tracking
        // always runs.
        return MyArticleFragment.class.getSimpleName();
    }

}
