/*
 * Lists the indications recorded for one common name, which arrives through the injected
 * "common_name" extra. setupList shows the progress dialog, uses the name as the title and
 * attaches an adapter over results. loadData posts the name to the second-level endpoint and swaps
 * in the parsed list. A tapped row routes to the details page with its indications text, as the
 * search results page does, so both screens lead to the same details view.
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
 * 超适应症二级页
 */
@Route(path = "/app/indicationsecond")
public class IndicationSecondActivity extends BaseListActivity {

    public String commonName;

    private List<IndicationsInfo> results;
    private IndicationsAdapter adapter;

    @Override
    protected String getUmengName() {
        return "超适应症二级";
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("common_name", commonName);
        cancelable = HttpHelper.getInstance().postJson(ApiUrls.secAdaptMedicineUrl, params, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                List<IndicationsInfo> informations = JsonUtil.fromJsonResultList(result,IndicationsInfo.class);
                if (informations != null) {
                    // Clear then add, so a reload replaces rows instead of appending to them.
                    results.clear();
                    results.addAll(informations);
                    adapter.notifyDataSetChanged();
                } else {
                    // On a parse failure the old rows stay and only a toast appears.
                    ToastUtil.showToast("数据解析异常,请重试!");
                }
                // Dismissed on the success paths here and in onError2, so the dialog and spinner
                // close after any response.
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
        titleText.setText(commonName);
        results = new ArrayList<>();
        adapter = new IndicationsAdapter(results);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes results, the same list the adapter was built with.
                ARouter.getInstance().build("/app/indicationdetails").withString("indications", results.get(position).indications).navigation();
            }
        });
        // All rows come from one request, so load-more is switched off.
        setLoadMoreEnabled(false);
    }
}
