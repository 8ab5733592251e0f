/*
 * Shows the favourites screen as tabs backed by a ViewPager whose pages come from TabPagerAdapter,
 * reusing the download layout with its title changed. initViews wires the back button, sets the
 * title, attaches the adapter and links the TabLayout to the pager. loadData does nothing, because
 * all content lives in the pager's pages.
 */
package cn.dorvoria.Treatment3D.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.adapter.TabPagerAdapter;
import cn.dorvoria.Treatment3D.base.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

/***
 * <p>
 * 类名称: MyCollectActivity
 * </p>
 * <p>
 * 类描述: 收藏页面
 * </p>
 */
@Route(path = "/app/mycollect")
public class MyCollectActivity extends BaseActivity implements View.OnClickListener {
    // 标题
    private TextView titleText;
    private ViewPager pager;
    private TabLayout tabs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    protected String getUmengName() {
        return "我的收藏页面";
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        findTypedView(R.id.img_back).setOnClickListener(this);
        titleText = findTypedView(R.id.tv_title);
        titleText.setText("我的收藏");

        pager = findTypedView(R.id.viewpager);
        tabs = findTypedView(R.id.sliding_tabs);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate them.
        pager.setOffscreenPageLimit(3);
        tabs.setupWithViewPager(pager);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }
}
