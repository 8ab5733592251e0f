/*
 * Hosts a guideline list fragment under a title bar. Its four routed fields are filled from the
 * launch extras before initViews reads them. initViews shows the passed title or a default heading
 * and, on first creation, passes aid, type and id to a new ZhinanListFragment as arguments. The
 * fragment does its own loading, which is why loadData is empty.
 */
package cn.dorvoria.Treatment3D.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.base.BaseActivity;
import cn.dorvoria.Treatment3D.fragment.ZhinanListFragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/app/zhinanlist")
public class ZhinanListActivity extends BaseActivity implements View.OnClickListener {
	@Autowired(name = "aid")
	public String aid;
	@Autowired(name = "title")
	public String title;
	@Autowired(name = "type")
	public int type;
	@Autowired(name = "id")
	public String id;

	private TextView moreTextView;

	private ZhinanListFragment listFragment;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_zhinanlist;
	}

	@Override
	protected void initViews() {
		moreTextView = findTypedView(R.id.tv_more);
		// A null or empty title falls back to the 最新指南 heading.
		if (title != null && !title.isEmpty()) {
			moreTextView.setText(title);
		} else {
			moreTextView.setText("最新指南");
		}
		findTypedView(R.id.iv_pd_back).setOnClickListener(this);

		FragmentManager fm = getSupportFragmentManager();
		// After a configuration change the fragment manager has already restored the list.
		listFragment = (ZhinanListFragment) fm.findFragmentById(R.id.container_fragment);
		// A fragment is added only when none was restored, because adding one every time would
		// stack a second list over the first.
		if (listFragment == null) {
			listFragment = new ZhinanListFragment();

			Bundle bundle = new Bundle();
			bundle.putString("aid", aid);
			bundle.putInt("type", type);
			bundle.putString("id", id);
			listFragment.setArguments(bundle);
			fm.beginTransaction().add(R.id.container_fragment, listFragment).commit();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back icon registers this listener, so any click here means going back.
		onBackPressed();
	}

	@Override
	protected String getUmengName() {
		return null;
	}

	@Override
	protected void loadData() {

	}
}
