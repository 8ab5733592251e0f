/*
 * Hosts a tabbed ViewPager filled by ChannelPagerAdapter, plus a button that opens
 * CourseChannelActivity for a result. initViews finds the views and registers the click listener;
 * loadData creates the adapter and binds the tabs to the pager. When the channel screen returns
 * with the expected codes, the adapter's reload is called. pagerAdapter stays null until loadData
 * has run, so onActivityResult depends on loadData having run first.
 */
package cn.dorvoria.Treatment3D.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.activity.CourseChannelActivity;
import cn.dorvoria.Treatment3D.adapter.ChannelPagerAdapter;
import cn.dorvoria.Treatment3D.base.BaseFragment;

public class CourseHistoryFragment extends BaseFragment implements View.OnClickListener{

    private ViewPager viewPager;

    private TabLayout tabLayout;

    //适配器
    private ChannelPagerAdapter pagerAdapter;
    @Override
    protected void loadData() {
        // Uses the child fragment manager because the pages are fragments nested inside this one.
        pagerAdapter =new ChannelPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_history;
    }

    @Override
    protected void initViews(View view) {
        findTypedView(R.id.img_more).setOnClickListener(this);
        viewPager =findTypedView(R.id.viewpager);
        tabLayout= findTypedView(R.id.sliding_tabs);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches the request code passed in onClick. Result 200 is the code the channel
        // screen must set to trigger a reload; any other pair is ignored.
        if (requestCode == 101 && resultCode == 200) {
            pagerAdapter.reload();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_more:
                Intent channelIntent = new Intent();
                channelIntent.setClass(context, CourseChannelActivity.class);
                startActivityForResult(channelIntent, 101);
                break;
            default:
                break;
        }

    }

    @Override
    protected String getUmengName() {
        return "精彩集锦";
    }
}
