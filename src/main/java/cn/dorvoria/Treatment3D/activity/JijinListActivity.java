/*
 * Lists funds for the id held in jijinId, using the list screen, paging fields and refresh layout
 * from BaseListActivity. setupList shows the progress dialog, enables loading more and builds the
 * adapter over jijinList. loadData then requests the base class's page and pageSize, with the id
 * formatted into the URL. Both callbacks clear loadingMore and stop the refresh spinner, so the
 * base class can start the next load.
 */
package cn.dorvoria.Treatment3D.activity;

import android.view.View;

import cn.dorvoria.Treatment3D.adapter.FundListAdapter;
import cn.dorvoria.Treatment3D.base.BaseListActivity;
import cn.dorvoria.Treatment3D.bean.JijinBean;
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

//基金列表
@Route(path = "/app/jijinlist")
public class JijinListActivity extends BaseListActivity {
	
	private List<JijinBean> jijinList;
	private FundListAdapter jijinAdapter;
	
	@Override
	protected String getUmengName() {
		return "JijinListActivity";
	}
	
	@Override
	protected boolean isRefreshEnabled() {
		return true;
	}
	
	@Override
	protected void loadData() {
		Map<String, String> params = new HashMap<>();
		params.put("page", page + "");
		params.put("page_size", pageSize + "");
		// jijinId fills the format placeholder of fundListUrl, so it must be injected before the
		// first load.
		cancelable = HttpHelper.getInstance().getJson(String.format(ApiUrls.fundListUrl, jijinId), params, new HttpHelper.ResultListener() {
			@Override
			public void onSuccess2(String result) {
				loadingMore = false;
				progressDialog.dismiss();
				swipeRefreshLayout.setRefreshing(false);
				List<JijinBean> list = JsonUtil.fromJsonResultList(result, JijinBean.class);
				// Page 1 means a first load or a pull-to-refresh, so old rows are dropped before
				// the new ones are added. Later pages are appended.
				if (page == 1) jijinList.clear();
				jijinList.addAll(list);
				jijinAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onError2(String message) {
				progressDialog.dismiss();
				ToastUtil.showToast(message);
				loadingMore = false;
				swipeRefreshLayout.setRefreshing(false);
			}
		});
	}
	
	@Override
	protected void setupList() {
		progressDialog.show();
		setLoadMoreEnabled(true);
		jijinList = new ArrayList<>();
		titleText.setText("基金");
		jijinAdapter = new FundListAdapter(jijinList);
		jijinAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Each row opens the browser route with that fund's url and sharing turned off.
				ARouter.getInstance().build("/app/browseractivity")
						.withString("url", jijinList.get(position).url)
						.withString("title", "基金查询")
						.withBoolean("is_share", false)
						.navigation();
			}
		});
		recyclerView.setAdapter(jijinAdapter);
	}
	
	/**
	 * Filled from the intent's "id" extra by the injector.
	 */
	public String jijinId;
}
