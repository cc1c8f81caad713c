/*
 * Shows the full timeline of news items in a pull-to-refresh list with a MultiSpinner of event
 * labels for filtering. refreshDatas loads items through Datas, drops outdated ones, derives the
 * labels and calls setDatas, which fills the adapter with all items or only those of the checked
 * labels. The items, labels, filter flags and filtered list are static, so a recreated view reuses
 * them without reloading. Tapping a row opens a store, restaurant, film list or news detail
 * screen, chosen by the item's event code.
 */
package com.pritalia.ui.fragment.actus;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.markupartist.android.widget.PullToRefreshListView;
import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.Datas;
import com.pritalia.datas.bean.Actualite;
import com.pritalia.datas.bean.Actualites;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.common.genericlistadapter.ListBaseAdapter;
import com.pritalia.ui.component.ActuItemView;
import com.pritalia.ui.component.MultiSpinner;
import com.pritalia.ui.fragment.boutiques.BoutiqueDetailFragment;
import com.pritalia.ui.fragment.cinemas.FilmListFragment;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.fragment.restaurants.RestaurantDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class ActusFragment extends URFragment {

	/**
	 * Static cache shared by all instances; null means no load has finished yet.
	 */
	private static Actualites _actus;
	private final static String ANALYTICS_JOB_NAME = "Refresh Timeline";
	private static List<String> _actusLabelList;
	private static List<Actualite> _currentActus;
	/**
	 * Flags aligned with _actusLabelList, where index 0 is "all"; kept across view recreation.
	 */
	private static boolean[] _selectedFilters = null;
	private PullToRefreshListView _lv;
	private ListBaseAdapter<ActuItemView, Actualite> _lvAdapter;
	private Parcelable _lvstate;
	private MultiSpinner _spinner;
	private Handler _handler = new Handler();

	// ///////////////
	// Initialisation
	// //////////////

	@Override
	protected String getCapptainActivityName() {
		return "Timeline";
	}

	@Override
	protected void afterSetContentView() {
		// The loader appears only before the first successful load and is removed in the
		// refreshDatas callback.
		if (_actus == null) {
			showLoader();
		}

		List<String> spinLs = _actusLabelList == null ? new ArrayList<String>() : _actusLabelList;
		((FrameLayout) findViewById(R.id.multi_spinnerLayout)).setVisibility(View.VISIBLE);
		_spinner = (MultiSpinner) findViewById(R.id.multi_spinner);
		// Changing the checked labels triggers a cached reload, which then reapplies the filter in
		// setDatas.
		_spinner.setItems(spinLs, _selectedFilters, new MultiSpinner.MultiSpinnerListener() {
			@Override
			public void onItemsSelected(boolean[] selected) {
				_selectedFilters = selected;
				refreshDatas(false);
			}
		});

		_lv = (PullToRefreshListView) findViewById(R.id.actus_listView);
		_lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshDatas(true);
			}
		});

		_lvAdapter = new ListBaseAdapter<ActuItemView, Actualite>(_currentActus == null ? new ArrayList<Actualite>() : _currentActus) {
			@Override
			public ActuItemView buildElementView(Context ctx) {
				return new ActuItemView(ctx);
			}
		};

		_lv.setAdapter(_lvAdapter);
		_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (getActivity() != null) {
					// Position 0 is the refresh header row, so adapter indexes are one lower than
					// list positions.
					Actualite actualite = (Actualite) _lvAdapter.getItem(position - 1);
					if (actualite.getEventCode().equals("50"))
						launchBoutiqueDetailFrag(actualite.getStoreId(), actualite.getStoreName());
					else if (actualite.getEventCode().equals("2052"))
						launchRestaurantDetailFrag(actualite.getStoreId(), actualite.getStoreName());
					else if (actualite.getEventCode().equals("2051"))
						launchFilmListFrag(); 
					else launchActuDetailFrag(actualite, _actus);
				}
			}
		});

		// With cached data, only the saved scroll position is restored; otherwise a cached load
		// starts.
		if (_actus == null) {
			refreshDatas(false);
		} else if (_lvstate != null) {
			_lv.onRestoreInstanceState(_lvstate);
		}
		// Cleared so the same scroll position is not reapplied on a later view creation.
		_lvstate = null;
	}

	private void setDatas() {

		int cptSelected = 0;
		// Index 0 means "all". The default, also taken when the label list changed size, selects
		// only it, and this needs a label list with at least one entry.
		if (_selectedFilters == null || _selectedFilters.length != _actusLabelList.size()) {
			_selectedFilters = new boolean[_actusLabelList.size()];
			_selectedFilters[0] = true;
		}
		boolean allSelected = _selectedFilters[0];
		for (int i = 0; i < _selectedFilters.length; i++)
			if (_selectedFilters[i]) cptSelected++;

		// If no label is checked, the full list is shown just as when "all" is checked.
		if (allSelected || cptSelected == 0) {
			_currentActus = _actus;
		} else {
			List<Actualite> list = new ArrayList<Actualite>();
			// Starting at 1 skips "all". With labels [All, A, B] and flags [false, false, true],
			// only the items found for "B" are shown.
			for (int i = 1; i < _selectedFilters.length; i++) {
				if (_selectedFilters[i]) list.addAll(_actus.findEventsWithThisLabel(_actusLabelList.get(i)));
			}
			_currentActus = list;
		}

		_lvAdapter.setDatas(_currentActus);
	}

	private void refreshDatas(boolean bypassCache) {
		Log.e("", "TIME3: " + System.currentTimeMillis());

		// The analytics job begins only for pull-to-refresh and ends in the callback under the
		// same condition.
		if (bypassCache) {
			Utils.logJobBegin(getActivity(), ANALYTICS_JOB_NAME);
		}

		Datas.getInstance().loadTimeline(getActivity(), new DataCallback<Actualites>() {
			@Override
			public void dataLoaded(Actualites elements) {
				// A detached fragment ignores the result entirely and does not remove the loader.
				if (getActivity() != null) {
					if (elements != null) {
						_actus = elements;
						// Outdated items are removed before labels are derived, so the spinner
						// only offers labels that still have items.
						_actus.removeOutdatedActus();
						_actusLabelList = _actus.getEventsLabels(getActivity());
						_spinner.updateItems(_actusLabelList);
						setDatas();
					} else {
						// A null result shows the error view, yet the refresh indicator and loader
						// are still cleared below.
						showErrorView();
					}

					if (bypassCache) {
						Utils.logJobEnd(getActivity(), ANALYTICS_JOB_NAME);
					}

					_lv.onRefreshComplete();

					removeLoader();
				}
			}
		}, bypassCache);
	}

	// /////////////////////
	// CYCLE VIE
	// /////////////////////

	@Override
	public void onPause() {
		super.onPause();
		// Saved here and restored in afterSetContentView when the cached list is shown again.
		_lvstate = _lv.onSaveInstanceState();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		final ListView lv = (ListView) findViewById(R.id.actus_listView);

		// The delay of the slide duration plus 100 ms keeps the rows visible while the fragment
		// animates out.
		_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv.setAdapter(null);
			}
		}, (getResources().getInteger(R.integer.fragment_slide_duration) + 100));
	}

	// ///////////
	// Lancement des fragments fils
	// ///////////

	private void launchActuDetailFrag(Actualite selectedActu, Actualites actuList) {
		URFragment detailFrag = new ActuDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("ACTU_KEY", selectedActu);
		bundle.putSerializable("ACTULIST_KEY", actuList);
		detailFrag.setArguments(bundle);
		((ContainerActivity) getActivity()).changeMainFragment(detailFrag, true, true);
	}

	private void launchBoutiqueDetailFrag(int storeId, String storeName) {
		URFragment f = new BoutiqueDetailFragment();
		Bundle args = new Bundle();
		args.putInt("STORE_ID", storeId);
		args.putString("STORE_NAME", storeName);
		f.setArguments(args);
		((ContainerActivity) getActivity()).changeMainFragment(f, true, true);
	}

	private void launchRestaurantDetailFrag(int storeId, String storeName) {
		URFragment f = new RestaurantDetailFragment();
		Bundle args = new Bundle();
		args.putInt("STORE_ID", storeId);
		args.putString("STORE_NAME", storeName);
		f.setArguments(args);
		((ContainerActivity) getActivity()).changeMainFragment(f, true, true);
	}

	private void launchFilmListFrag() {
		URFragment detailFrag = new FilmListFragment();
		((ContainerActivity) getActivity()).changeMainFragment(detailFrag, true, true);
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_actus;
	}
}
