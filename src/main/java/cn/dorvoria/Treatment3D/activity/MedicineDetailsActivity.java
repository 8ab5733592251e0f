/*
 * Shows the details of one drug and lets the user collect or un-collect it. setupList builds the
 * adapter over itemList and wires the collect and share icons. loadData then requests the details
 * with type "6" and drugId, sets collected and the icon from is_collection, refills itemList and
 * hands the image URL to the adapter. A tap on the collect icon uses collected to choose the add
 * or remove request, and each success updates collected and the icon to the new state. Refresh and
 * loading more are off, so the details load once.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.view.View;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.MedicineDetailAdapter;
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

//药品详情
@Route(path = "/app/medicinedetails")
public class MedicineDetailsActivity extends BaseListActivity implements View.OnClickListener {
	
	private List<MedicineDetailsInfo.ItemInfo> itemList;
	private MedicineDetailAdapter detailsAdapter;
	
	/**
	 * True when the server reports is_collection "1", or after a successful add. It decides which
	 * request the next tap sends.
	 */
	private boolean collected;
	
	@Override
	protected String getUmengName() {
		return "药品详情";
	}
	
	@Override
	protected boolean isRefreshEnabled() {
		return false;
	}
	
	@Override
	protected void loadData() {
		Map<String, String> params = new HashMap<>();
		params.put("type", "6");
		params.put("search", drugId);
		cancelable = HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.medicinesSearchUrl, params, false, new HttpHelper.ResultListener() {
			@Override
			public void onSuccess2(String result) {
				MedicineDetailsInfo detailsInfo = JsonParser.parseMedicineDetails(result);
				if (null != detailsInfo) {
					// The share layout is made visible only once the details have been parsed.
					shareLayout.setVisibility(View.VISIBLE);
					if (detailsInfo.is_collection.equals("1")) {
						collected = true;
						collectImage.setImageResource(R.mipmap.sc_icn_a);
					} else {
						collected = false;
						collectImage.setImageResource(R.mipmap.sc_icn);
					}
					// Clearing first keeps a repeated load from duplicating rows.
					itemList.clear();
					itemList.addAll(detailsInfo.itemInfos);
					detailsAdapter.setImageUrl(detailsInfo.image);
					detailsAdapter.notifyDataSetChanged();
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
		titleText.setText(drugName);
		itemList = new ArrayList<>();
		detailsAdapter = new MedicineDetailAdapter(activity, itemList);
		recyclerView.setAdapter(detailsAdapter);
		setLoadMoreEnabled(false);
		collectImage.setOnClickListener(this);
		shareImage.setOnClickListener(this);
	}
	
	private void addCollection() {
		Map<String, String> params = new HashMap<>();
		// Type "2" adds and type "3" removes, both with types "2" and the drug id. Both callbacks
		// dismiss the dialog that onClick showed.
		params.put("type", "2");
		params.put("types", "2");
		params.put("drug_id", drugId);
		// Kept in cancelables so it does not replace the handle of the detail load.
		cancelables.add(HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.medicinesCollectionUrl, params, false, new HttpHelper.ResultListener() {
			@Override
			public void onSuccess2(String result) {
				progressDialog.dismiss();
				collected = true;
				collectImage.setImageResource(R.mipmap.sc_icn_a);
				ToastUtil.showToast("收藏成功");
			}
			
			@Override
			public void onError2(String message) {
				progressDialog.dismiss();
				ToastUtil.showToast(message);
			}
		}));
	}
	
	private void removeCollection() {
		Map<String, String> params = new HashMap<>();
		params.put("type", "3");
		params.put("types", "2");
		params.put("drug_id", drugId);
		cancelables.add(HttpHelper.getInstance().getJsonMaybeDecrypt(ApiUrls.medicinesCollectionUrl, params, false, new HttpHelper.ResultListener() {
			@Override
			public void onSuccess2(String result) {
				progressDialog.dismiss();
				// On failure, collected and the icon are left unchanged, so the screen keeps
				// showing the previous state.
				collected = false;
				collectImage.setImageResource(R.mipmap.sc_icn);
				ToastUtil.showToast("已取消收藏");
			}
			
			@Override
			public void onError2(String message) {
				progressDialog.dismiss();
				ToastUtil.showToast(message);
			}
		}));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_collect:
				// Replaces the progress dialog's message before showing it for the collect
				// request.
				progressDialog.setMessage("正在操纵,请稍候...");
				progressDialog.show();
				if (collected) {
					removeCollection();
				} else {
					addCollection();
				}
				break;
			case R.id.img_share:
				// Shares a fixed invitation to the app with its share URL, not this drug's
				// details.
				AppUtils.shareContent("健康助手", "我在这里邀您使用\"健康助手APP\",快来一起玩耍吧！！！", ApiUrls.shareAppUrl, "");
				break;
		}
	}
	
	/**
	 * Filled from the "drug_id" extra and sent as "search" and "drug_id" in the requests.
	 */
	public String drugId;
	/**
	 * Filled from the "name" extra and used as the screen title.
	 */
	public String drugName;
}
