/*
 * Supplies one fragment page per course channel to a view pager. The channel list is read from the
 * xUtils database configured by AppUtils.getDaoConfig, and a fixed list of seven channels is used
 * when that read yields nothing. The channels list is the state behind getItem, getCount,
 * getItemId and getPageTitle, so it is filled in the constructor before any pager can ask for
 * pages. reload refills it and then notifies the pager.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.dorvoria.Treatment3D.bean.CourseChannelItem;
import cn.dorvoria.Treatment3D.fragment.CourseModuleFragment;
import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.FragmentFactory;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 课程头部内容展示的PagerAdapter
 * 在导航栏上显示各科室频道的fragment内容
 */
public class ChannelPagerAdapter extends FragmentPagerAdapter {

    private final List<CourseChannelItem> channels = new ArrayList<>();
    /**
     * Obtained once in the constructor and reused by every later reload.
     */
    private final DbManager dbManager;

    public ChannelPagerAdapter(FragmentManager fm) {
        super(fm);
        this.dbManager = x.getDb(AppUtils.getDaoConfig());
        // Must finish before the adapter is attached, because getCount reads channels straight
        // away.
        loadChannels();
    }

    // 优先使用数据库中保存的频道，没有时使用默认频道
    private void loadChannels() {
        List<CourseChannelItem> dbItems = null;
        try {
            // A null or empty result is treated the same as a failed query: the default list is
            // used.
            dbItems = dbManager.selector(CourseChannelItem.class)
                               .findAll();
        } catch (DbException e) {
            // The error is only printed; dbItems stays null, so the defaults below are loaded.
            e.printStackTrace();
        }
        if (dbItems != null && dbItems.size() != 0) {
            // Clearing first keeps a reload from appending the stored channels to the old ones.
            this.channels.clear();
            channels.addAll(dbItems);
        } else {
            channels.clear();
            // The second argument is a sequential id string from "0" to "6"; getItem passes only
            // the name to the page.
            channels.add(new CourseChannelItem("\u5168\u90e8", "0"));
            channels.add(new CourseChannelItem("\u5fc3\u5185\u79d1", "1"));
            channels.add(new CourseChannelItem("\u547c\u5438\u79d1", "2"));
            channels.add(new CourseChannelItem("\u6d88\u5316\u79d1", "3"));
            channels.add(new CourseChannelItem("\u5185\u5206\u6ccc\u79d1", "4"));
            channels.add(new CourseChannelItem("\u795e\u7ecf\u5185\u79d1", "5"));
            channels.add(new CourseChannelItem("\u80bf\u7624\u5185\u79d1", "6"));
        }
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putString("name", channels.get(position).name);
        // Each call builds a new fragment whose only argument is the channel name under the key
        // "name".
        Fragment fragment = FragmentFactory.getFragmentInstance(CourseModuleFragment.class, false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    // A page belongs to its channel, not to its place, so a reload shows each channel's own page.
    @Override
    public long getItemId(int position) {
        return channels.get(position).name.hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every attached page as stale after notifyDataSetChanged, so the
        // pager asks for ids and pages again instead of keeping the old ones where they were.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).name;
    }

    /**
     * 重新加载数据
     */
    public void reload() {
        // Reloading before notifying means the pager already sees the new count and titles when it
        // refreshes.
        loadChannels();
        notifyDataSetChanged();
    }
}
