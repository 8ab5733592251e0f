/*
 * Builds the tools tab: a fixed set of eight tool entries followed by a paged news list, both
 * rendered by one HomeAdapter. initViews creates both lists, fills the tools, and wires
 * pull-to-refresh, which resets page to 1, and scroll-to-bottom, which increments page, into
 * loadData. loadData requests the current page; page 1 replaces the news list and later pages
 * append to it. isLoading guards only the scroll trigger, and both callbacks clear it.
 */
package cn.dorvoria.Treatment3D.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.HomeAdapter;
import cn.dorvoria.Treatment3D.base.BaseFragment;
import cn.dorvoria.Treatment3D.bean.FunctionInfo;
import cn.dorvoria.Treatment3D.bean.NewsInfo;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ToolsFragment extends BaseFragment {
    /**
     * Shared with the adapter and changed in place, so notifyDataSetChanged is enough to redraw.
     */
    private ArrayList<NewsInfo> newsList;
    private List<FunctionInfo> functions;

    private HomeAdapter adapter;
    private String url;
    private LinearLayoutManager layoutManager;
    /**
     * 1-based number of the news page to request next; loadData reads it when the request starts.
     */
    private int page = 1;
    /**
     * Set only by the scroll listener and cleared by both callbacks; refresh does not check it.
     */
    private boolean isLoading;

    private LinearLayout progressLayout;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Adds the entries in the order the adapter receives them; the first five need no login and
     * the last three do.
     */
    private void initFunctions() {
        FunctionInfo info1 = new FunctionInfo();
        info1.name = "超适应症";
        info1.pic_resource = R.mipmap.tool_syz;
        info1.is_need_login = false;
        functions.add(info1);

        FunctionInfo info2 = new FunctionInfo();
        info2.name = "医学公式";
        info2.pic_resource = R.mipmap.tool_gsq;
        info2.is_need_login = false;
        functions.add(info2);

        FunctionInfo info3 = new FunctionInfo();
        info3.name = "指南";
        info3.pic_resource = R.mipmap.tool_zn;
        info3.is_need_login = false;
        functions.add(info3);

        FunctionInfo info4 = new FunctionInfo();
        info4.name = "医学词典";
        info4.pic_resource = R.mipmap.tool_cd;
        info4.is_need_login = false;
        functions.add(info4);

        FunctionInfo info5 = new FunctionInfo();
        info5.name = "期刊";
        info5.pic_resource = R.mipmap.tool_qk;
        info5.is_need_login = false;
        functions.add(info5);

        FunctionInfo info6 = new FunctionInfo();
        info6.name = "国自然";
        info6.pic_resource = R.mipmap.tool_gzr;
        info6.is_need_login = true;
        functions.add(info6);

        FunctionInfo info7 = new FunctionInfo();
        info7.name = "统计向导";
        info7.pic_resource = R.mipmap.tool_tj;
        info7.is_need_login = true;
        functions.add(info7);

        FunctionInfo info8 = new FunctionInfo();
        info8.name = "样本量计算";
        info8.pic_resource = R.mipmap.tool_ybl;
        info8.is_need_login = true;
        functions.add(info8);
    }

    @Override
    protected void loadData() {
        url = String.format(ApiUrls.newsListUrl, page);
        // The callbacks go by the page this request asked for, not by the page at their time.
        final int requestedPage = page;
        HttpHelper.getInstance().getJsonMaybeDecrypt(url, null, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String response) {
                isLoading = false;
                List<NewsInfo> list = JsonUtil.fromJsonResultList(response, NewsInfo.class);
                if (list != null) {
                    if (list.size() != 0) {
                        // Page 1 replaces the list, so a refresh drops older pages instead of
                        // appending to them.
                        if (requestedPage == 1) {
                            newsList.clear();
                        }
                        newsList.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page leaves the list as it is and only shows a toast.
                        ToastUtil.showToast("没有更多数据!");
                    }
                } else {
                    ToastUtil.showToast("数据解析异常,请稍候再试!");
                }
                // Both loading indicators are cleared on every success, including the empty and
                // unparsable cases.
                refreshLayout.setRefreshing(false);
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError2(String msg) {
                // The decrement below applies only if page still equals the failed page, since a
                // refresh in between sets it to 1, and never below 1. For example, page 3 fails,
                // page drops to 2, and the next scroll asks for 3 again.
                isLoading = false;
                // The failed page is asked for again by the next scroll to the bottom.
                if (page == requestedPage && page > 1) page--;
                ToastUtil.showToast(msg);
                refreshLayout.setRefreshing(false);
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_second;
    }

    @Override
    protected void initViews(View view) {
        progressLayout = findTypedView(R.id.ll_layout);
        refreshLayout = findTypedView(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.app_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the response clear the list before adding rows.
                page = 1;
                loadData();
            }
        });

        recyclerView = findTypedView(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // 滑动到底部时加载下一页
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Fires only when scrolling stops with the adapter's last row visible;
                        // with 8 rows that means last visible position 7, which equals 8 - 1.
                        int lastItemPos = layoutManager.findLastVisibleItemPosition();
                        if (lastItemPos == layoutManager.getItemCount() - 1 && !isLoading) {
                            // The flag is set before the request so another idle event while
                            // waiting cannot advance page twice.
                            isLoading = true;
                            page++;
                            loadData();
                        }
                        break;
                }
            }
        });
        // Both lists exist before the adapter is built and stay the same instances, so loadData's
        // in-place edits reach the adapter.
        newsList = new ArrayList<>();
        functions = new ArrayList<>();
        initFunctions();
        adapter = new HomeAdapter(context, newsList, functions);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected String getUmengName() {
        return "医学工具页面";
    }
}
