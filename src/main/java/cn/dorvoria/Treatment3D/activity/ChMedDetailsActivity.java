/*
 * Shows the detail entries of one patent medicine and lets the user add it to or remove it from
 * favourites. The medicine is identified by drugId, and drugName from the route extras is the
 * title. setupList builds the empty list and adapter and wires the collect and share icons.
 * loadData then fetches the entries, and its reply fills the list and also says whether the item
 * is already collected. The isCollected flag decides which of the two favourite requests a tap on
 * the collect icon sends, and each request flips the flag and icon only when it succeeds.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.view.View;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.MedicineDetailsAdapter;
import cn.dorvoria.Treatment3D.base.BaseListActivity;
import cn.dorvoria.Treatment3D.bean.MedicineDetailsInfo;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonParser;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/chmeddetails")
public class ChMedDetailsActivity extends BaseListActivity implements View.OnClickListener {
    /**
     * Set by the route injector. drugId is sent as parent_id when loading and as drug_id in the
     * favourite requests.
     */
    public String drugId, drugName;
    private MedicineDetailsAdapter adapter;
    private List<MedicineDetailsInfo.ItemInfo> itemList;
    /**
     * Mirrors the server's favourite state: it is set from is_collection on load, then flipped
     * only by a successful collect or cancel request.
     */
    private boolean isCollected;

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected String getUmengName() {
        return "中成药详情";
    }

    @Override
    protected void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("parent_id", drugId);
        // A null parse result means the reply could not be read, and the current list is left
        // untouched.
        cancelable = HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.medicineListUrl, map, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String resultStr) {
                MedicineDetailsInfo medicineDetailsInfo = JsonParser.parseTcmMedicineDetails(resultStr);
                if (medicineDetailsInfo != null) {
                    shareLayout.setVisibility(View.VISIBLE);
                    // Only the exact string "1" counts as collected; any other value shows the
                    // uncollected icon.
                    if (medicineDetailsInfo.is_collection.equals("1")) {
                        isCollected = true;
                        collectImage.setImageResource(R.mipmap.sc_icn_a);
                    } else {
                        isCollected = false;
                        collectImage.setImageResource(R.mipmap.sc_icn);
                    }
                    // Replaces the entries in place, because the adapter holds this same list
                    // object.
                    itemList.clear();
                    itemList.addAll(medicineDetailsInfo.itemInfos);
                    adapter.notifyDataSetChanged();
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
        // Shown here and dismissed by loadData's callbacks; the callbacks write into the list and
        // adapter created below, so this setup must come first.
        progressDialog.show();
        titleText.setText(drugName);
        itemList = new ArrayList<>();
        adapter = new MedicineDetailsAdapter(activity, itemList);
        recyclerView.setAdapter(adapter);
        setLoadMoreEnabled(false);
        collectImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
    }

    //添加到收藏
    private void collectDrug() {
        Map<String, String> map = new HashMap<>();
        // Type "2" adds the favourite and cancelCollect's type "3" removes it. Both send types "3"
        // and the same drug_id to the same endpoint.
        map.put("type", "2");
        map.put("types", "3");
        map.put("drug_id", drugId);
        // Kept in cancelables rather than cancelable, so a favourite request does not replace the
        // handle of the detail load.
        cancelables.add(HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.medicinesCollectionUrl, map, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String resultStr) {
                progressDialog.dismiss();
                isCollected = true;
                collectImage.setImageResource(R.mipmap.sc_icn_a);
                ToastUtil.showToast("收藏成功");
            }

            @Override
            public void onError2(String errMsg) {
                progressDialog.dismiss();
                ToastUtil.showToast(errMsg);
            }
        }));
    }

    //取消收藏
    private void cancelCollect() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "3");
        map.put("types", "3");
        map.put("drug_id", drugId);
        cancelables.add(HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.medicinesCollectionUrl, map, false, new HttpHelper.ResultListener() {
            @Override
            public void onSuccess2(String resultStr) {
                progressDialog.dismiss();
                isCollected = false;
                collectImage.setImageResource(R.mipmap.sc_icn);
                ToastUtil.showToast("已取消收藏");
            }

            @Override
            public void onError2(String errMsg) {
                progressDialog.dismiss();
                ToastUtil.showToast(errMsg);
            }
        }));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_collect:
                // The dialog opened here is dismissed in either callback of the chosen request.
                // For example, with isCollected true a tap sends the type "3" request, and on
                // success the flag becomes false.
                progressDialog.setMessage("正在操纵,请稍候...");
                progressDialog.show();
                if (isCollected) {
                    cancelCollect();
                } else {
                    collectDrug();
                }
                break;
            case R.id.img_share:
                // Shares a fixed app invitation with the app link, not anything about this drug.
                AppUtils.shareContent("健康助手", "我在这里邀您使用\"健康助手APP\",快来一起玩耍吧！！！", ApiUrls.shareAppUrl, "");
                break;
        }
    }
}
