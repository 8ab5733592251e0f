/*
 * Shows one level of the auxiliary-exam category tree for a given route, paging through it with
 * the base list's page and pageSize. Results are appended to the list created in setupList. A tap
 * on a non-leaf row reopens this same screen one level deeper, and a tap on a leaf row opens
 * FzjcList2Activity for that route.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.dorvoria.Treatment3D.adapter.ExamListAdapter;
import cn.dorvoria.Treatment3D.base.BaseListActivity;
import cn.dorvoria.Treatment3D.bean.FzjcListBean;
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
 * This screen is opened by FzjcSearchActivity and by itself for non-leaf rows, always with a route
 * and name.
 */
@Route(path = "/app/fujzlist")
public class FzjcListActivity extends BaseListActivity {
    // Filled from intent extras by the generated ARouter injector
    public String route;
    public String name;

    private List<FzjcListBean> items;

    private ExamListAdapter adapter;

    @Override
    protected String getUmengName() {
        return "辅助检查2级列表";
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected void loadData() {
        Map<String, String> props = new HashMap<>();
        // Both page and pageSize come from BaseListActivity.
        props.put("page", "" + page);
        props.put("page_size", "" + pageSize);
        props.put("route", route);
        HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.examListUrl, props, true, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String response) {
                loadingMore = false;
                progressDialog.dismiss();
                List<FzjcListBean> tempItems = JsonUtil.fromJsonResultList(response, FzjcListBean.class);

                // A null or empty page changes nothing, and the load-more state keeps its previous
                // value.
                if (tempItems != null && tempItems.size() != 0){
                    // With pageSize 20, a page of 12 rows turns load-more off, while a full page
                    // of 20 leaves it on.
                    if (tempItems.size() < pageSize) {
                        setLoadMoreEnabled(false);
                    } else {
                        setLoadMoreEnabled(true);
                    }
                    // Rows are only appended and never cleared, which is consistent with refresh
                    // being disabled, so page 1 is fetched only once.
                    items.addAll(tempItems);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError2(String response) {
                loadingMore = false;
                progressDialog.dismiss();
                ToastUtil.showToast(response);
            }
        });
    }

    @Override
    protected void setupList() {
        progressDialog.show();
        items = new ArrayList<>();

        titleText.setText(name);

        // Stops any refresh spinner, since refreshing is disabled for this screen.
        swipeRefreshLayout.setRefreshing(false);

        adapter = new ExamListAdapter(items);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Non-leaf entries open another category level, leaf entries open the item list
                if (0 == items.get(position).is_leaf) {
                    ARouter.getInstance().build("/app/fujzlist")
                            .withString("route", items.get(position).route)
                            .withString("name", items.get(position).name).navigation();
                } else if(1 == items.get(position).is_leaf){
                    ARouter.getInstance().build("/app/fujzlist2")
                            .withString("route", items.get(position).route)
                            .withString("name", items.get(position).name)
                            .navigation();

                }
            }
        });

    }


}
