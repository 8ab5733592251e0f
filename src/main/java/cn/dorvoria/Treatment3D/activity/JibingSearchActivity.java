/*
 * Shows a paged list of diseases from the server and lets the user search by keyword or open a
 * department screen for a row. initViews wires the list, adapter, back button and listeners, and
 * shows the progress dialog before loadData posts the first page. loadData and the scroll listener
 * share page and loading. When the list stops at its last row, the listener raises page and calls
 * loadData. Each callback clears loading so a later scroll can fetch again. A page shorter than 20
 * rows detaches the scroll listener, which ends paging.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.DiseaseAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.bean.JibingBean;
import cn.dorvoria.Treatment3D.callback.OnItemClickListener;
import cn.dorvoria.Treatment3D.custorm.ListDividerDecoration;
import cn.dorvoria.Treatment3D.util.ApiUrls;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.HttpHelper;
import cn.dorvoria.Treatment3D.util.JsonUtil;
import cn.dorvoria.Treatment3D.util.ToastUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/jsearch")
public class JibingSearchActivity extends BaseActivity {
	
	private RecyclerView jibingRecycler;
	private DiseaseAdapter jibingAdapter;
	
	private LinearLayoutManager layoutManager;
	/**
	 * 1-based page number. It is raised before each further request and stepped back when a
	 * request after the first fails.
	 */
	private int page = 1;
	/**
	 * The adapter gets this same list instance, so addAll followed by notifyDataSetChanged is
	 * enough to show new rows. Click handling also reads rows from it by position.
	 */
	private List<JibingBean> jibingList = new ArrayList<>();
	/**
	 * Only the scroll listener sets this flag, and both callbacks clear it. While it is true,
	 * reaching the bottom again does not start a second request.
	 */
	private boolean loading = false;
	private EditText searchEdit;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_jibing;
	}

	@Override
	protected String getUmengName() {
		return "疾病首页";
	}
	
	@Override
	protected void initViews() {
		((TextView) findTypedView(R.id.tv_title)).setText("疾病");
		jibingRecycler = findTypedView(R.id.recyclerView_jibing);
		searchEdit = findTypedView(R.id.et_main);
		searchEdit.setOnKeyListener(keyListener);
		jibingAdapter = new DiseaseAdapter(jibingList);
		
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ListDividerDecoration decoration = new ListDividerDecoration(this, 0, 1, ContextCompat.getColor(this, R.color.gray));
		jibingRecycler.addItemDecoration(decoration);
		layoutManager = new LinearLayoutManager(this);
		jibingRecycler.setLayoutManager(layoutManager);
		jibingRecycler.setAdapter(jibingAdapter);
		jibingAdapter.setListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The department route receives the row's top_department as "name", not the
				// disease itself.
				ARouter.getInstance().build("/app/jibingkeshi")
						.withString("name", jibingList.get(position).top_department).navigation();
			}
		});
		jibingRecycler.addOnScrollListener(scrollListener);
		progressDialog.show();
	}
	
	@Override
	protected void loadData() {
		Map<String, String> params = new HashMap<>();
		params.put("page", page + "");
		// The page size of 20 must match the threshold in onSuccess2, or paging would stop too
		// early or never stop.
		params.put("page_size", "20");
		params.put("level", "1");
		cancelable = HttpHelper.getInstance().postJsonMaybeDecrypt(ApiUrls.diseaseListUrl, params, true, new HttpHelper.ResultListener() {
			@Override
			public void onSuccess2(String result) {
				progressDialog.dismiss();
				loading = false;
				List<JibingBean> list = JsonUtil.fromJsonResultList(result, JibingBean.class);
				// An empty or unparsable page returns here, leaving the list and the scroll
				// listener as they were. The dialog is already dismissed and loading is already
				// cleared.
				if (null == list || list.size() == 0) return;
				// Example: a full page of 20 keeps the listener attached. A page of 13 is taken as
				// the last one, so the listener is removed and further scrolling asks for nothing.
				if (list.size() < 20) {
					jibingRecycler.removeOnScrollListener(scrollListener);
				} else {
					jibingRecycler.addOnScrollListener(scrollListener);
				}
				jibingList.addAll(list);
				jibingAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onError2(String message) {
				progressDialog.dismiss();
				loading = false;
				// The failed page is asked for again by the next scroll to the end.
				if (page > 1) page--;
				ToastUtil.showToast(message);
			}
		});
	}
	
	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			switch (newState) {
				case RecyclerView.SCROLL_STATE_IDLE: {
					// Fires only after scrolling settles. For example, with 40 rows loaded and row
					// 39 visible, 39 == 40 - 1, so the next page is requested.
					if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1 && !loading) {
						loading = true;
						page++;
						loadData();
					}
					break;
				}
			}
		}
	};
	
	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the key-down of Enter acts, so one press opens the result screen once.
			// Returning true consumes that event.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
				// The blank check trims the text, but the raw, untrimmed text is what gets passed
				// as "name".
				if (searchEdit.getText().toString().trim().isEmpty()) {
					ToastUtil.showToast("请输入关键词！");
				} else {
					AppUtils.hideKeyboard(activity, searchEdit.getWindowToken());
					ARouter.getInstance().build("/app/jibingresult2")
							.withString("type", "search")
							.withString("name", searchEdit.getText().toString())
							.navigation();
				}
				return true;
			}
			return false;
		}
	};

}
