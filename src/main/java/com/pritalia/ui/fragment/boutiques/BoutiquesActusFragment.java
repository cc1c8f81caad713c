/*
 * Lists either news or promotion items in a pull-to-refresh list. The choice follows type and the
 * matching event code: "50" for news, "1100" for promos. The type survives recreation through the
 * saved state, because the no-argument constructor leaves it at news. Each load or pull fetches
 * the items and shows those carrying the event code. Tapping a row opens its detail page with the
 * whole loaded set, and in promo mode it also logs the click with the store's first category.
 */
package com.pritalia.ui.fragment.boutiques;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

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
import com.pritalia.ui.common.genericlistadapter.ListBaseAdapter;
import com.pritalia.ui.component.ActuItemView;
import com.pritalia.ui.fragment.actus.ActuDetailFragment;
import com.pritalia.ui.fragment.common.PagerFragment;
import com.pritalia.ui.fragment.common.URFragment;

import java.util.ArrayList;
import java.util.List;

public class BoutiquesActusFragment extends PagerFragment {
		
	/**
	 * getCapptainActivityName chooses between these two names by event code.
	 */
	public static final String ANALYTICS_ACTIVITY_NAME_ACTUS = "Shop List / New";
	public static final String ANALYTICS_ACTIVITY_NAME_PROMOS = "Shop List / Promo";

	private static final Logger logger = Logger.getLogger(BoutiquesActusFragment.class);
	
	public static int TYPE_NEWS = 0;
	public static int TYPE_PROMO = 1;
	
	Context _context;
	private PullToRefreshListView _lv = null;
	private Actualites _actus;
	private ListBaseAdapter<ActuItemView, Actualite> _lvAdapter;
	
	private int type = TYPE_NEWS;
	/**
	 * The event code of the items shown. The constructor and onCreate always set it together with
	 * type.
	 */
	private String eventCode = "50";
	
	private static final String STATE_TYPE = "BoutiquesActusFragment.type";
	
	public BoutiquesActusFragment() {
	}
	

	/**
	 * Any type other than TYPE_PROMO falls back to news with code "50"; for example a type of 5
	 * gives news.
	 */
	public BoutiquesActusFragment(Context context, int type) {
		_context = context;
		if(type == TYPE_PROMO) {
			this.type = TYPE_PROMO;
			this.eventCode = "1100";
		} else {
			this.type = TYPE_NEWS;
			this.eventCode = "50";
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the system recreates the fragment through the empty constructor, the context is
		// taken from the activity instead.
		if (_context == null) {
			_context = getActivity();
		}
		if (savedInstanceState != null && savedInstanceState.containsKey(STATE_TYPE)) {
			// Uses the same mapping as the constructor, so a saved value other than TYPE_PROMO
			// restores news.
			this.type = savedInstanceState.getInt(STATE_TYPE) == TYPE_PROMO ? TYPE_PROMO : TYPE_NEWS;
			this.eventCode = this.type == TYPE_PROMO ? "1100" : "50";
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_TYPE, type);
	}
	
	@Override
	protected String getCapptainActivityName() {
		return eventCode.equals("1100") ? ANALYTICS_ACTIVITY_NAME_PROMOS : ANALYTICS_ACTIVITY_NAME_ACTUS;
	}

	@Override
	protected void afterSetContentView() {
		showLoader();
		_lv = (PullToRefreshListView) findViewById(R.id.boutiques_list_actus_lv);
        
        //tentative de list pull to refresh
        List<Actualite> elements = new ArrayList<Actualite>();
        // Starts empty; loadFlux replaces its rows when data arrives.
        _lvAdapter = new ListBaseAdapter<ActuItemView, Actualite>(elements) {
			@Override
			public ActuItemView buildElementView(Context ctx) {
				return new ActuItemView(ctx);
			}
		};
		
		_lv.setAdapter(_lvAdapter);
		
		_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object o = _lv.getItemAtPosition(position);
				if (o != null && o instanceof Actualite) {
					final Actualite actualite = (Actualite) o;
					Log.d("ActusFragment", "actu cliquée : "+actualite.getTitle());
					if (getActivity() != null) {
						if (eventCode == "1100") {
							//On logEvent uniquement si ce sont des actualités promos
							((ContainerActivity)getActivity()).getBoutiquesList(new DataCallback<Boutiques>() {
								@Override
								public void dataLoaded(Boutiques elt) {
									BoutiqueSummary boutique = elt.getBoutiques().get(actualite.getStoreId());
									// The text "null" is logged when the store is missing from the
									// list or has no category.
									String category = "null";
									if(boutique != null && boutique.getCategories() != null && boutique.getCategories().size() > 0) {
										category = boutique.getCategories().get(0).getName();
									}
									Utils.logEvent(_lv.getContext(), "Click on promos", "Name", actualite.getStoreName(), "Category", category);
								}
							}, false);
						}
						URFragment detailFrag = new ActuDetailFragment();
						Bundle bundle = new Bundle();
						bundle.putSerializable("ACTU_KEY", actualite);
						// The detail page receives the whole _actus set, not only the rows shown
						// in this tab, along with the clicked item.
						bundle.putSerializable("ACTULIST_KEY", _actus);
						detailFrag.setArguments(bundle);
						((ContainerActivity)getActivity()).changeMainFragment(detailFrag, true, true);
					}
				}
			}
		});
		
        loadFlux();
        
        
        // A pull reloads through the same path as the first load, without bypassing the cache.
        _lv.setOnRefreshListener(
        	new PullToRefreshListView.OnRefreshListener() {
	            @Override
	            public void onRefresh() {
	                loadFlux();
	            }
	        }
        );

	}
	
	private void loadFlux() {
		Datas.getInstance().loadActualites(getActivity(), new DataCallback<Actualites>() {
			@Override
			public void dataLoaded(Actualites elements) {
				// Called before the checks below, so the pull header resets even when the result
				// is dropped.
				_lv.onRefreshComplete();
				// A null result or a detached fragment leaves the current rows and the loader as
				// they are.
				if (getActivity() != null && elements != null) {
					_actus = elements;
					_actus.removeOutdatedActus();
					// Only items whose event code matches this tab's code are shown.
					_lvAdapter.setDatas(_actus.findEventsWithEventCode(eventCode));
							
					removeLoader();
				}
			}
		}, false);
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_boutiques_list_actus;
	}
	
	@Override
    public String getPagerTitle() {
		// The title follows type, not eventCode; both are always set together.
		return (type == TYPE_NEWS ? _context.getString(R.string.boutique_menu_news) : _context.getString(R.string.boutique_menu_promos));
    }

	

}
