/*
 * Supplies a four-page medicine pager. The first three titles all create MedSearchFragment and
 * pass an int "type" of 1, 2 or 3. The fourth title creates MedHotListFragment with an empty
 * argument bundle. getItem finds the branch by comparing the page title for the position, and the
 * title list built in the constructor also sets getCount and getPageTitle.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.dorvoria.Treatment3D.fragment.MedHotListFragment;
import cn.dorvoria.Treatment3D.fragment.MedSearchFragment;
import cn.dorvoria.Treatment3D.util.FragmentFactory;

import java.util.ArrayList;
import java.util.List;

public class MedicinePagerAdapter extends FragmentPagerAdapter {

    //标题栏
    private final List<String> titles = new ArrayList<>();

    public MedicinePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        titles.add("药品");
        titles.add("适应症");
        titles.add("相互作用");
        titles.add("热搜药品");
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        // MedSearchFragment is reused for three pages, so the "type" value alone tells those pages
        // apart.
        if (getPageTitle(position).equals("药品")) { //药品
            //通过传递查询类型参数1
            bundle.putInt("type",1);
            fragment = FragmentFactory.getFragmentInstance(MedSearchFragment.class, false);
        } else if (getPageTitle(position).equals("适应症")) { //适应症
            //通过传递查询类型参数2
            bundle.putInt("type",2);
            fragment = FragmentFactory.getFragmentInstance(MedSearchFragment.class, false);
        } else if (getPageTitle(position).equals("相互作用")) { //相互作用
            //通过传递查询类型参数3
            bundle.putInt("type",3);
            fragment = FragmentFactory.getFragmentInstance(MedSearchFragment.class, false);
        } else if (getPageTitle(position).equals("热搜药品")) { //热搜药品
            // No "type" is put for this page, so its fragment receives an empty Bundle.
            fragment = FragmentFactory.getFragmentInstance(MedHotListFragment.class, false);
        }
        // All four titles have a branch, so fragment is non-null here, and each page receives its
        // own Bundle instance.
        fragment.setArguments(bundle);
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
