/*
 * Lists indication entries that match a search keyword injected from the "key" extra. setupList
 * shows the progress dialog, titles the page with the quoted keyword and attaches an adapter over
 * results. loadData posts the keyword to the search endpoint and replaces results with the parsed
 * list. Tapping a row routes to the details page with that row's indications text, which the
 * details screen uses as both its title and its request parameter.
 */
package cn.dorvoria.Treatment3D.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import cn.dorvoria.Treatment3D.adapter.IndicationsAdapter;
import cn.dorvoria.Treatment3D.base.BaseListActivity;
import cn.dorvoria.Treatment3D.bean.IndicationsInfo;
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
 * 超适应症搜索结果页
 */
@Route(path = "/app/indicationresult")
public class IndicationResultActivity extends BaseListActivity {

    public String keyword;

    private List<IndicationsInfo> results;
    private IndicationsAdapter adapter;

    @Override
    protected String getUmengName() {
        return "超适应症搜索";
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        cancelable = HttpHelper.getInstance().postJson(ApiUrls.searchMedicineUrl, params, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                List<IndicationsInfo> informations = JsonUtil.fromJsonResultList(result,IndicationsInfo.class);
                if (informations != null) {
                    // Clearing first makes a repeated load replace the rows rather than append
                    // duplicates.
                    results.clear();
                    results.addAll(informations);
                    adapter.notifyDataSetChanged();
                } else {
                    // On a parse failure the old rows stay and only a toast appears.
                    ToastUtil.showToast("数据解析异常,请重试!");
                }
                // Runs on both parse outcomes, so neither the dialog nor the spinner is left
                // showing after a response.
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError2(String message) {
                ToastUtil.showToast(message);
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void setupList() {
        progressDialog.show();
        // For a keyword such as abc, the title reads "abc" in quotes followed by the
        // search-results suffix.
        titleText.setText("\"" + keyword + "\"" + "的搜索结果");
        results = new ArrayList<>();
        adapter = new IndicationsAdapter(results);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes results directly, so the adapter's row order must match this
                // list's order.
                ARouter.getInstance().build("/app/indicationdetails").withString("indications", results.get(position).indications).navigation();
            }
        });
        setLoadMoreEnabled(false);
    }

}
