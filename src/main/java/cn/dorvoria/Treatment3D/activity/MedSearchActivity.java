/*
 * Medicine search screen: a titled, tabbed ViewPager whose pages come from MedicinePagerAdapter,
 * with a back icon that closes it. loadData is empty, so any searching happens inside the pager's
 * pages.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.MedicinePagerAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;

//药品搜索页
@Route(path = "/app/medsearch")
public class MedSearchActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView titleView;
	private TabLayout tabs;
	private ViewPager pager;
	
	@Override
	protected int getLayoutId() {
		// Shares this layout with the drug library screen, which provides img_back, tv_title,
		// viewpager and sliding_tabs.
		return R.layout.activity_download;
	}

	@Override
	protected String getUmengName() {
		return "药品搜索页面";
	}
	
	@Override
	protected void initViews() {
		findTypedView(R.id.img_back).setOnClickListener(this);
		titleView = findTypedView(R.id.tv_title);
		titleView.setText("搜索");
		pager = findTypedView(R.id.viewpager);
		tabs = findTypedView(R.id.sliding_tabs);
		MedicinePagerAdapter adapter = new MedicinePagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		// Keeps up to three pages on each side of the current one alive, so switching tabs does
		// not rebuild them.
		pager.setOffscreenPageLimit(3);//设置预加载的页数
		tabs.setupWithViewPager(pager);
	}
	
	@Override
	protected void loadData() { }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
		}
	}
}
