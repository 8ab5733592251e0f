/*
 * Serves pages straight from the given fragment list: page i is fragments.get(i) and the page
 * count is the list size, so list order is page order.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter backed by a fixed list of fragments.
 */
public class FragmentListPagerAdapter2 extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public FragmentListPagerAdapter2(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Nothing is created here; the list must already hold a fragment for every index below
        // getCount.
        return fragments.get(position);
    }
    @Override
    public int getCount() {
        return fragments.size();
    }
}
