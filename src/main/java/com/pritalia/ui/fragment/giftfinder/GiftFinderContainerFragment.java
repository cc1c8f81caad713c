/*
 * Shows gift suggestions as one pager page per category, built from a category-to-products map and
 * promoted-product data passed in the fragment arguments. The map is first rebuilt so that only
 * categories coded T1 to Tn are kept, then one GiftFinderListFragment is made per key in the map's
 * order. The pager opens on the middle page and logs an event whenever scrolling settles on a page
 * of a different category.
 */
package com.pritalia.ui.fragment.giftfinder;

import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.bean.Produit;
import com.pritalia.datas.bean.ProduitsMEADatas;
import com.pritalia.datas.bean.Tendance;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.common.pageradapter.URFragmentPagerAdapter;
import com.pritalia.ui.fragment.common.PagerFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GiftFinderContainerFragment extends AbstractGiftFinderFragment {

	private ViewPager _vp = null;
	private PagerTabStrip _vpIndicator = null;
	Map<Tendance, List<Produit>> produits = null;
	private String lastTendance = null;

	@Override
	protected void afterSetContentView() { 
		((ContainerActivity)getActivity()).getSlidingMenu().setTouchModeAbove(0);
		((ContainerActivity)getActivity()).getSlidingMenu().setTouchmodeMarginThreshold(50);
		
		_vp = (ViewPager) findViewById(R.id.gift_pager);
		_vpIndicator = (PagerTabStrip) findViewById(R.id.gift_pager_indicator);
		_vpIndicator.setTabIndicatorColor(0xFF4489A6);
		
		Bundle args = getArguments(); 
		produits = (Map<Tendance, List<Produit>>) args.getSerializable("TENDANCE_PRODUIT_MAP");
		// Must run before the pages are built so that page order follows the rebuilt map.
		this.trierMapTendanceProduit();
		produitsMEADatas = (ProduitsMEADatas) args.getSerializable("PRODUIT_MEA");
		
		if(produits!=null){
			
			// The tab strip is hidden when there is only one category or none.
			if(produits.keySet().size()<2) {
				_vpIndicator.setVisibility(View.GONE);
			}
			List<PagerFragment> list =  new ArrayList<PagerFragment>();
			for(Tendance t : produits.keySet()){
				PagerFragment p0 = new GiftFinderListFragment(t, produits.get(t), produitsMEADatas);
				list.add(p0);
			}
			_vp.setAdapter(new URFragmentPagerAdapter(getChildFragmentManager(),list));
	        
	        //par défaut à la moitié des onglet
	        int nbPage = produits.size();
	        // This is half the page count, rounded up, counted from 1: the pager opens on that page.
	        // 4 pages give the 2nd and 5 give the 3rd.
	        int scroll;
	        if(nbPage%2==0) {
	        	scroll = nbPage/2;
	        } else {
	        	scroll = nbPage/2 + 1;
	        }
	        // setCurrentItem is zero-based, hence the minus one.
	        _vp.setCurrentItem(scroll - 1);

			_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					if(ViewPager.SCROLL_STATE_IDLE == arg0) {
						// Walks the key iterator as many steps as the current page index, so page
						// 2 gives the third key, matching the order the pages were built in.
						Set<Tendance> setTendance = produits.keySet();
						Iterator<Tendance> tendanceIterator = setTendance.iterator();
						Tendance tendance = null;
						if(tendanceIterator.hasNext()) {
							tendance = tendanceIterator.next();
						}
						for(int i=0; i<_vp.getCurrentItem(); i++){
							if(tendanceIterator.hasNext()) {
								tendance = tendanceIterator.next();
							}
						}
						// Logs only when the settled category differs from the last logged one, so
						// settling again on the same page logs nothing.
						if(lastTendance == null || !lastTendance.equals(tendance.getLibelle())) {
							Utils.logEvent(getActivity(), "Gift Finder / Change category", "Category", tendance.getLibelle());
							lastTendance = tendance.getLibelle();
						}

					}
				}
			});
		}
	}
	
	/**
	 * Rebuilds produits as a TreeMap holding, for each i from 1 to the key count, the key whose
	 * code is "T"+i. With codes T2, T1 and T3 all three are kept; with codes T1 and T5 only T1 is
	 * kept, since i never reaches 5. Iteration then follows the TreeMap's key ordering.
	 */
	private void trierMapTendanceProduit(){
		if(produits == null) {
			return;
		}
		Map<Tendance, List<Produit>> produits2 = new TreeMap<Tendance, List<Produit>>();
		Iterator<Tendance> tendanceIterator = null;
		Set<Tendance> tendances = produits.keySet();
		for(int i=0; i<tendances.size(); i++){
			tendanceIterator = tendances.iterator();
			int j = 0;
			while(tendanceIterator.hasNext()) {
				Tendance tendance = tendanceIterator.next();
				if(tendance.getCode().equals("T"+(i+1))){
					produits2.put(tendance, produits.get(tendance));
					break;
				}
				j++;
			}
		}
		produits = produits2;
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_giftfindercontainer;
	}

}
