/*
 * Paged list of latest-research entries for the id passed in at launch, with pull-to-refresh off
 * and load-more on. setupList shows the progress dialog, binds an empty items list to the adapter,
 * and opens a tapped entry in the in-app browser with its url and title. loadData requests the
 * current page and pageSize kept by the base list class; page 1 replaces the list and later pages
 * append to it. Both callbacks dismiss the dialog, clear the loading-more flag and stop the
 * refresh spinner.
 */
package cn.dorvoria.Treatment3D.activity;

import android.view.View;

import cn.dorvoria.Treatment3D.adapter.PatientNewsAdapter;
import cn.dorvoria.Treatment3D.base.BaseListActivity;
import cn.dorvoria.Treatment3D.bean.PatientNewBean;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最新研究列表
 */
@Route(path = "/app/zxyjlist")
public class ZxyjListActivity extends BaseListActivity {

	@Autowired(name = "id")
	public String id;

	private PatientNewsAdapter adapter;
	private List<PatientNewBean> items;

	@Override
	protected boolean isRefreshEnabled() {
		return false;
	}

	@Override
	protected void setupList() {
		// The dialog is shown here and dismissed by whichever loadData callback runs.
		progressDialog.show();
		setLoadMoreEnabled(true);
		items = new ArrayList<>();

		titleText.setText("最新研究");
		adapter = new PatientNewsAdapter(items);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				ARouter.getInstance().build("/app/browseractivity").
						withString("url", items.get(position).url).
						withString("title", items.get(position).title).
						withBoolean("is_share", false).navigation();
			}
		});
	}

	@Override
	protected void loadData() {
		Map<String, String> param = new HashMap<>();
		param.put("page", page + "");
		param.put("page_size", pageSize + "");
		String url = String.format(ApiUrls.newListUrl, id);
		HttpHelper.getInstance().getJson(url, param, new HttpHelper.ResultListener() {
			@Override
			public void onSuccess2(String result) {
				progressDialog.dismiss();
				loadingMore = false;
				swipeRefreshLayout.setRefreshing(false);

				List<PatientNewBean> list = JsonUtil.fromJsonResultList(result, PatientNewBean.class);
				// For example, page 1 empties the old rows first, while page 2 adds its rows after
				// those already shown.
				if (page == 1) {
					items.clear();
				}
				items.addAll(list);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError2(String message) {
				// Cleared on failure as well as success, so a failed page does not leave the
				// loading-more flag set.
				loadingMore = false;
				progressDialog.dismiss();
				ToastUtil.showToast(message);
				swipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	@Override
	protected String getUmengName() {
		return "最新研究页面";
	}
}
