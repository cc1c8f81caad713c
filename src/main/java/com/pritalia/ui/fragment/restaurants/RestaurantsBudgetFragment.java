/*
 * Shows restaurants as a pull-to-refresh list, narrowed by three budget check boxes, with a count
 * of the matches. ContainerActivity.getRestaurantsList supplies the data. Each load hands the full
 * list to BudgetRestosAdapter, which keeps it unfiltered and displays only the rows passing the
 * current BudgetFilter. Each box change updates its flag field, then filterResults builds a fresh
 * BudgetFilter from the three flags, re-filters and rewrites the count. Tapping a row opens
 * RestaurantDetailFragment for that restaurant.
 */
package com.pritalia.ui.fragment.restaurants;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.markupartist.android.widget.PullToRefreshListView;
import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.datas.bean.RestaurantSummary;
import com.pritalia.datas.bean.Restaurants;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.common.genericlistadapter.ListBaseAdapter;
import com.pritalia.ui.component.RestaurantSummaryItemView;
import com.pritalia.ui.fragment.common.PagerFragment;
import com.pritalia.ui.fragment.common.URFragment;

import java.util.ArrayList;
import java.util.List;

public class RestaurantsBudgetFragment extends PagerFragment {
	
	private static Logger logger = Logger.getLogger(RestaurantsBudgetFragment.class);
	
	private PullToRefreshListView _lv = null;
	private BudgetRestosAdapter _lvAdapter = null;
	private CheckBox cheapCB = null, averageCB = null, expensiveCB = null;
	private TextView resultsTxt = null;
	/**
	 * These flags mirror the boxes and start all true, so every budget shows at first. The
	 * listeners below keep at least one of them true.
	 */
	private boolean cheapChecked = true, averageChecked = true, expensiveChecked = true; 
	
	Context _context;

	public RestaurantsBudgetFragment() {
	}

	public RestaurantsBudgetFragment(Context context) {
		this._context = context;
	}

	@Override
	public String getPagerTitle() {
		// Uses the context given to the constructor, falling back to the attached activity when
		// none was given.
		return (_context != null ? _context : getActivity()).getString(R.string.restaurant_menu_budgets);
	}

	@Override
	protected String getCapptainActivityName() {
		return "Restaurant List / Budget";
	}
	
	@Override
	protected void afterSetContentView() {
	    // The loader stays visible until the data callback removes it.
	    showLoader();
		_lv = (PullToRefreshListView) findViewById(R.id.restos_list_lv);
		_lvAdapter = new BudgetRestosAdapter(getActivity(), new ArrayList<RestaurantSummary>());
		
		cheapCB = (CheckBox) findViewById(R.id.resto_cheap_cb);
		averageCB = (CheckBox) findViewById(R.id.resto_average_cb);
		expensiveCB = (CheckBox) findViewById(R.id.resto_expensive_cb);
		resultsTxt = (TextView) findViewById(R.id.restos_results_txt);
		
		cheapCB.setChecked(cheapChecked);
		averageCB.setChecked(averageChecked);
		expensiveCB.setChecked(expensiveChecked);
		
		// At least one budget category must stay checked
		cheapCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the last checked box re-checks it instead. That setChecked call fires
                // this listener again with true, which sets the flag and re-filters. For example,
                // with only cheap checked, unchecking it makes this test true, so the box flips
                // back on.
                if (!isChecked && !averageChecked && !expensiveChecked) {
                    cheapCB.setChecked(true);
                } else {
                    cheapChecked = isChecked;
                    filterResults();
                }
            }
		});
		averageCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked && !cheapChecked && !expensiveChecked) {
                    averageCB.setChecked(true);
                } else {
                    averageChecked = isChecked;
                    filterResults();
                }
            }
		});
		expensiveCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked && !averageChecked && !cheapChecked) {
                    expensiveCB.setChecked(true);
                } else {
                    expensiveChecked = isChecked;
                    filterResults();
                }
            }
		});
		
		_lv.setAdapter(_lvAdapter);

		_lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				refreshData(true);
			}
		});
		// The first load may be served from the cache; a pull passes true to bypass it.
		refreshData(false);

		_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object o = 	_lv.getItemAtPosition(position);
                // Rows that are null or not a RestaurantSummary do nothing when tapped.
                if (o!=null && o instanceof RestaurantSummary) {
                	RestaurantSummary restaurant = (RestaurantSummary) o;
					URFragment f = new RestaurantDetailFragment();
					
					Bundle args = new Bundle();
					// The detail fragment receives the restaurant's id and name under these
					// argument keys.
					args.putInt("STORE_ID", restaurant.getId());
					args.putString("STORE_NAME", restaurant.getName());
					f.setArguments(args );
					
					((ContainerActivity)getActivity()).changeMainFragment(f, true, true);
                }
			}
		});

	}
	
	/**
	 * Keeps the unfiltered list in baseList along with the last filter, so data passed to setDatas
	 * is filtered the same way before it is shown.
	 */
	private static class BudgetRestosAdapter extends ListBaseAdapter<RestaurantSummaryItemView, RestaurantSummary> {
		private List<RestaurantSummary> baseList = null;
		private BudgetFilter filter = null;
		
		private BudgetRestosAdapter(Context ctx, List<RestaurantSummary> objects) {
			super(objects);
			this.baseList = objects;
		}

		@Override
		public RestaurantSummaryItemView buildElementView(Context ctx) {
			return new RestaurantSummaryItemView(ctx);
		}
		
		public void setDatas(List<RestaurantSummary> objects) {
			this.baseList = objects;
			filter(filter);
		}
		
		/**
		 * A null filter shows baseList as it is. Otherwise it builds a new list of the passing
		 * rows in baseList order and gives that to the base adapter, leaving baseList unchanged.
		 */
		public void filter(BudgetFilter filter) {
			this.filter = filter;
			if (filter != null) {
				List<RestaurantSummary> restosFiltered = new ArrayList<RestaurantSummary>();
				for (RestaurantSummary r : baseList) {
					if (filter.filter(r)) {
						restosFiltered.add(r);
					}
				}
				super.setDatas(restosFiltered);
			} else {
				super.setDatas(baseList);
			}
		}
	}
	
	
	private void filterResults(){
		_lvAdapter.filter(new BudgetFilter(cheapChecked,averageChecked,expensiveChecked));
		// The match count both picks the plural form and fills in the number.
		resultsTxt.setText(getResources().getQuantityString(R.plurals.restaurant_budget_restaurantsTrouves, _lvAdapter.getCount(), _lvAdapter.getCount()));
	}
	
	private void refreshData(boolean bypassCache) {
		((ContainerActivity)getActivity()).getRestaurantsList(new DataCallback<Restaurants>() {
			
			@Override
			public void dataLoaded(Restaurants elt) {
				// Stops the pull spinner even if the fragment is detached; the UI work after it is
				// skipped when getActivity() is null.
				_lv.onRefreshComplete();
				if (getActivity()!=null){
	                if (elt != null && elt.getRestaurants()!=null) {
                        // The restaurants come as a map, and its values are copied into a list in
                        // the map's iteration order. A null result keeps the previous list but
                        // still re-filters and removes the loader.
                        _lvAdapter.setDatas(new ArrayList<RestaurantSummary>(elt.getRestaurants().values()));
                    }
                    filterResults();
                    removeLoader();
				}
			}
		},bypassCache);
		// Updates the count right away from what the adapter already holds; the callback updates
		// it again once the data arrives.
		filterResults();
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_restaurants_list_budget;
	}

	private class BudgetFilter {
		boolean cheap, average, expensive;
		BudgetFilter(boolean cheap, boolean average, boolean expensive) {
			this.cheap = cheap;
			this.average = average;
			this.expensive = expensive;
		}
		
		public boolean filter(RestaurantSummary restaurant) {
			// Each box keeps one budget code: cheap keeps "1", average "2" and expensive "3". A
			// null or other code never passes, and with no flag set every restaurant passes. For
			// example, with cheap and expensive set, a restaurant with code "2" fails all three
			// terms.
			return ((!cheap && !average && !expensive) ||
					(cheap && "1".equals(restaurant.getBudget())) ||
					(average && "2".equals(restaurant.getBudget())) ||
					(expensive && "3".equals(restaurant.getBudget())));
		}
	}
}
