/*
 * Supplies a two-page pager in which both pages are MedicineLibraryFragment instances that differ
 * only in a string "type" argument. getItem looks up the page title for the position and chooses
 * the argument from it: the first title gives "4" and the second gives "6". The title list is
 * filled once in the constructor and also drives getCount and getPageTitle.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.dorvoria.Treatment3D.fragment.MedicineLibraryFragment;
import cn.dorvoria.Treatment3D.util.FragmentFactory;

import java.util.ArrayList;
import java.util.List;

public class DrugTypePagerAdapter extends FragmentPagerAdapter {

    //标题栏
    private final List<String> titles = new ArrayList<>();

    public DrugTypePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        titles.add("西药");
        titles.add("用药人群");
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        if (getPageTitle(position).equals("西药")) { //西药
            bundle.putString("type","4");
            fragment = FragmentFactory.getFragmentInstance(MedicineLibraryFragment.class, false);
        } else if (getPageTitle(position).equals("用药人群")) { //用药人群
            bundle.putString("type","6");
            fragment = FragmentFactory.getFragmentInstance(MedicineLibraryFragment.class, false);
        }
        // Every position maps to one of the two titles, so fragment is assigned before this call.
        // A title added to the list without a matching branch would leave fragment null at this
        // point.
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
