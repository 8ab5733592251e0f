/*
 * Supplies a two-page login pager: the first title yields a LoginAccountFragment and the second a
 * CodeLoginFragment. Both are obtained from FragmentFactory. The action string given to the
 * constructor is copied into a fresh Bundle for each page. getItem chooses the fragment by
 * comparing the page title for the position, and the same title list drives getCount and
 * getPageTitle.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.dorvoria.Treatment3D.fragment.CodeLoginFragment;
import cn.dorvoria.Treatment3D.fragment.LoginAccountFragment;
import cn.dorvoria.Treatment3D.util.FragmentFactory;

import java.util.ArrayList;
import java.util.List;

public class LoginPagerAdapter extends FragmentPagerAdapter {

    private final String action;
    private final List<String> titles; //标题栏

    public LoginPagerAdapter(FragmentManager fragmentManager,String action) {
        super(fragmentManager);
        this.action = action;
        titles = new ArrayList<>();
        titles.add("账号登录");
        titles.add("验证码登录");
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        // Both pages receive the same action value, so either login fragment sees what the hosting
        // screen passed in.
        bundle.putString("action",action);
        if (getPageTitle(position).equals("账号登录")) { //账号登录
            fragment = FragmentFactory.getFragmentInstance(LoginAccountFragment.class, false);
        } else if (getPageTitle(position).equals("验证码登录")) { //验证码登录
            fragment = FragmentFactory.getFragmentInstance(CodeLoginFragment.class, false);
        }
        // Both titles have a matching branch, so fragment is non-null here. A new title without a
        // branch would leave fragment null at this call.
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
