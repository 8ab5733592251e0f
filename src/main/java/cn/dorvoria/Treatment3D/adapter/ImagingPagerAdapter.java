/*
 * Builds one detail fragment per title in the given list, and the title text alone decides which
 * fragment class and "type" argument each page gets. Every page receives its title as "name" and
 * the disease id as "id", and the same CollectCallback is attached to every fragment. Titles "CT"
 * and "MRI" produce DiseaseDetailFragment2 and also receive "disease_name"; "X线" and any other
 * title produce DiseaseDetailFragment. getCount and getPageTitle read straight from the titles
 * list, so its order is the page order.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.dorvoria.Treatment3D.base.BaseFragment;
import cn.dorvoria.Treatment3D.callback.CollectCallback;
import cn.dorvoria.Treatment3D.fragment.DiseaseDetailFragment;
import cn.dorvoria.Treatment3D.fragment.DiseaseDetailFragment2;
import cn.dorvoria.Treatment3D.util.FragmentFactory;

import java.util.List;

//影像化检查内容，ViewPager
public class ImagingPagerAdapter extends FragmentPagerAdapter {
    private final String diseaseId;
    private String diseaseName;
    private final CollectCallback callback;
    /**
     * Titles are matched by exact string in getItem, so any spelling or spacing difference falls
     * through to the default branch with type "4".
     */
    private final List<String> titles;

    public ImagingPagerAdapter(FragmentManager fm, String diseaseId, String diseaseName,
                               List<String> titles, CollectCallback callback) {
        super(fm);
        this.diseaseId = diseaseId;
        this.diseaseName = diseaseName;
        this.callback = callback;
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        //根据当前标题设置对应的fragment type
        Bundle bundle = new Bundle();
        bundle.putString("name", getPageTitle(position).toString());
        // getPageTitle returns the String from titles, so equals compares content; for example
        // titles ["X线", "CT", "Other"] yield types "5", "2" and "4".
        if (getPageTitle(position).equals("X线")) {
            bundle.putString("type", "5");
            bundle.putString("id", diseaseId);
            fragment = (DiseaseDetailFragment) FragmentFactory.getFragmentInstance(DiseaseDetailFragment.class, false);
            fragment.setArguments(bundle);
            ((DiseaseDetailFragment) fragment).setCollectListener(callback);
        } else if (getPageTitle(position).equals("CT")) {
            bundle.putString("disease_name", diseaseName);
            bundle.putString("type", "2");
            bundle.putString("id", diseaseId);
            fragment = (DiseaseDetailFragment2) FragmentFactory.getFragmentInstance(DiseaseDetailFragment2.class, false);
            fragment.setArguments(bundle);
            ((DiseaseDetailFragment2) fragment).setCollectListener(callback);
        } else if (getPageTitle(position).equals("MRI")) {
            bundle.putString("disease_name", diseaseName);
            bundle.putString("type", "3");
            bundle.putString("id", diseaseId);
            fragment = (DiseaseDetailFragment2) FragmentFactory.getFragmentInstance(DiseaseDetailFragment2.class, false);
            fragment.setArguments(bundle);
            ((DiseaseDetailFragment2) fragment).setCollectListener(callback);
        } else {
            bundle.putString("type", "4");
            bundle.putString("id", diseaseId);
            fragment = (DiseaseDetailFragment) FragmentFactory.getFragmentInstance(DiseaseDetailFragment.class, false);
            fragment.setArguments(bundle);
            ((DiseaseDetailFragment) fragment).setCollectListener(callback);
        }
        return fragment;
    }

}
