/*
 * Drug library home: a tabbed ViewPager whose pages come from DrugTypePagerAdapter, under the
 * title set here. It reuses the layout of the medicine search screen, but also shows the search
 * icon, which opens the medicine search route. The back icon closes the screen. loadData is empty,
 * so any loading happens in the pager's pages.
 */
package cn.dorvoria.Treatment3D.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.DrugTypePagerAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

//药品助手
@Route(path = "/app/medicinehelper")
public class MedicineHelperActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView titleView;
	private TabLayout tabs;
	private View searchView;
	private ViewPager pager;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_download;
	}

	@Override
	protected String getUmengName() {
		return "用药助手";
	}
	
	@Override
	protected void initViews() {
		findTypedView(R.id.img_back).setOnClickListener(this);
		searchView = findTypedView(R.id.img_search);
		// Shown here so the search icon appears on this screen, which shares its layout with the
		// medicine search screen.
		searchView.setVisibility(View.VISIBLE);
		searchView.setOnClickListener(this);
		titleView = findTypedView(R.id.tv_title);
		titleView.setText("药品库");
		pager = findTypedView(R.id.viewpager);
		tabs = findTypedView(R.id.sliding_tabs);
		
		DrugTypePagerAdapter adapter = new DrugTypePagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		tabs.setupWithViewPager(pager);
	}
	
	@Override
	protected void loadData() {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.img_search:
				ARouter.getInstance().build("/app/medsearch").navigation();
				break;
		}
	}

}
