/*
 * Shows medicine search results for the injected type and keyword in the BaseListActivity list.
 * setupList sets the title from the keyword, builds the adapter over medicineList and enables
 * loading more. loadData requests pages of 50, replacing rows on page 1 and appending on later
 * pages. Paging stops when a page returns fewer than 50 rows, or when a later page fails with the
 * no-match message.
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

//药品
@Route(path = "/app/medresult")
public class MedResultListActivity extends BaseListActivity {
	
	private List<MedicineInfo> medicineList;
	private MedicineTitleAdapter medicineAdapter;
	
	@Override
	protected String getUmengName() {
		return "药品搜索结果页面";
	}
	
	@Override
	protected boolean isRefreshEnabled() {
		return true;
	}
	
	@Override
	protected void loadData() {
		Map<String, String> params = new HashMap<>();
		params.put("type", type);
		params.put("search", keyword);
		params.put("page", page + "");
		// The 50 here must match the threshold in onSuccess2.
		params.put("pageSize", "50");
		cancelable = HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.medicinesSearchUrl, params, false, new HttpHelper.ResultListener() {
			@Override
			public void onSuccess2(String result) {
				List<MedicineInfo> medicineInfos = JsonUtil.fromJsonResultList(result, MedicineInfo.class);
				if (null != medicineInfos) {
					// Example: 50 rows keeps load-more on. A page of 37 rows is the last one, so
					// load-more is switched off.
					if (medicineInfos.size() < 50) {
						setLoadMoreEnabled(false);
					} else {
						setLoadMoreEnabled(true);
					}
					if (page == 1) medicineList.clear();
					medicineList.addAll(medicineInfos);
					medicineAdapter.notifyDataSetChanged();
				} else {
					
					// A null list means the reply could not be parsed. The rows already shown
					// stay, and only the flags and spinners are reset below.
					ToastUtil.showToast("数据解析异常,请重试!");
				}
				loadingMore = false;
				progressDialog.dismiss();
				swipeRefreshLayout.setRefreshing(false);
			}
			
			@Override
			public void onError2(String message) {
				loadingMore = false;
				// On page 1 the no-match message is shown as it is. On a later page it means the
				// previous page was exactly the end. For example, 100 results fill pages 1 and 2,
				// and page 3 returns this message, so load-more stops and "all loaded" is shown
				// instead.
				if (page != 1 && message.equals("未找到相关药品")) {
					setLoadMoreEnabled(false);
					ToastUtil.showToast("已加载全部");
				} else {
					ToastUtil.showToast(message);
				}
				progressDialog.dismiss();
				swipeRefreshLayout.setRefreshing(false);
			}
		});
	}
	
	@Override
	protected void setupList() {
		progressDialog.show();
		titleText.setText("\"" + keyword + "\"的搜索结果");
		medicineList = new ArrayList<>();
		medicineAdapter = new MedicineTitleAdapter(medicineList, "med_search");
		recyclerView.setAdapter(medicineAdapter);
		medicineAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The detail route gets the fixed type "5" together with the row's name and
				// drug_id.
				ARouter.getInstance().build("/app/medicinelast")
						.withString("type", "5")
						.withString("name", medicineList.get(position).name)
						.withString("drug_id", medicineList.get(position).drug_id)
						.navigation();
			}
		});
		setLoadMoreEnabled(true);
	}
	
	public String type;
	public String keyword;
}
