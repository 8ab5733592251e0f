/*
 * Shows the clinical pathways for either a department or a search keyword, chosen by the injected
 * "from" field, and opens a tapped entry on the "/app/readingpdf" page. Every loadData call picks
 * the endpoint and parameters again, posts the request, replaces the items on success, and stops
 * both the progress dialog and the swipe-refresh indicator. setupList builds the adapter over
 * items, which the success callback refills in place.
 */
package cn.dorvoria.Treatment3D.activity;

import android.view.View;

import cn.dorvoria.Treatment3D.adapter.ClinicListAdapter;
import cn.dorvoria.Treatment3D.base.BaseListActivity;
import cn.dorvoria.Treatment3D.bean.ClinicListBean;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;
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
 描述: 临床路径列表页面
 */
@Route(path = "/app/cliniclist")
public class ClinicListActivity extends BaseListActivity {

    /**
     * These fields are public because ClinicListActivity$$ARouter$$Autowired assigns them directly
     * from the extras "from", "keyword" and "department_name".
     */
    public String from;
    public String keyword;
    public String departmentName;
    /**
     * Reassigned on every loadData, so it always matches the current value of from.
     */
    public String endpoint;

    private ClinicListAdapter adapter;
    private ArrayList<ClinicListBean> items;

    @Override
    protected String getUmengName() {
        return "临床路径";
    }

    @Override
    protected void loadData() {

        Map<String, String> params = new HashMap<>();
        // "item".equals(from) also copes with a null from. Any other value takes the search
        // branch, null included. Example: from="search" with keyword "x" posts to pathWayUrl with
        // keyword=x and sets the title to "x" wrapped in quotes plus the results suffix.
        if( "item".equals(from)){

            endpoint = ApiUrls.pathDetailUrl;
            params.put("department_name", departmentName);
            titleText.setText(departmentName);
        } else {

            endpoint = ApiUrls.pathWayUrl;
            titleText.setText("\""+keyword+"\"的搜索结果");
            params.put("keyword", keyword);
        }

        HttpHelper.getInstance().postJson(endpoint, params, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String jsonResult) {

                // Both the dialog and the refresh spinner are stopped before parsing, so neither
                // keeps spinning when the data turns out to be empty.
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                List<ClinicListBean> list= JsonUtil.fromJsonResultList(jsonResult,ClinicListBean.class);
                // A null or empty list gives a toast and leaves the previous items in place, so a
                // failed refresh does not blank the list.
                if(list == null || list.size()==0){
                    ToastUtil.showToast("数据解析异常,请稍候再试!");
                    return;
                }

                items.clear();
                items.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError2(String error) {

                progressDialog.dismiss();
                ToastUtil.showToast(error);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void setupList() {

        items = new ArrayList<>();
        adapter = new ClinicListAdapter(items);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The reader page gets the entry's title and its sevenfilepath as docPath.
                com.alibaba.android.arouter.launcher.ARouter.getInstance()
                        .build("/app/readingpdf")
                        .withString("title", items.get(position).title)//doc title
                        .withString("docPath", items.get(position).sevenfilepath)//doc path
                        .navigation();
            }
        });

        recyclerView.setAdapter(adapter);
    }
}
