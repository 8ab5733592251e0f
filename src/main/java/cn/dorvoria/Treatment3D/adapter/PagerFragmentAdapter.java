/*
 * Serves a list of fragments to a ViewPager by position. The list is held by reference, so
 * getCount and getItem follow any change to it. FragmentPagerAdapter keeps created fragments in
 * the FragmentManager and calls getItem only for pages it has not already attached.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class PagerFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public PagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
