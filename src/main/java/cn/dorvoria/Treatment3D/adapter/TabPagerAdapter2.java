/*
 * Provides two fixed tabs, titled 指南 and 文献, and builds each page by matching its title: 指南 yields
 * a DownloadedGuideFragment and 文献 a MyArticleFragment, both obtained from FragmentFactory.
 */
package cn.dorvoria.Treatment3D.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.dorvoria.Treatment3D.fragment.DownloadedGuideFragment;
import cn.dorvoria.Treatment3D.fragment.MyArticleFragment;
import cn.dorvoria.Treatment3D.util.FragmentFactory;

public class TabPagerAdapter2 extends FragmentPagerAdapter{

		/**
		 * The order of this list is the tab order; getCount and getPageTitle both read it.
		 */
		private final List<String> titles = new ArrayList<>();

		public TabPagerAdapter2(FragmentManager fm) {
			super(fm);

			titles.add("指南");
			titles.add("文献");
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Pages are chosen by title text, so renaming a title in the constructor without
			// changing this comparison makes getItem return null for that tab.
			if (getPageTitle(position).equals("指南")) {
				fragment = FragmentFactory.getFragmentInstance(DownloadedGuideFragment.class,false);
			} else if (getPageTitle(position).equals("文献")) {
				fragment = FragmentFactory.getFragmentInstance(MyArticleFragment.class,false);
			}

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
