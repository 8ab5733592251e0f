/*
 * Lists the history records for one patient in a pull-to-refresh list, opened through the
 * "/app/binglilist" route. setupList shows the progress dialog, sets the title, and creates the
 * list and its adapter; it also disables load-more. loadData fetches one page for patientId and
 * replaces the list contents, dismissing the dialog on success or error. Tapping a row opens
 * UnActivity with that record's id.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.view.View;

import cn.dorvoria.Treatment3D.UnActivity;
import cn.dorvoria.Treatment3D.adapter.HistoryAdapter;
import cn.dorvoria.Treatment3D.base.BaseListActivity;
import cn.dorvoria.Treatment3D.bean.HistoryBean;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/binglilist")
public class BingliListActivity extends BaseListActivity {

    /**
     * Public so the generated injector can assign it from the "id" extra.
     */
    public String patientId;

    private List<HistoryBean> historyList;
    private HistoryAdapter historyAdapter;

    @Override
    protected String getUmengName() {
        return "BingliListActivity";
    }

    @Override
    protected void loadData() {
        Map<String,String> params = new HashMap<>();
        params.put("page","1");
        // Requests a single page of up to 200 records; load-more is turned off, so later pages are
        // never requested.
        params.put("page_size","200");
        // The returned handle is kept in the inherited cancelable field.
        cancelable = HttpHelper.getInstance().getJson(String.format(ApiUrls.historyListUrl,patientId), params, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String json) {
                progressDialog.dismiss();
                List<HistoryBean> tempData = JsonUtil.fromJsonResultList(json, HistoryBean.class);
                if(tempData != null){
                    // Clearing first makes a refresh replace the rows instead of appending
                    // duplicates.
                    historyList.clear();
                    historyList.addAll(tempData);
                    recyclerView.setAdapter(historyAdapter);
                    historyAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast("数据解析异常,请重试!");
                }
            }

            @Override
            public void onError2(String errorMsg) {
                ToastUtil.showToast(errorMsg);
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void setupList() {
        progressDialog.show();
        titleText.setText("相关病例");
        // The adapter keeps this same list instance, so loadData fills it in place rather than
        // swapping in a new list.
        historyList = new ArrayList<>();
        historyAdapter = new HistoryAdapter(historyList);
        recyclerView.setAdapter(historyAdapter);
        historyAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(view.getContext(), UnActivity.class);
                // The tapped record's id is passed to UnActivity under "id".
                intent.putExtra("id",historyList.get(position).id);
                startActivity(intent);
            }
        });

        setLoadMoreEnabled(false);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }
}
