/*
 * Shows the downloads screen as tabs from TabPagerAdapter2 in a ViewPager. It uses the same layout
 * as the favourites screen and leaves the title as the layout sets it. initViews wires the back
 * button and links the tabs to the pager; loadData has nothing to fetch.
 */
package cn.dorvoria.Treatment3D.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.TabPagerAdapter2;
import cn.dorvoria.Treatment3D.base.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

/***
 * <p>
 * 类名称: MyDownloadActivity
 * </p>
 * <p>
 * 类描述: 我的下载页面
 * </p>
 */
@Route(path = "/app/mydownload")
public class MyDownloadActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager pager;
    private TabLayout tabs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    protected String getUmengName() {
        return "我的下载";
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        findTypedView(R.id.img_back).setOnClickListener(this);
        pager = findTypedView(R.id.viewpager);
        tabs = findTypedView(R.id.sliding_tabs);

        TabPagerAdapter2 adapter = new TabPagerAdapter2(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Up to two pages on each side of the current one stay alive while the user switches tabs.
        pager.setOffscreenPageLimit(2);
        tabs.setupWithViewPager(pager);
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}
