/*
 * Shows the last level of a medicine list for the drug id and type taken from the intent, one page
 * of up to 50 entries at a time, and opens the details route for a tapped entry. setupList creates
 * the empty list, the adapter and the click handler. loadData builds the request, and its
 * callbacks add rows to or replace rows in that same list, then set load-more, the progress dialog
 * and the refresh spinner. Paging state (page, loadingMore, cancelable) and the views are
 * inherited from BaseListActivity.
 */
package cn.dorvoria.Treatment3D.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import cn.dorvoria.Treatment3D.adapter.MedicineListAdapter;
import cn.dorvoria.Treatment3D.base.BaseListActivity;
import cn.dorvoria.Treatment3D.bean.MedicineInfo;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/medicinelast")
public class MedicineLastActivity extends BaseListActivity {

    /**
     * Backing list shared with the adapter; the loadData callback changes it in place and then
     * notifies the adapter, so it must not be replaced after setupList.
     */
    private List<MedicineInfo> medicines;
    private MedicineListAdapter medicineAdapter;
    /**
     * These three are set from the "type", "drug_id" and "name" intent extras by the injector, and
     * any of them is null when its extra is absent.
     */
    public String medicineType;
    public String drugId;
    public String title;

    @Override
    protected void setupList() {
        progressDialog.show();
        titleText.setText(title);
        medicines = new ArrayList<>();
        medicineAdapter = new MedicineListAdapter(medicines);
        recyclerView.setAdapter(medicineAdapter);
        medicineAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the tapped row from medicines, so position must index the same list the
                // adapter is showing.
                ARouter.getInstance()
                        .build("/app/medicinedetails")
                        .withString("name",medicines.get(position).name)
                        .withString("drug_id",medicines.get(position).drug_id)
                        .navigation();
            }
        });
        setLoadMoreEnabled(true);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        String url ;
        // Type "5" switches to the search endpoint and sends drugId as the search term rather than
        // as drug_id, and no is_lower flag is sent.
        if ("5".equals(medicineType)) {
            url = ApiUrls.medicinesSearchUrl;
            params.put("search", drugId);
        } else {
            url = ApiUrls.medicinesListUrl;
            params.put("type", medicineType);
            params.put("drug_id", drugId);
            params.put("is_lower", "1");
        }
        // Runs after both branches, so the search request also carries type; in the list branch it
        // puts the same value again.
        params.put("type", medicineType);
        params.put("page", "" + page);
        params.put("pageSize", "50");
        cancelable = HttpHelper
                .getInstance()
                .getJsonMaybeDecrypt(url, params, false, new HttpHelper.ResultListener() {
                    @Override
                    public void onSuccess2(String response) {
                        List<MedicineInfo> list = JsonUtil.fromJsonResultList(response, MedicineInfo.class);
                        if (list != null) {
                            // A short page marks the end: a page of 50 rows keeps load-more on,
                            // while a page of 37 rows turns it off.
                            if (list.size() < 50) {
                                setLoadMoreEnabled(false);
                            } else {
                                setLoadMoreEnabled(true);
                            }
                            // Page 1 is a first load or a refresh, so old rows are dropped; later
                            // pages are appended.
                            if (page == 1) {
                                medicines.clear();
                            }
                            medicines.addAll(list);
                            medicineAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast("数据解析异常,请重试!");
                        }
                        // Reset after both a good parse and a failed one, so loading state never
                        // stays set once a response has arrived.
                        loadingMore = false;
                        progressDialog.dismiss();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError2(String info) {
                        loadingMore = false;
                        ToastUtil.showToast(info);
                        progressDialog.dismiss();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    protected String getUmengName() {
        return "药品最后一级列表";
    }
}
