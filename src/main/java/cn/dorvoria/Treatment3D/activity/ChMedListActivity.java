/*
 * Browses the patent-medicine category tree, one level per screen. loadData asks for the children
 * of parentId. Tapping a row opens either another instance of this screen for the next level or,
 * at level 5, the last-level list. Either way the row's drug_id is passed as the new parent_id.
 */
package cn.dorvoria.Treatment3D.activity;

import android.view.View;

import cn.dorvoria.Treatment3D.adapter.MedicineTitleAdapter;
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

@Route(path = "/app/chmedlist")
public class ChMedListActivity extends BaseListActivity {
    public String parentId, name;
    private MedicineTitleAdapter adapter;
    private List<MedicineInfo> itemList;

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected String getUmengName() {
        return "中成药多级列表";
    }

    @Override
    protected void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("parent_id", parentId);
        cancelable = HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.medicinesListsUrl, map, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String resultStr) {
                // Null means the reply could not be parsed. An empty list only shows a toast and
                // leaves rows from an earlier load in place, so a refresh that returns nothing
                // keeps the old list.
                List<MedicineInfo> medicineInfoList = JsonUtil.fromJsonResultList(resultStr, MedicineInfo.class);
                if (medicineInfoList != null) {
                    if (medicineInfoList.size() == 0) {
                        ToastUtil.showToast("暂无相关数据");
                    } else {
                        itemList.clear();
                        itemList.addAll(medicineInfoList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showToast("数据解析异常,请重试!");
                }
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
        titleText.setText(name);
        itemList = new ArrayList<>();
        adapter = new MedicineTitleAdapter(itemList, "cn_med_list");
        recyclerView.setAdapter(adapter);
        // Row taps go through openItem, which reads the tapped entry from itemList by position.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openItem(position);
            }
        });
        setLoadMoreEnabled(false);
    }

    private void openItem(int position) {
        // Level 5 leads to the last-level screen. For example, a row with level 5 opens
        // /app/chmedlast, while a row with level 3 opens /app/chmedlist again with that row's
        // drug_id as parent_id, stacking one screen per level.
        if (itemList.get(position).level == 5) {
            ARouter.getInstance().build("/app/chmedlast")
                    .withString("name", itemList.get(position).name)
                    .withString("parent_id", itemList.get(position).drug_id).navigation();
        } else {
            ARouter.getInstance().build("/app/chmedlist")
                    .withString("name", itemList.get(position).name)
                    .withString("parent_id", itemList.get(position).drug_id).navigation();
        }
    }
}
