/*
 * Builds the pages of a tabbed pager from a list of CaseInfo groups, one CaseChildFragment per
 * page, each given a type and a disease_id in its arguments. When a filter label is supplied the
 * pager collapses to a single page: getCount returns 1, and both the title and the fragment's type
 * come from the first entry whose type_label equals the label, found by a linear scan. Without a
 * label, page i maps directly to cases.get(i).
 */
package cn.dorvoria.Treatment3D.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.dorvoria.Treatment3D.bean.CaseInfo;
import cn.dorvoria.Treatment3D.fragment.CaseChildFragment;
import cn.dorvoria.Treatment3D.util.FragmentFactory;

import java.util.List;

//某疾病各病例类型的分页适配器，Fragment
public class CaseTypePagerAdapter extends FragmentPagerAdapter {

    private final List<CaseInfo> cases;
    /**
     * Null means one page per group; non-null selects a single group by its type_label.
     */
    private final String filterLabel;

    public CaseTypePagerAdapter(FragmentManager fm, List<CaseInfo> cases, String type) {
        super(fm);
        this.cases = cases;
        this.filterLabel = type;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (filterLabel != null) {
            String count = "";
            for (int i = 0; i < cases.size(); ++i) {
                if (cases.get(i).type_label.equals(filterLabel)) {
                    count = cases.get(i).count;
                    break;
                }
            }
            // If no entry matches, count stays empty, giving a title such as "label()".
            return filterLabel + "(" + count + ")";
        }
        return cases.get(position).type_label + "(" + cases.get(position).count + ")";
    }

    @Override
    public int getCount() {
        return (filterLabel != null) ? 1 : cases.size();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        if (filterLabel != null) {
            String type = "";
            for (int i = 0; i < cases.size(); ++i) {
                if (cases.get(i).type_label.equals(filterLabel)) {
                    type = cases.get(i).type;
                    break;
                }
            }
            bundle.putString("type", type);
        } else {
            bundle.putString("type", cases.get(position).type);
        }
        // With a filter set, position is always 0, so disease_id comes from the first entry in the
        // list while type comes from the matched entry.
        bundle.putString("disease_id", cases.get(position).disease_id);
        Fragment fragment = FragmentFactory
                .getFragmentInstance(CaseChildFragment.class, false);
        fragment.setArguments(bundle);
        return fragment;
    }

}
