/*
 * Hosts the shop search screen as a ViewPager with four pages: alphabetical list, categories,
 * news, then promotions. Each page is a PagerFragment built with the current activity as its
 * context. A TabPageIndicator is tied to the pager so the user can switch between pages.
 */
package com.pritalia.ui.fragment.boutiques;

import android.support.v4.view.ViewPager;

import com.pritalia.R;
import com.pritalia.ui.common.pageradapter.URFragmentPagerAdapter;
import com.pritalia.ui.fragment.common.PagerFragment;
import com.pritalia.ui.fragment.common.URFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class BoutiquesListFragment extends URFragment {

    /**
     * ViewPager for each type of shop search formula.
     */
    ViewPager _viewPager = null;

    @Override
    protected void afterSetContentView() {
        _viewPager = (ViewPager) findViewById(R.id.boutiques_list_pager);
        List<PagerFragment> list = new ArrayList<>();
        list.add(new BoutiquesAlphabeticalFragment(getActivity()));
        list.add(new BoutiquesCategoriesFragment(getActivity()));
        list.add(new BoutiquesActusFragment(getActivity(), BoutiquesActusFragment.TYPE_NEWS));
        list.add(new BoutiquesActusFragment(getActivity(), BoutiquesActusFragment.TYPE_PROMO));
        // The child fragment manager is used because the pages live inside this fragment.
        _viewPager.setAdapter(new URFragmentPagerAdapter(getChildFragmentManager(), list));
        TabPageIndicator titleIndicator = (TabPageIndicator) findViewById(R.id.boutiques_list_pager_indicator);
        titleIndicator.setViewPager(_viewPager);
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.fragment_boutiques_list;
    }
}
