/*
 * Hosts four restaurant list pages in a ViewPager with a tab indicator, in the order alphabetical,
 * categories, budget, then RestaurantsActusFragment.
 */
package com.pritalia.ui.fragment.restaurants;

import android.support.v4.view.ViewPager;

import com.pritalia.R;
import com.pritalia.ui.common.pageradapter.URFragmentPagerAdapter;
import com.pritalia.ui.fragment.common.PagerFragment;
import com.pritalia.ui.fragment.common.URFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class RestaurantsListFragment extends URFragment {

    ViewPager _viewPager = null;

    @Override
    protected void afterSetContentView() {
        _viewPager = (ViewPager) findViewById(R.id.restos_list_pager);

        List<PagerFragment> list = new ArrayList<PagerFragment>();

        // The order of this list is the tab order. Each page gets the activity as its context, so
        // its getPagerTitle can read strings from it.
        list.add(new RestaurantsAlphabeticalFragment(getActivity()));
        list.add(new RestaurantsCategoriesFragment(getActivity()));
        list.add(new RestaurantsBudgetFragment(getActivity()));
        list.add(new RestaurantsActusFragment(getActivity()));

        // Uses the child fragment manager because the pages live inside this fragment.
        URFragmentPagerAdapter mAdapter = new URFragmentPagerAdapter(getChildFragmentManager(), list);
        _viewPager.setAdapter(mAdapter);

        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.restos_list_pager_indicator);
        // Binding comes after setAdapter because the indicator builds its tabs from the pager's
        // adapter.
        indicator.setViewPager(_viewPager);

    }

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_restaurants_list;
	}
}
