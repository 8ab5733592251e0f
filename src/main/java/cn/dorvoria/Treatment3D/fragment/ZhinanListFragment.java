/*
 * Shows a paged list of guide entries with pull-to-refresh and load-more on scroll. initViews
 * reads the arguments, wires the refresh and scroll listeners, and attaches the adapter to the
 * shared items list. Each call to loadData requests the current page and picks one of two
 * endpoints by type. Both callbacks replace items for page 1 and append for later pages. isLoading
 * stops the scroll listener from starting a second next-page load until a callback clears it, and
 * on error the page counter is stepped back so the same page is asked for again.
 */
package cn.dorvoria.Treatment3D.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.GuideAlternatingAdapter;
import cn.dorvoria.Treatment3D.bean.ZhinanListInfo;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhinanListFragment extends android.support.v4.app.Fragment {
    private Context context;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    private boolean isLoading;//表示是否正在加载
    private LinearLayout progressLayout;
    private List<ZhinanListInfo> items;
    private GuideAlternatingAdapter adapter;
    /**
     * 1-based number of the page the next loadData call requests.
     */
    private int page = 1;
    /**
     * 10 selects the id-based endpoint, 1 adds aid to the home endpoint, and any other value uses
     * the home endpoint without aid.
     */
    private int type;
    private String aid;
    private String targetId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), null);
        // The views and adapter must exist before loadData, because its callbacks write to them.
        initViews(view);
        loadData();
        return view;
    }

    protected int getLayoutId() {
        return R.layout.fragment_pager_list_view;
    }


    protected void initViews(View rootView) {
        // The fragment must be given an arguments Bundle. Missing keys fall back to "" or 0.
        Bundle bundle = getArguments();
        aid = bundle.getString("aid", "");
        type = bundle.getInt("type", 0);
        targetId = bundle.getString("id", "");
        progressLayout = rootView.findViewById(R.id.progress);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the success callback clear the old items before adding
                // the new ones.
                page = 1;
                loadData();
            }
        });
        items = new ArrayList();
        recyclerView = rootView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 停止滑动时检查是否需要加载下一页
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // This fires only when scrolling stops with the last item visible. For
                        // example, with 10 items and last visible position 9 (10 - 1), page goes
                        // from 1 to 2 and the next page is fetched.
                        if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1 && !isLoading) {
                            isLoading = true;
                            page++;
                            loadData();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        adapter = new GuideAlternatingAdapter(items);
        recyclerView.setAdapter(adapter);
    }

    protected void loadData() {
        // The callbacks go by the page this request asked for, not by the page at their time.
        final int requestedPage = page;
        // The id-based endpoint puts targetId into guideListUrl and asks for 10 entries per page.
        if (type == 10) {// type 为 10 时按 id 请求列表
            Map<String, String> params = new HashMap();
            params.put("page", "" + page);
            params.put("page_size", "" + 10);//指定条数文章
            HttpHelper.getInstance().getJson(String.format(ApiUrls.guideListUrl, targetId), params, new HttpHelper.ResultListener() {
                @Override
                public void onSuccess2(String result) {
                    isLoading = false;
                    List<ZhinanListInfo> zhinanList = JsonUtil.fromJsonResultList(result, ZhinanListInfo.class);
                    // A null list leaves the items shown as they were and only shows a toast.
                    if (zhinanList != null) {
                        if (requestedPage == 1)
                            items.clear();
                        items.addAll(zhinanList);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast("数据解析异常,请稍候再试!");
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    progressLayout.setVisibility(View.GONE);
                }

                @Override
                public void onError2(String error) {
                    // isLoading is cleared first so that the next idle scroll can retry. For
                    // example, if page 3 fails while page is still 3, it drops to 2, and the next
                    // scroll raises it to 3 again. If a refresh has since set page to 1, it is
                    // left alone.
                    isLoading = false;
                    // The failed page is asked for again by the next scroll to the end.
                    if (page == requestedPage && page > 1) page--;
                    ToastUtil.showToast(error);
                    swipeRefreshLayout.setRefreshing(false);
                    progressLayout.setVisibility(View.GONE);
                }
            });
        } else {
            Map<String, String> params = new HashMap();
            params.put("page", "" + page);
            // The home endpoint always sends class 0, and aid only when type is 1.
            params.put("class", "0");
            if (type == 1) {
                params.put("aid", aid);
            }
            HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.guideLineHomeUrl, params, false, new HttpHelper.ResultListener() {
                @Override
                public void onSuccess2(String result) {
                    isLoading = false;
                    List<ZhinanListInfo> zhinanList = JsonUtil.fromJsonResultList(result, ZhinanListInfo.class);
                    if (zhinanList != null) {
                        if (requestedPage == 1)
                            items.clear();
                        items.addAll(zhinanList);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast("数据解析异常,请稍候再试!");
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    progressLayout.setVisibility(View.GONE);
                }

                @Override
                public void onError2(String error) {
                    isLoading = false;
                    // The failed page is asked for again by the next scroll to the end.
                    if (page == requestedPage && page > 1) page--;
                    ToastUtil.showToast(error);
                    swipeRefreshLayout.setRefreshing(false);
                    progressLayout.setVisibility(View.GONE);
                }
            });
        }
    }

}
