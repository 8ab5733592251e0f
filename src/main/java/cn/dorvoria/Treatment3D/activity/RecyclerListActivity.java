/*
 * Base screen for lists. It supplies the shared list layout, and in initViews it finds the
 * RecyclerView and the title view, fills the title from the subclass's getListTitle, and makes the
 * back icon act like the system Back key.
 */
package cn.dorvoria.Treatment3D.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;

// 列表activity基类
public abstract class RecyclerListActivity extends BaseActivity {
	private RecyclerView recyclerView;
	private TextView titleView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_zxyj_list;
	}

	/**
	 * Returns null until initViews has assigned the field, so subclasses should read it only after
	 * view setup.
	 */
	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	public abstract String getListTitle();

	@Override
	protected void initViews() {
		recyclerView = findTypedView(R.id.recyclerView_list_activity);
		titleView = findTypedView(R.id.tv_more);
		titleView.setText(getListTitle());
		findTypedView(R.id.iv_pd_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
