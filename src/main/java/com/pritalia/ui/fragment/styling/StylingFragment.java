/*
 * Shows styling content as a tabbed pager with one page per cible. The data is loaded on first
 * display and kept in a static field, so later instances of the fragment reuse it without
 * reloading. afterSetContentView binds the tab indicator to the pager, then either starts an
 * asynchronous load through Datas or, when data is already held, builds the pages at once with
 * setDatas. The load callback stores the data, drops outdated products, rebuilds the pages and
 * removes the loader. Child pages call back into showWishlist to slide up an empty-wishlist panel
 * whose texts come from the data's labels.
 */
package com.pritalia.ui.fragment.styling;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.Datas;
import com.pritalia.datas.bean.Cible;
import com.pritalia.datas.bean.StylingDatas;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.common.pageradapter.URFragmentPagerAdapter;
import com.pritalia.ui.fragment.common.PagerFragment;
import com.pritalia.ui.fragment.common.URFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class StylingFragment extends URFragment
{
    /**
     * Job name passed to the analytics begin and end calls, which fire only on cache-bypassing
     * loads.
     */
    private static final String ANALYTICS_JOB_NAME = "Refresh Look Rentrée";

    /**
     * Static, so it outlives a single fragment instance and is shared by all of them; once a
     * successful load sets it, only a later successful load replaces it, and nothing here clears
     * it.
     */
    private static StylingDatas _datas;
    
    ViewPager _viewPager = null;

    @Override
    protected void afterSetContentView() 
    {
        // The loader is shown only when a load will follow; removeLoader in the load callback is
        // its counterpart.
        if (_datas == null)
            showLoader();

        _viewPager = (ViewPager) findViewById(R.id.styling_pager);

        // Adapter vide en attendant le chargement des données
        _viewPager.setAdapter(new URFragmentPagerAdapter(getChildFragmentManager(), new ArrayList<PagerFragment>()));

        // The indicator is attached only after the pager has an adapter, because
        // TabPageIndicator.setViewPager rejects a pager that has none.
        final TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.styling_pager_indicator);
        indicator.setViewPager(_viewPager);
        
        // Cached data is reused when present; the only call in this file passes false, so the
        // cache is not bypassed.
        if (_datas == null)
            refreshDatas(false);
        else
            setDatas();
    }
    

    /**
     * Crée une page par cible et les injecte dans le pager
     */
    private void setDatas()
    {
    	List<PagerFragment> list = new ArrayList<PagerFragment>();
    	// Pages follow the order of getCibles; an empty list leaves the pager with no pages and no
    	// tabs.
    	for (Cible c:_datas.getCibles())
    	{
    		list.add(new StylingPageFragment(getActivity(), _datas, c));
    	}
    	
        // A new adapter replaces the placeholder instead of updating it, so the indicator must
        // then be told to rebuild its tabs from that adapter.
        _viewPager.setAdapter(new URFragmentPagerAdapter(getChildFragmentManager(), list));
        
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.styling_pager_indicator);
        indicator.notifyDataSetChanged();
    }

    
    
    private void refreshDatas(final boolean bypassCache) 
    {
    	// Analytics begin and end bracket only forced reloads; a normal load logs nothing.
    	if (bypassCache)
    		Utils.logJobBegin(getActivity(), ANALYTICS_JOB_NAME);
    	
        Datas.getInstance().loadStylingDatas(getActivity(), new DataCallback<StylingDatas>() 
        {
            @Override
            public void dataLoaded(StylingDatas datas) 
            {
                // The fragment may have been detached while loading; in that case nothing is
                // touched, not even the loader.
                if (getActivity() == null) 
                	return;

                // A null result means the load failed: the error view is shown and any data held
                // from an earlier load stays in place.
                if (datas != null) 
                {
                    _datas = datas;
                    
                    // Supprimer les produits périmés
                    _datas.removeOutdatedStylingProduits();
                    
                    setDatas();
                } 
                else 
                {
                    showErrorView();
                }
                
                if (bypassCache)
                	Utils.logJobEnd(getActivity(), ANALYTICS_JOB_NAME);

                // Runs after either branch, so the loader shown in afterSetContentView goes away
                // on both success and failure.
                removeLoader();
            }
        }, bypassCache);
    }

    
    public void showWishlist()
    {
    	displayEmptyWishlist();
    }
    
    /**
     * Reads every label from _datas, so a successful load must have happened before a page
     * triggers this.
     */
    private void displayEmptyWishlist()
    {
    	TextView wishlistVideTitreTextView = (TextView)findViewById(R.id.wishlistVideTitreTextView);
    	wishlistVideTitreTextView.setText(_datas.getLabelValue(getActivity(), "styling.wishlist.vide.titre"));
    	
    	TextView wishlistVideSoustitreTextView = (TextView)findViewById(R.id.wishlistVideSoustitreTextView);
    	wishlistVideSoustitreTextView.setText(_datas.getLabelValue(getActivity(), "styling.wishlist.vide.soustitre"));

    	TextView wishlistBtnPrefixeTextView = (TextView)findViewById(R.id.wishlistBtnPrefixeTextView);
    	wishlistBtnPrefixeTextView.setText(_datas.getLabelValue(getActivity(), "styling.wishlist.bouton.prefixe.add"));

    	TextView wishlistBtnSuffixeTextView = (TextView)findViewById(R.id.wishlistBtnSuffixeTextView);
    	// The leading space keeps the suffix apart from the prefix text.
    	wishlistBtnSuffixeTextView.setText(" " + _datas.getLabelValue(getActivity(), "styling.wishlist.bouton.suffixe"));
    	
        final RelativeLayout wishlistEmptyLayout = (RelativeLayout)findViewById(R.id.wishlistEmptyLayout);
        wishlistEmptyLayout.setVisibility(View.VISIBLE);
        // A tap plays the top_bottom animation and hides the panel again.
        wishlistEmptyLayout.setOnClickListener(new View.OnClickListener() 
    	{
            @Override
            public void onClick(View v) 
            {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.top_bottom);
                wishlistEmptyLayout.startAnimation(anim);
                wishlistEmptyLayout.setVisibility(View.GONE);
            }
        });
        
        // The entry animation runs after the panel is made visible, so it slides in with
        // bottom_top.
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_top);
        wishlistEmptyLayout.startAnimation(anim);
    }

    
    @Override
    public int getMainLayoutId() 
    {
        return R.layout.fragment_styling;
    }
}
