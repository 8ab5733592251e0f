/*
 * Lists literature for one target id, taken from the id argument, ten items per page, and only for
 * a logged-in user. onCreateView inflates the layout, wires the views and loads page 1 straight
 * away; pull-to-refresh reloads page 1 and notifies refreshListener when one is set, and stopping
 * a scroll on the last row loads the next page. Page 1 replaces the list, later pages append to
 * it, and a failed later page rolls page back so the next scroll asks for it again. When the user
 * is not logged in, loadData sends no request and shows a login prompt in the empty view instead.
 */
package cn.dorvoria.Treatment3D.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.adapter.LiteratureListAdapter;
import cn.dorvoria.Treatment3D.bean.WenxianBean;
import cn.dorvoria.Treatment3D.callback.RefreshListener;
import cn.dorvoria.Treatment3D.custorm.ListDividerDecoration;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.LoginPrefs;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文献fragment
 */
public class LiteratureFragment extends Fragment {
    private String targetId;

    private LinearLayout progressLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RefreshListener refreshListener;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;

    /**
     * One-based page number of the latest request.
     */
    private int page = 1;
    /**
     * Set only by the scroll listener and cleared by both callbacks, so it blocks a second
     * next-page load while one is pending.
     */
    private boolean loading;
    private List<WenxianBean> items;
    private LiteratureListAdapter adapter;
    /**
     * Set in onAttach, which runs before onCreateView, so initViews can use it for the divider and
     * the layout manager.
     */
    private Context context;

    protected int getLayoutId() {
        return cn.dorvoria.Treatment3D.R.layout.fragment_pager_list_view;
    }

    protected void initViews(View view) {
        // Substituted into the literature URL format on every request.
        targetId = getArguments().getString("id");
        progressLayout = view.findViewById(cn.dorvoria.Treatment3D.R.id.progress);
        emptyView = view.findViewById(cn.dorvoria.Treatment3D.R.id.empty_view);
        refreshLayout = view.findViewById(cn.dorvoria.Treatment3D.R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(cn.dorvoria.Treatment3D.R.color.app_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();

                // Called after the page-1 reload has been started, and only when a listener is
                // set.
                if (null != refreshListener) {
                    refreshListener.onRefresh();
                }

            }
        });

        items = new ArrayList<>();
        recyclerView = view.findViewById(cn.dorvoria.Treatment3D.R.id.recyclerView);
        recyclerView.addItemDecoration(new ListDividerDecoration(context, 0,
                1, ContextCompat.getColor(context, cn.dorvoria.Treatment3D.R.color.gray)));
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // No end-of-data flag is kept here, so every stop on the last row asks for
                        // the next page, even after a short or empty one.
                        if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                            if (!loading) {
                                // Set before loadData so a further idle event cannot start another
                                // page while this one is pending.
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
        });
        adapter = new LiteratureListAdapter(items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), null);
        initViews(view);
        // The first load starts inside onCreateView, before the view is returned to the fragment
        // manager.
        loadData();
        return view;
    }

    protected void loadData() {
        // This branch also stops the refresh spinner, so a pull-to-refresh while logged out ends
        // here.
        if (!LoginPrefs.isLoggedIn()) {
            progressLayout.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("您需登录才能查看");
        } else {
            // Ten items per page; the page number is sent as a string.
            String url = String.format(ApiUrls.literatureByIdListUrl, targetId);
            Map<String, String> map = new HashMap<>();
            map.put("page", "" + page);
            map.put("page_size", "10");
            emptyView.setVisibility(View.GONE);
            // The callbacks go by the page this request asked for, not by the page at their time.
            final int requestedPage = page;
            HttpHelper.getInstance().getJson(url, map, new HttpHelper.ResultListener() {
                @Override
                public void onSuccess2(String result) {
                    progressLayout.setVisibility(View.GONE);
                    loading = false;
                    List<WenxianBean> recentBeanList = JsonUtil.fromJsonResultList(result, WenxianBean.class);
                    if (recentBeanList != null) {
                        // An empty page 1 clears the list and shows the empty text; an empty later
                        // page just appends nothing.
                        if (requestedPage == 1) {
                            items.clear();
                            if (recentBeanList.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.setText("暂无文献列表");
                            }
                        }
                        items.addAll(recentBeanList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // When parsing fails the existing rows are kept and only a toast is shown.
                        emptyView.setVisibility(View.GONE);
                        ToastUtil.showToast("数据解析异常,请稍候再试!");
                    }

                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onError2(String message) {
                    progressLayout.setVisibility(View.GONE);
                    // Worked example: if page 4 fails while page is still 4, it steps back to 3; a
                    // page-1 failure leaves page at 1, and a page already moved by a refresh stays
                    // as it is.
                    loading = false;
                    // The failed page is asked for again by the next scroll to the bottom.
                    if (page == requestedPage && page > 1) page--;
                    ToastUtil.showToast(message);
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

}
