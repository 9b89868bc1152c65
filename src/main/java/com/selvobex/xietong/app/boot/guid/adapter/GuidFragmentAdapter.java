package com.selvobex.xietong.app.boot.guid.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 引导页Adapter: one page per fragment in the list.
 */
public class GuidFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	/**
	 * The indicator group is not kept: StartupShowActivity fills it and toggles its buttons
	 * itself in onPageSelected.
	 */
	public GuidFragmentAdapter(FragmentManager fm, List<Fragment> fragments, RadioGroup radioGroup) {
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
