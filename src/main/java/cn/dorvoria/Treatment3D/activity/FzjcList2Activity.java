/*
 * Lists exam items either under a category route or for a search keyword, and opens the detail
 * screen for a tapped item. setupList creates the shared items list and its adapter. loadData then
 * fetches a page, by GET with route or by POST with keyword, and appends the result to that list,
 * clearing it first when page is 1. In the keyword branch, the page size decides whether more
 * pages may load.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.dorvoria.Treatment3D.adapter.ExamList2Adapter;
import cn.dorvoria.Treatment3D.base.BaseListActivity;
import cn.dorvoria.Treatment3D.bean.FzjcList2Bean;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FzjcListActivity opens this route for leaf categories with route and name; FzjcSearchActivity
 * opens it with keyword and name.
 */
@Route(path = "/app/fujzlist2")
public class FzjcList2Activity extends BaseListActivity {
    // Filled from intent extras by the generated ARouter injector
    public String route;
    public String name;
    public String keyword;
    /**
     * The same list instance is handed to the adapter in setupList; the callbacks mutate it in
     * place and then notify the adapter.
     */
    private List<FzjcList2Bean> items;

    private ExamList2Adapter adapter;

    @Override
    protected String getUmengName() {
        return "辅助检查3级列表";
    }

    @Override
    protected boolean isRefreshEnabled() {
        // Pull-to-refresh is off, so page 1 is loaded only when paging starts.
        return false;
    }

    @Override
    protected void loadData() {
        // Browse by route when one was given, otherwise search by keyword
        if (route != null) {
            Map<String, String> props = new HashMap<>();
            // page comes from BaseListActivity and is sent as a string; the route branch asks for
            // a fixed 20 rows and does not call setLoadMoreEnabled.
            props.put("page", "" + page);
            props.put("page_size", "20");
            props.put("route", route);
            HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.examListUrl, props, true, new HttpHelper.ResultListener() {
                @Override
                public void onSuccess2(String response) {
                    // Cleared on both success and error so the base list can request another page.
                    loadingMore = false;
                    progressDialog.dismiss();
                    List<FzjcList2Bean> tempItems = JsonUtil.fromJsonResultList(response, FzjcList2Bean.class);
                    // On page 1 the list is emptied before appending, so a first load replaces any
                    // earlier rows instead of duplicating them.
                    if (page == 1) {
                        items.clear();
                    }
                    items.addAll(tempItems);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError2(String response) {
                    loadingMore = false;
                    progressDialog.dismiss();
                    ToastUtil.showToast(response);
                }
            });
        } else {
            Map<String, String> props = new HashMap<>();
            props.put("page", "" + page);
            props.put("page_size", "" + pageSize);
            props.put("keyword", keyword);
            // The search uses POST with the keyword in the body map, unlike the GET used for route
            // browsing.
            HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.examSearchUrl, props, true, new HttpHelper.ResultListener() {
                @Override
                public void onSuccess2(String response) {
                    loadingMore = false;

                    progressDialog.dismiss();
                    List<FzjcList2Bean> tempItems = JsonUtil.fromJsonResultList(response, FzjcList2Bean.class);
                    if (page == 1) {
                        items.clear();
                    }

                    // A short page means the end was reached: with pageSize 20 and 15 results,
                    // load-more is turned off; with exactly 20 it stays on, and the next page may
                    // come back empty.
                    if (tempItems.size() < pageSize) {
                        setLoadMoreEnabled(false);
                    } else {
                        setLoadMoreEnabled(true);
                    }
                    items.addAll(tempItems);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError2(String response) {
                    loadingMore = false;
                    progressDialog.dismiss();
                    ToastUtil.showToast(response);
                }
            });
        }


    }

    @Override
    protected void setupList() {
        // Stops any refresh spinner, since refreshing is disabled for this screen.
        swipeRefreshLayout.setRefreshing(false);

        // The dialog is dismissed only by the loadData callbacks.
        progressDialog.show();
        items = new ArrayList<>();

        // name is either the category name or the quoted-keyword label built by
        // FzjcSearchActivity.
        titleText.setText(name);

        adapter = new ExamList2Adapter(items);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the item's Chinese name and id; FzjcDetialActivity uses the id to fetch
                // the detail and the name as its title.
                ARouter.getInstance().build("/app/fzjcdetial")
                        .withString("name", items.get(position).name_cn)
                        .withString("id", items.get(position).id)
                        .navigation();

            }
        });

    }


}
