/*
 * Builds four fixed tab pages, whose titles are added in tab order by the constructor. getItem
 * picks each page's fragment and arguments by comparing its title: the first two titles get
 * CollectionFragment with "type" "2" and "1", and the last two get FavoriteMedicineFragment with
 * "types" "2" and "3". Every page also gets its title under "name".
 */
package cn.dorvoria.Treatment3D.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.dorvoria.Treatment3D.fragment.CollectionFragment;
import cn.dorvoria.Treatment3D.fragment.FavoriteMedicineFragment;
import cn.dorvoria.Treatment3D.util.FragmentFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页适配器
 * 在导航栏上显示 影像图鉴、心电图、西药、中成药 四个分页的fragment内容
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * The order of the adds below is the order of the tabs.
     */
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        titles.add("\u5f71\u50cf\u56fe\u9274");
        titles.add("\u5fc3\u7535\u56fe");
        titles.add("\u897f\u836f");
        titles.add("\u4e2d\u6210\u836f");
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle args = new Bundle();
        // The page is chosen by title, not by index, so reordering the constructor's adds moves
        // pages without changing this method. A title that matches no branch leaves fragment null,
        // and setArguments then throws NullPointerException.
        if (getPageTitle(position).equals("\u5f71\u50cf\u56fe\u9274")) {
            fragment = FragmentFactory.getFragmentInstance(CollectionFragment.class, false);
            // The collection pages use the key "type", while the medicine pages use "types".
            args.putString("type", "2");
        } else if (getPageTitle(position).equals("\u5fc3\u7535\u56fe")) {
            args.putString("type", "1");
            fragment = FragmentFactory.getFragmentInstance(CollectionFragment.class, false);
        } else if (getPageTitle(position).equals("\u897f\u836f")) {
            // Uses the plural key "types", unlike the two collection branches above.
            args.putString("types", "2");
            fragment = FragmentFactory.getFragmentInstance(FavoriteMedicineFragment.class, false);
        } else if (getPageTitle(position).equals("\u4e2d\u6210\u836f")) {
            // Chinese patent medicines: FavoriteMedicineFragment lists and opens them by types "3".
            args.putString("types", "3");
            fragment = FragmentFactory.getFragmentInstance(FavoriteMedicineFragment.class, false);
        }
        // Added after the branch for every page, so each fragment also gets its tab title.
        args.putString("name", getPageTitle(position).toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
