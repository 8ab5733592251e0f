/*
 * Lists the medicines under one last-level category, parentId, with titleName as the screen title,
 * and pull-to-refresh reloads the same list. setupList prepares the empty list and adapter before
 * loadData's reply fills them. Tapping a row opens the detail route for that medicine.
 */
package cn.dorvoria.Treatment3D.activity;

import android.view.View;

import cn.dorvoria.Treatment3D.adapter.MedicineListAdapter2;
import cn.dorvoria.Treatment3D.base.BaseListActivity;
import cn.dorvoria.Treatment3D.bean.MedicineInfo;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/chmedlast")
public class ChMedLastActivity extends BaseListActivity {
    public String titleName, parentId;
    private MedicineListAdapter2 adapter;
    private List<MedicineInfo> itemList;

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected String getUmengName() {
        return "中成药最后一级列表";
    }

    @Override
    protected void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("parent_id", parentId);
        cancelable = HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.medicinesFiveListUrl, map, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String resultStr) {
                // A null result means the reply could not be parsed, and the old rows are kept. An
                // empty list clears them without any message, unlike in ChMedListActivity.
                List<MedicineInfo> medicineInfoList = JsonUtil.fromJsonResultList(resultStr, MedicineInfo.class);
                if (medicineInfoList != null) {
                    itemList.clear();
                    itemList.addAll(medicineInfoList);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast("数据解析异常,请重试!");
                }
                // Both callbacks stop the dialog and the refresh spinner, so a first load and a
                // pull-to-refresh end their indicators the same way.
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError2(String errMsg) {
                ToastUtil.showToast(errMsg);
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void setupList() {
        progressDialog.show();
        titleText.setText(titleName);
        itemList = new ArrayList<>();
        adapter = new MedicineListAdapter2(itemList);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes produce_name and drug_id under the "name" and "drug_id" keys, which the
                // detail screen's injector reads into drugName and drugId.
                ARouter.getInstance().build("/app/chmeddetails")
                        .withString("name", itemList.get(position).produce_name)
                        .withString("drug_id", itemList.get(position).drug_id).navigation();
            }
        });
        // The endpoint is queried once with no paging parameters, so load-more is off.
        setLoadMoreEnabled(false);
    }
}
