/*
 * Shows the detail items for one indication, named by the "indications" extra injected from the
 * intent. setupList shows the progress dialog, sets the title and attaches an adapter over an
 * empty list. loadData posts the indication to the details endpoint and, on success, replaces the
 * list contents. Both callbacks dismiss the dialog and stop the refresh spinner, whether parsing
 * succeeds or not.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

import cn.dorvoria.Treatment3D.adapter.MedicineDetailsAdapter;
import cn.dorvoria.Treatment3D.base.BaseListActivity;
import cn.dorvoria.Treatment3D.bean.MedicineDetailsInfo;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 超适应症详情页
 */

@Route(path = "/app/indicationdetails")
public class IndicationDetailsActivity extends BaseListActivity {

    public String indications;

    private List<MedicineDetailsInfo.ItemInfo> items;
    private MedicineDetailsAdapter adapter;

    @Override
    protected String getUmengName() {
        return "超适应症详情";
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("indications", indications);
        cancelable = HttpHelper.getInstance().postJson(ApiUrls.detailsUrl, params, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String result) {
                MedicineDetailsInfo information = JsonParser.parseDrugDetails(result);
                if (information != null) {
                    // Clears before adding, so a repeated load replaces the items instead of
                    // appending to them.
                    items.clear();
                    items.addAll(information.itemInfos);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast("数据解析异常,请重试!");
                }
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
        // The same indications text sent as the request parameter is shown as the page title.
        titleText.setText(indications);
        items = new ArrayList<>();
        adapter = new MedicineDetailsAdapter(activity, items);
        recyclerView.setAdapter(adapter);
        // loadData ignores paging and fetches everything in one request, so load-more is switched
        // off.
        setLoadMoreEnabled(false);
    }
}
