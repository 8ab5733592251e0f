/*
 * Browses a medicine category tree one level per screen, paging 50 entries at a time. Each screen
 * takes its type, drug id and title from the intent. Tapping an entry whose is_lower is "0" opens
 * another instance of this same route one level deeper. Any other entry opens the last-level list
 * route. Both routes get the same type plus the entry's name and drug id. loadData requests one
 * page, and its callbacks fill the shared list, set load-more and stop the progress indicators.
 * Paging state comes from BaseListActivity.
 */
package cn.dorvoria.Treatment3D.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import cn.dorvoria.Treatment3D.adapter.MedicineTitleAdapter;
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

@Route(path = "/app/medicinelist")
public class MedicineListActivity extends BaseListActivity {

    /**
     * Backing list shared with the adapter and read by the click handler; it is changed in place
     * and never replaced after setupList.
     */
    private List<MedicineInfo> medicines;
    private MedicineTitleAdapter medicineListAdapter;
    public String medicineType;
    public String drugId;
    public String title;

    @Override
    protected void setupList() {
        progressDialog.show();
        titleText.setText(title);
        medicines = new ArrayList<>();
        medicineListAdapter = new MedicineTitleAdapter(medicines, "med_list");
        recyclerView.setAdapter(medicineListAdapter);
        medicineListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // is_lower is compared as text, so only the exact string "0" goes one level deeper
                // in this list; any other value, such as "1", goes to the last level.
                if (medicines.get(position).is_lower.equals("0")) {
                    ARouter.getInstance()
                            .build("/app/medicinelist")
                            .withString("type",medicineType)
                            .withString("name",medicines.get(position).name)
                            .withString("drug_id",medicines.get(position).drug_id)
                            .navigation();
                } else {
                    ARouter.getInstance()
                            .build("/app/medicinelast")
                            .withString("type",medicineType)
                            .withString("name",medicines.get(position).name)
                            .withString("drug_id",medicines.get(position).drug_id)
                            .navigation();
                }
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
        params.put("type", medicineType);
        params.put("drug_id", drugId);
        params.put("page", "" + page);
        params.put("pageSize", "50");
        // The request sends type, drug_id, the current page and a fixed pageSize of 50, and that
        // 50 is also the threshold used in onSuccess2.
        cancelable = HttpHelper
                .getInstance()
                .getJsonMaybeDecrypt(ApiUrls.medicinesListUrl, params, false, new HttpHelper.ResultListener() {
                    @Override
                    public void onSuccess2(String response) {
                        List<MedicineInfo> list = JsonUtil.fromJsonResultList(response, MedicineInfo.class);
                        if (list != null) {
                            // Fewer than 50 rows marks the last page and turns load-more off,
                            // while exactly 50 rows keeps it on for one more request.
                            if (list.size() < 50) {
                                setLoadMoreEnabled(false);
                            } else {
                                setLoadMoreEnabled(true);
                            }
                            // Page 1 replaces the list because it is a first load or a refresh;
                            // later pages are appended.
                            if (page == 1) {
                                medicines.clear();
                            }
                            medicines.addAll(list);
                            medicineListAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast("数据解析异常,请重试!");
                        }
                        // Cleared for both a good parse and a failed one, so loadingMore never
                        // stays set after a response.
                        loadingMore = false;
                        progressDialog.dismiss();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError2(String info) {
                        loadingMore = false;
                        // A later page that fails with exactly this message means there are no
                        // more entries, so load-more is disabled and an all-loaded toast replaces
                        // the raw message; on page 1 the same message is shown as an error.
                        if (page != 1 && info.equals("没有找到下级类目")) {
                            setLoadMoreEnabled(false);
                            ToastUtil.showToast("已加载全部");
                        } else {
                            ToastUtil.showToast(info);
                        }
                        progressDialog.dismiss();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    protected String getUmengName() {
        return "药品多级列表";
    }
}
