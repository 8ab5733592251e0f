/*
 * Login screen built from a tabbed ViewPager whose pages come from LoginPagerAdapter. The back
 * icon closes the screen and the register link opens the register route. The injected action value
 * is handed to the pager adapter, so it has to be set before initViews runs. This screen loads no
 * data itself.
 */
package cn.dorvoria.Treatment3D.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.LoginPagerAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/app/login")
public class LoginActivity extends BaseActivity implements View.OnClickListener {
//登录
	private TabLayout tabs;
	private ViewPager pager;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected String getUmengName() {
		return "LoginActivity";
	}
	
	@Override
	protected void initViews() {
		findTypedView(R.id.imageView_login_back).setOnClickListener(this);
		findTypedView(R.id.textView_login_register).setOnClickListener(this);
		pager = findTypedView(R.id.viewpager);
		tabs = findTypedView(R.id.sliding_tabs);
		// action is passed through unchanged; what it selects is decided by LoginPagerAdapter.
		LoginPagerAdapter adapter = new LoginPagerAdapter(getSupportFragmentManager(), action);
		pager.setAdapter(adapter);
		tabs.setupWithViewPager(pager);
	}
	
	@Override
	protected void loadData() {	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_login_back:
			finish();
			break;
		case R.id.textView_login_register:
			ARouter.getInstance().build("/app/register").navigation();
			break;
		}
	}
	
	/**
	 * Set from the intent's "action" extra.
	 */
	public String action;

}
