/*
 * Alphabetical restaurant list with two modes chosen by the CATEGORIE argument. With a category,
 * its restaurants are shown at once, the filter field is hidden and a pull only ends the refresh.
 * Without one, a loader shows, refreshData fetches the list through ContainerActivity and typing
 * in the field narrows the list. In both modes, tapping a row opens RestaurantDetailFragment with
 * STORE_ID and STORE_NAME. AlphabeticRestosAdapter keeps the unfiltered list and applies the
 * current filter again whenever the data changes.
 */
package com.pritalia.ui.fragment.restaurants;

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
import com.pritalia.datas.bean.Categorie;
import com.pritalia.datas.bean.RestaurantSummary;
import com.pritalia.datas.bean.Restaurants;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.common.genericlistadapter.AlphabeticListAdapter;
import com.pritalia.ui.component.RestaurantSummaryItemView;
import com.pritalia.ui.fragment.common.PagerFragment;
import com.pritalia.ui.fragment.common.URFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Alphabetical ordered list of restaurants.
 *
 */
public class RestaurantsAlphabeticalFragment extends PagerFragment {

	private static Logger logger = Logger.getLogger(RestaurantsAlphabeticalFragment.class);
	PullToRefreshListView _lv = null;
	EditText _etxtFilter = null;
	AlphabeticRestosAdapter _lvAdapter = null;
	Categorie categorie = null;
	/**
	 * Stored as given by the one-argument constructor and used for the tab title.
	 */
	Context _context;

	public RestaurantsAlphabeticalFragment() {
	}

	public RestaurantsAlphabeticalFragment(Context context) {
		_context = context;
	}

	@Override
	public String getPagerTitle() {
		// The constructor's context wins over the activity, so the title resolves before
		// attachment.
		return (_context != null ? _context : getActivity()).getString(R.string.restaurant_menu_restaurants);
	}

	@Override
	public String getTitle(final Context ctx) {
		// In category mode the title is the category name.
		return (categorie == null) ? super.getTitle(ctx) : categorie.getName();
	}

	@Override
	protected String getCapptainActivityName() {
		return "Restaurant List / a-z";
	}

	@Override
	protected void afterSetContentView() {
		final Bundle arguments = getArguments();
		// Pas de chargement à faire si les datas ont été fournies dans les arguments
		if(arguments == null || arguments.get("CATEGORIE") == null) {
			showLoader();
		}
		_etxtFilter = (EditText) findViewById(R.id.list_filter);
		_lv = (PullToRefreshListView) findViewById(R.id.restos_list_lv);
		// Starts empty and is filled either from the category or by refreshData.
		_lvAdapter = new AlphabeticRestosAdapter(getActivity(), new ArrayList<RestaurantSummary>());
		_lv.setAdapter(_lvAdapter);

		if(arguments != null && arguments.get("CATEGORIE") != null) {
			categorie = (Categorie) arguments.get("CATEGORIE");
			// Goes through the adapter's filter with no filter set, so the whole category list is
			// shown.
			_lvAdapter.updateDatas(categorie.getRestaurants());
			_lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Category mode has nothing to reload, so a pull only closes the indicator.
					_lv.onRefreshComplete();
				}
			});
			_etxtFilter.setVisibility(View.GONE);
		} else {
			_lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					refreshData(true);
				}
			});
			_etxtFilter.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(final CharSequence s,
											  final int start, final int count,
											  final int after) {
				}

				public void onTextChanged(final CharSequence s,
										  final int start, final int before,
										  final int count) {
				}

				public void afterTextChanged(final Editable s) {
					// Each edit filters the stored base list again, not the shown subset, so
					// deleting characters widens the results again.
					_lvAdapter.filter(s.toString());
				}
			});
			// First fetch passes false; only a pull passes true to bypass the cache.
			refreshData(false);
		}
		_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				final Object o = _lv.getItemAtPosition(position);
				if (o != null && o instanceof RestaurantSummary) {
					final String txt = _etxtFilter.getText().toString();
					// Uniquement dans le case filtre ajouté ici, à l'exclusion des catégories
					if(_etxtFilter.getVisibility() == View.VISIBLE && txt.length() > 0) {
						Utils.logEvent(view.getContext(), "Search Shop", "Term", txt);
					}
					final RestaurantSummary btq = (RestaurantSummary) o;
					final URFragment f = new RestaurantDetailFragment();
					final Bundle args = new Bundle();
					args.putInt("STORE_ID", btq.getId());
					args.putString("STORE_NAME", btq.getName());
					f.setArguments(args);
					((ContainerActivity) getActivity()).changeMainFragment(f, true, true);
				}
			}
		});
	}

	private void refreshData(final boolean bypassCache) {
		((ContainerActivity) getActivity()).getRestaurantsList(
				new DataCallback<Restaurants>() {

					@Override
					public void dataLoaded(final Restaurants elt) {
						// The indicator is stopped before the attach check so it ends in every
						// case.
						_lv.onRefreshComplete();
						if (getActivity() != null) {
							if (elt != null && elt.getRestaurants() != null) {
								logger.d("Liste restaurants recue : "
										+ elt.getRestaurants().size()
										+ " éléments.");
								// The restaurants come from the values of a map, copied into a new
								// list for the adapter.
								_lvAdapter.updateDatas(new ArrayList<>(elt
										.getRestaurants().values()));
							}
							// The loader is removed even when the result or its map is null.
							removeLoader();
						}
					}
				}, bypassCache);
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_restaurants_list_alpha;
	}

	private static class AlphabeticRestosAdapter extends
			AlphabeticListAdapter<RestaurantSummaryItemView, RestaurantSummary> {

		/**
		 * Unfiltered data, always the source for filtering.
		 */
		private List<RestaurantSummary> baseList = null;
		/**
		 * Last filter applied, kept lowercased so updateDatas can apply it again.
		 */
		private String filter = null;

		private AlphabeticRestosAdapter(final Context ctx,
				final List<RestaurantSummary> objects) {
			super(ctx, objects);
			baseList = objects;
		}

		@Override
		protected String getText(final RestaurantSummary obj) {
			return obj.getName();
		}

		@Override
		public RestaurantSummaryItemView buildElementView(final Context ctx) {
			return new RestaurantSummaryItemView(ctx);
		}

		@Override
		public void updateDatas(final List<RestaurantSummary> objects) {
			baseList = objects;
			// Applying the filter again keeps the typed text in effect after a refresh.
			filter(filter);
		}

		public void filter(final String filter) {
			this.filter = filter;
			// Matching is a case-insensitive substring test on the name.
			if (!TextUtils.isEmpty(this.filter)) {
				this.filter = this.filter.toLowerCase();
				final List<RestaurantSummary> restosFiltered = new ArrayList<>();
				for (final RestaurantSummary b : baseList) {
					if (b.getName().toLowerCase().contains(this.filter)) {
						restosFiltered.add(b);
					}
				}
				// Matches are ranked by where the text occurs: searching "pi" puts "Pizza" (index
				// 0) before "Tapis" (index 2); Collections.sort is stable, so ties keep base-list
				// order.
				final String occurence = filter.toLowerCase();
				// Sort by position of the searched text in the name
				Collections.sort(restosFiltered,
						new Comparator<RestaurantSummary>() {
							@Override
							public int compare(final RestaurantSummary obj1,
											   final RestaurantSummary obj2) {

								return Integer.valueOf(
										obj1.getName().toLowerCase()
												.indexOf(occurence))
										.compareTo(
												Integer.valueOf(obj2.getName()
														.toLowerCase()
														.indexOf(occurence)));
							}
						});
				// The ranked subset replaces the shown data.
				super.updateDatas(restosFiltered, false);
			} else {
				// A null or empty filter restores the full base list.
				super.updateDatas(baseList);
			}
		}
	}
}
