/*
 * Feeds a view pager from a caller-supplied list of PagerFragment objects: page position i is list
 * index i, and each page's tab title comes from that fragment's own getPagerTitle().
 */
package com.pritalia.ui.common.pageradapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pritalia.ui.fragment.common.PagerFragment;
import com.pritalia.ui.fragment.common.URCommonFragment;

import java.util.List;

/**
 * Un PageAdapter pour les ViewPager basé sur des fragments implémentant PagerFragment
 */
public class URFragmentPagerAdapter extends FragmentStatePagerAdapter {
	
	/**
	 * Holds the caller's list by reference, so the pages follow that same list object.
	 */
	private List<PagerFragment> _listFragments = null;

	public URFragmentPagerAdapter(FragmentManager fm, List<PagerFragment> listFragments) {
		super(fm); 
		_listFragments = listFragments;
	}

	@Override
	public URCommonFragment getItem(int i) {
	   return _listFragments.get(i); 
	}

	@Override
	public int getCount() {
	   // A null list counts as zero pages.
	   return(_listFragments != null ? _listFragments.size() : 0);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return _listFragments.get(position).getPagerTitle(); 
	}	
}
