/*
 * Shows a pull-to-refresh list of news items reduced to those with event code 15050, above a
 * header built from the loyalty card data stored in shared preferences. refreshDatas loads items
 * through Datas, keeps the matching ones, derives category labels for the MultiSpinner, and
 * setDatas applies the checked categories to fill the adapter. The loaded items, labels, filter
 * flags and filtered list are static, so a recreated view shows them at once without reloading. If
 * loading leaves no matching items, the fragment removes itself and opens FidMainFragment instead.
 * Tapping a row opens a store, restaurant, film list or news detail screen, chosen by the item's
 * event code.
 */
package com.pritalia.ui.fragment.actus;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.pritalia.ui.fragment.fidelite.FidCardFragment;
import com.pritalia.ui.fragment.fidelite.FidMainFragment;
import com.pritalia.ui.fragment.restaurants.RestaurantDetailFragment;
import com.pritalia.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ActusFidFragment extends URFragment {

	/**
	 * Static cache of the filtered, non-outdated items, shared by every instance; null means
	 * nothing was loaded yet, which makes afterSetContentView start a load.
	 */
	private static Actualites _actus;
	private static final String ANALYTICS_JOB_NAME = "Refresh Actus Fid";
	private static List<String> _actusCategoriesList;
	/**
	 * One flag per category label, where index 0 is the "all" entry; static so the selection
	 * survives view recreation.
	 */
	private static boolean[] _selectedFilters = null;
	private PullToRefreshListView _lv;
	private ListBaseAdapter<ActuItemView, Actualite> _lvAdapter;
	/**
	 * What the adapter shows: either the same object as _actus or a new list built from the
	 * checked categories.
	 */
	private static List<Actualite> _currentActus;
	/**
	 * List scroll state saved in onPause, reapplied at most once in afterSetContentView, then
	 * cleared.
	 */
	private Parcelable _lvstate;
	private MultiSpinner _spinner;
	private Handler _handler = new Handler();

	@Override
	protected void afterSetContentView() {
		// The loader is shown only when there is nothing cached to display; it is removed in the
		// refreshDatas callback.
		if (_actus == null || _actus.isEmpty()) {
			showLoader();
		}

		_lv = (PullToRefreshListView) findViewById(R.id.actus_listView);
		_lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshDatas(true);
			}
		});

		// Seeding the adapter with the last filtered list lets a recreated view show cached items
		// before any reload.
		_lvAdapter = new ListBaseAdapter<ActuItemView, Actualite>(_currentActus == null ? new ArrayList<Actualite>() : _currentActus) {
			@Override
			public ActuItemView buildElementView(Context ctx) {
				return new ActuItemView(ctx, true);
			}
		};

		List<String> spinLs = _actusCategoriesList == null ? new ArrayList<String>() : _actusCategoriesList;
		((FrameLayout) findViewById(R.id.multi_spinnerLayout)).setVisibility(View.VISIBLE);
		_spinner = (MultiSpinner) findViewById(R.id.multi_spinner);
		_spinner.setItems(spinLs, _selectedFilters, new MultiSpinner.MultiSpinnerListener() {
			@Override
			public void onItemsSelected(boolean[] selected) {
				_selectedFilters = selected;
				refreshDatas(false);
			}
		});

		_lv.setAdapter(_lvAdapter);
		_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (getActivity() != null) {
					// The offset of one skips the refresh header row that the pull-to-refresh list
					// places at position 0, so adapter index 0 matches list position 1.
					Actualite actualite = (Actualite) _lvAdapter.getItem(position - 1);
					if (actualite.getEventCode().equals("50"))
						launchBoutiqueDetailFrag(actualite.getStoreId(), actualite.getStoreName());
					else if (actualite.getEventCode().equals("2052"))
						launchRestaurantDetailFrag(actualite.getStoreId(), actualite.getStoreName());
					else if (actualite.getEventCode().equals("2051"))
						launchFilmListFrag(); 
					else launchActuDetailFrag(actualite, null);

				}
			}
		});

		// A first visit loads data; a return with cached data only restores the scroll position
		// and builds the header.
		if (_actus == null)
			refreshDatas(false);
		else {
			if (_lvstate != null)
				_lv.onRestoreInstanceState(_lvstate);
			setFidHeader();
		}
		// Cleared so a stale scroll position is not applied again on a later view creation.
		_lvstate = null;
	}

	private void setFidHeader() {
		LinearLayout placeHolder = (LinearLayout) findViewById(R.id.layout_placeholder);
		// The placeholder's visibility marks the header as already inflated. afterSetContentView
		// and setDatas both call this method, and without the check each refresh would inflate
		// another copy of the header.
		if (placeHolder.getVisibility() != View.VISIBLE) {
			placeHolder.setVisibility(View.VISIBLE);
			getActivity().getLayoutInflater().inflate(R.layout.fid_actus_header, placeHolder);
			SharedPreferences sharedPreferences = getActivity().getSharedPreferences("com.pritalia.fidelite.SHARED_PREF", 0);
			String numeroCarte = sharedPreferences.getString("com.pritalia.fidelite.SHARED_PREF_CARD_NUMBER", "");
			// A stored card number means the user is connected: the header shows their name and
			// card number and opens the card screen when tapped. Otherwise it shows a button that
			// leads to the main loyalty screen.
			if (StringUtils.isNotEmpty(numeroCarte)) {
				findViewById(R.id.bloc_deconnecte).setVisibility(View.GONE);
				LinearLayout connectedLayout = (LinearLayout) findViewById(R.id.bloc_connecte);
				connectedLayout.setVisibility(View.VISIBLE);
				connectedLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((ContainerActivity) getActivity()).changeMainFragment(new FidCardFragment(), true);
					}
				});
				TextView nomTextView = (TextView) findViewById(R.id.fid_nom);
				// Missing name preferences default to empty strings, so an absent first name
				// yields " Smith".
				nomTextView.setText(sharedPreferences.getString("com.pritalia.fidelite.SHARED_PREF_FIRST_NAME", "") +
							" " + sharedPreferences.getString("com.pritalia.fidelite.SHARED_PREF_LAST_NAME", ""));
				TextView numTextView = (TextView) findViewById(R.id.fid_num);
				numTextView.setText(numeroCarte);
				numTextView.setTypeface(null, Typeface.BOLD);
			} else {
				findViewById(R.id.bloc_deconnecte).setVisibility(View.VISIBLE);
				findViewById(R.id.bloc_connecte).setVisibility(View.GONE);
				Button fidButton = (Button) findViewById(R.id.button_fid_deconnecte);
				fidButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((ContainerActivity) getActivity()).changeMainFragment(new FidMainFragment(), true);
					}
				});
			}
		}
	}

	private void setDatas() {
		_currentActus = _actus;
		_lvAdapter.setDatas(_currentActus);

		int cptSelected = 0;
		// Only "all" is selected at first, and again when the category list changed size.
		if (_selectedFilters == null || _selectedFilters.length != _actusCategoriesList.size()) {
			_selectedFilters = new boolean[_actusCategoriesList.size()];
			_selectedFilters[0] = true;
		}
		boolean allSelected = _selectedFilters[0];
		for (int i = 0; i < _selectedFilters.length; i++)
			if (_selectedFilters[i]) cptSelected++;

		// Unchecking every category behaves the same as checking "all".
		if (allSelected || cptSelected == 0) {
			_currentActus = _actus;
		} else {
			ArrayList<Actualite> list = new ArrayList<Actualite>();
			// Index 0 is skipped because it is "all". For example, with labels [All, A, B, C] and
			// flags [false, true, false, true], items for "A" and then "C" are appended to list.
			for (int i = 1; i < _selectedFilters.length; i++) {
				if (_selectedFilters[i]) _actus.findCategoriesWithThisLabel(_actusCategoriesList.get(i), list);
			}
			_currentActus = list;
		}

		// This call replaces the unfiltered list set at the start of the method.
		_lvAdapter.setDatas(_currentActus);

		setFidHeader();

	}

	/**
	 * Pull-to-refresh passes true so the data layer bypasses its cache; filter changes pass false.
	 */
	private void refreshDatas(boolean bypassCache) {
		Datas.getInstance().loadActualites(getActivity(), new DataCallback<Actualites>() {
			@Override
			public void dataLoaded(Actualites elements) {
				// Once the fragment is detached, only the loader is removed and the result is
				// dropped.
				if (getActivity() == null) {
					removeLoader();
				} else {

					if (elements != null) {

						Actualites listActusFid = new Actualites();
						for (Actualite a : elements) {
							if ("15050".equals(a.getEventCode())) listActusFid.add(a);
						}
						// Outdated items are removed before the emptiness check and before the
						// labels are computed, so the spinner lists only categories that still
						// have items.
						listActusFid.removeOutdatedActus();

						// With no matching item left, this fragment is removed and popped, and
						// FidMainFragment opens with FID_HASACTU_KEY set. The return skips
						// onRefreshComplete and removeLoader.
						if (listActusFid.isEmpty()) {

							FragmentManager manager = getActivity().getSupportFragmentManager();
							FragmentTransaction trans = manager.beginTransaction();
							trans.remove(ActusFidFragment.this);
							trans.commit();
							manager.popBackStack();

							FidMainFragment fidMainFragment = new FidMainFragment();
							Bundle args = new Bundle();
							args.putBoolean("FID_HASACTU_KEY", true);
							fidMainFragment.setArguments(args);
							((ContainerActivity) getActivity()).changeMainFragment(fidMainFragment, false, false);
							return;
						}
						_actus = listActusFid;
						// Labels are computed before setDatas runs, because setDatas resizes the
						// filter flags to the label count.
						_actusCategoriesList = _actus.getCategoriesLabels(getActivity());
						_spinner.updateItems(_actusCategoriesList);
						setDatas();
					}

					if (bypassCache)
						Utils.logJobEnd(getActivity(), ANALYTICS_JOB_NAME);

					// Runs even when elements is null, so the refresh indicator always stops.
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
		_lvstate = _lv.onSaveInstanceState();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		final ListView lv = (ListView) findViewById(R.id.actus_listView);

		// The adapter is detached only after the slide duration plus 100 ms, so the list keeps its
		// rows during the exit animation.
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
		// The item's id is also passed separately from the serialized item.
		bundle.putSerializable("ACTU_ID_KEY", selectedActu.getId());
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
