/*
 * Lists shops alphabetically in one of two modes. With a "CATEGORIE" argument it shows that
 * category's shops as given, hides the search field and turns pull-to-refresh into a no-op.
 * Otherwise it loads the full store list and marks each shop that has a loyalty news item (event
 * code "15050"). It passes the shops to the adapter and the shared search rows, and lets the user
 * filter by name or pull to reload past the cache. Tapping a shop opens a restaurant or shop
 * detail page.
 */
package com.pritalia.ui.fragment.boutiques;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.markupartist.android.widget.PullToRefreshListView;
import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.Datas;
import com.pritalia.datas.bean.Actualite;
import com.pritalia.datas.bean.Actualites;
import com.pritalia.datas.bean.BoutiqueSummary;
import com.pritalia.datas.bean.Boutiques;
import com.pritalia.datas.bean.Categorie;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.common.genericlistadapter.AlphabeticListAdapter;
import com.pritalia.ui.component.BoutiqueSummaryItemView;
import com.pritalia.ui.fragment.common.PagerFragment;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.fragment.restaurants.RestaurantDetailFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BoutiquesAlphabeticalFragment extends PagerFragment {
	
	private static Logger logger = Logger.getLogger(BoutiquesAlphabeticalFragment.class);
	
	PullToRefreshListView _lv = null;
	EditText _etxtFilter = null;
	AlphabeticBoutiquesAdapter _lvAdapter = null;
	Context _context;
	
	/**
	 * Set only in category mode, where getTitle shows its name instead of the default title.
	 */
	private Categorie categorie = null;

	public BoutiquesAlphabeticalFragment() {
	}
	
	public BoutiquesAlphabeticalFragment(Context context) {
		_context = context;
	}
	
	@Override
    public String getPagerTitle() {
		// Falls back to the activity when the fragment was built without a context.
		return (_context != null ? _context : getActivity()).getString(R.string.boutique_menu_boutiques);
	}

	@Override
	public String getTitle(Context ctx) {
		return (categorie == null ? super.getTitle(ctx) : categorie.getName());
    }
	
	@Override
	protected String getCapptainActivityName() {
		return "Shop List / a-z";
	}
	
	@Override
	protected void afterSetContentView() {
		final Bundle args = getArguments();
		// In category mode the data is already in the arguments, so no loader is shown.
		if(args == null || args.get("CATEGORIE") == null) {
			showLoader();
		}
		_etxtFilter = (EditText)findViewById(R.id.list_filter);
		_lv = (PullToRefreshListView) findViewById(R.id.boutiques_list_lv);
		
		//Chargement du fragment à partir de la catégorie (dans ce cas, pas de refresh possible)
		_lvAdapter = new AlphabeticBoutiquesAdapter(getActivity(), new ArrayList<BoutiqueSummary>());
		_lv.setAdapter(_lvAdapter);
		if(args != null && args.get("CATEGORIE") != null) {
			categorie = (Categorie)args.get("CATEGORIE");
			_lvAdapter.updateDatas( categorie.getBoutiques() );
			
			
			//on désactive le refresh
			_lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Closes the pull header at once, since this mode has nothing to reload.
					_lv.onRefreshComplete();
				}
			});
			_etxtFilter.setVisibility(View.GONE);
		} else {
			//Refresh
			_lv.setOnRefreshListener(
		        	new PullToRefreshListView.OnRefreshListener() {
			            @Override
			            public void onRefresh() {
			            	refreshData(true);
			            }
			        }
		        );
			_etxtFilter.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void afterTextChanged(Editable s) {
					((AlphabeticBoutiquesAdapter)_lvAdapter).filter(s.toString());
				}
			});
			// The first load may use the cache; only a pull passes true.
			refreshData(false);
		}

		_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object o = _lv.getItemAtPosition(position);
				if (o != null && o instanceof BoutiqueSummary) {
					String txt = _etxtFilter.getText().toString();
					// The term is logged only when the field is shown and holds text, so category
					// mode never logs a search.
					if (_etxtFilter.getVisibility() == View.VISIBLE && txt.length() > 0) {
						Utils.logEvent(view.getContext(), "Search Shop", "Term", txt);
					}
					
					final URFragment fragment;
					final BoutiqueSummary btq = (BoutiqueSummary)o;
					// Restaurants and shops open different detail pages, each given the same
					// STORE_ID and STORE_NAME arguments.
					if(btq.isRestaurant()) {
						fragment = new RestaurantDetailFragment(); 
					} else {
						fragment = new BoutiqueDetailFragment();
					}
					Bundle args = new Bundle();
					args.putInt("STORE_ID", btq.getId());
					args.putString("STORE_NAME", btq.getName());
					fragment.setArguments(args);
    				((ContainerActivity)getActivity()).changeMainFragment(fragment, true, true);
				}
			}
		});
	}
	
	private void refreshData(boolean bypassCache) {
		((ContainerActivity)getActivity()).getBoutiquesList(new DataCallback<Boutiques>() {
			@Override
			public void dataLoaded(Boutiques elt) {
				_lv.onRefreshComplete();
				if (getActivity() != null && elt != null && elt.getBoutiques() != null) {
					loadActusBoutiques(new ArrayList<BoutiqueSummary>(elt.getBoutiques().values()), _lvAdapter);
				} else if (getActivity() != null) {
					removeLoader();
				}
			}
		}, bypassCache);
	}
	

	private void loadActusBoutiques(final ArrayList<BoutiqueSummary> boutiques, final AlphabeticBoutiquesAdapter lvAdapter) {
		Datas.getInstance().loadActualites(getActivity(), new DataCallback<Actualites>() {
			@Override
			public void dataLoaded(Actualites actus) {
				if (getActivity() != null) {
					// Mise à jour des boutiques
					ArrayList<BoutiqueSummary> listBoutiques = new ArrayList<BoutiqueSummary>();
					Actualites listActusFid = new Actualites();
					
					//On récupère les seuls actus Fidélité
					if(actus != null) {
						for(Actualite a : actus) {
							// Only loyalty items with event code "15050" are used to mark shops.
							if("15050".equals(a.getEventCode())) {
								listActusFid.add(a);
							}
						}
					}
					
					if( boutiques != null && listActusFid != null) {
						for(BoutiqueSummary boutique : boutiques) {
							// Each matching item overwrites the previous one, so the last match in
							// list order sets the shop's idActu. The item id must be numeric text
							// for parseInt.
							for(Actualite a : listActusFid) {
								if( a.getStoreId() == boutique.getId() ) {
									boutique.setIdActu(Integer.parseInt(a.getId()));
								}
							}
							// Every shop is kept, whether or not a loyalty item matched it.
							listBoutiques.add(boutique);
						}
					}
					
					lvAdapter.updateDatas(listBoutiques);
					
					// Add the shops to the search rows
					ContainerActivity activity = (ContainerActivity)getActivity();
					// Also adds the shops to the search rows shared through ContainerActivity.
					ContainerActivity.getSearchRowList().addBoutiques(listBoutiques);
					
					removeLoader();
				}
			}
		}, false);
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_boutiques_list_alpha;
	}
	
	private static class AlphabeticBoutiquesAdapter extends AlphabeticListAdapter<BoutiqueSummaryItemView, BoutiqueSummary> {
		
		/**
		 * The unfiltered rows; every call to filter starts from this list.
		 */
		private List<BoutiqueSummary> baseList = null;
		/**
		 * The current search, stored in lowercase; null or empty means no filtering.
		 */
		private String filter = null;
		
		private AlphabeticBoutiquesAdapter(Context ctx, List<BoutiqueSummary> objects) {
			super(ctx, objects);
			baseList = objects;
		}
		
		@Override
		protected String getText(BoutiqueSummary obj) {
			return obj.getName();
		}
		
		@Override
		public BoutiqueSummaryItemView buildElementView(Context ctx) {
			return new BoutiqueSummaryItemView(ctx);
		}
		
		@Override
		public void updateDatas(List<BoutiqueSummary> objects) {
			// Reapplies the current search, so newly loaded data keeps the user's filter.
			baseList = objects;
			filter(filter);
		}
		
		public void filter(String filter) {
			this.filter = filter;
			if (!TextUtils.isEmpty(this.filter)) {
				this.filter = this.filter.toLowerCase();
				List<BoutiqueSummary> boutiquesFiltered = new ArrayList<BoutiqueSummary>();
				for (BoutiqueSummary b : baseList) {
					// A case-insensitive substring match on the shop name.
					if (b.getName().toLowerCase().contains(this.filter)) {
						boutiquesFiltered.add(b);
					}
				}
				final String occurence = filter.toLowerCase();
				// Orders matches by where the term occurs, earliest first. With "ma", "Mango"
				// (index 0) comes before "Zara Man" (index 5). The sort is stable, so ties keep
				// their baseList order.
				Collections.sort(boutiquesFiltered, new Comparator<BoutiqueSummary>()
				{
				    @Override
				    public int compare(BoutiqueSummary obj1, BoutiqueSummary obj2) 
				    {
				        return Integer.valueOf(obj1.getName().toLowerCase().indexOf(occurence)).compareTo( Integer.valueOf(obj2.getName().toLowerCase().indexOf(occurence)));
				    }
				});
				super.updateDatas(boutiquesFiltered, false);
			} else {
				// Without a search the full list is shown as given.
				super.updateDatas(baseList);
			}
		}
	};
	
}
