/*
 * Lists coupons with pull-to-refresh and a multi-select filter by activity sector, and opens a
 * coupon's detail on tap. The loaded data, the sector list and the filter flags are static, so a
 * fresh instance shows the last list at once and only loads, behind a loader, when nothing is held
 * yet. refreshDatas asks Datas for coupon data; its callback stores it, drops outdated offers,
 * refreshes the spinner and calls setDatas. setDatas applies the filter flags to produce the
 * current coupons, which it pushes into the list adapter. Scroll position is saved in onPause and
 * restored once when the view is rebuilt.
 */
package com.pritalia.ui.fragment.couponing;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.markupartist.android.widget.PullToRefreshListView;
import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.Datas;
import com.pritalia.datas.bean.Coupon;
import com.pritalia.datas.bean.CouponingDatas;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.common.genericlistadapter.ListBaseAdapter;
import com.pritalia.ui.component.CouponingItemView;
import com.pritalia.ui.component.MultiSpinner;
import com.pritalia.ui.fragment.common.URFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Liste des coupons, filtrable par secteur d'activité
 */
public class CouponingFragment extends URFragment {
    private static final String ANALYTICS_JOB_NAME = "Refresh Coupons Offres";

    /**
     * Used only to detach the list adapter after a delay in onDestroyView.
     */
    private Handler _handler = new Handler();
    private PullToRefreshListView _lv;
    private ListBaseAdapter<CouponingItemView, Coupon> _lvAdapter;
    /**
     * Set in onPause and consumed, then cleared, in afterSetContentView, so a saved position is
     * restored at most once.
     */
    private Parcelable _lvstate;

    /**
     * Static, so these values outlive the fragment and are reused by the next instance instead of
     * reloading.
     */
    private static CouponingDatas _datas; // Datas shared across instances
    private static List<String> _secteurActiviteList;
    private static boolean[] _selectedFilters = null;
    private MultiSpinner _spinner;

    @Override
    protected void afterSetContentView() {

        // Afficher le loader tant que les données ne sont pas chargées
        if (_datas == null) showLoader();

        // Datas for spinner
        List<String> spinLs;
        if (_secteurActiviteList == null) {
            spinLs = new ArrayList<String>();
        } else {
            spinLs = _secteurActiviteList;
        }

        // Spinner
        _spinner = (MultiSpinner) findViewById(R.id.multi_spinner);
        // Changing the selection stores the new flags and reloads with the cache allowed; the
        // callback then refilters through setDatas.
        _spinner.setItems(spinLs, _selectedFilters, new MultiSpinner.MultiSpinnerListener() {
            public void onItemsSelected(boolean[] selected) {
                _selectedFilters = selected;
                refreshDatas(false);
            }
        });

        _lv = (PullToRefreshListView) findViewById(R.id.couponing_listView);
        _lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDatas(true);
            }
        });

        // With no data yet the adapter starts on an empty list; setDatas fills it after the first
        // load.
        _lvAdapter = new ListBaseAdapter<CouponingItemView, Coupon>(
                _datas == null ? new ArrayList<Coupon>() : _datas.getCurrentCoupons()) {
            @Override
            public CouponingItemView buildElementView(Context ctx) {
                return new CouponingItemView(ctx);
            }
        };

        _lv.setAdapter(_lvAdapter);

        _lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() != null) {
                    // The pull-to-refresh list puts a header at position 0, so subtracting 1 gives
                    // the first coupon index 0.
                    launchCouponingDetailFrag(position - 1); // removing header of listview
                }
            }
        });

        // Only a fragment with no static data triggers a load; otherwise the held list is shown
        // and any saved scroll position is restored.
        if (_datas == null) { // first time
            refreshDatas(false);
        } else if (_lvstate != null) {
            _lv.onRestoreInstanceState(_lvstate);
        }
        _lvstate = null;
    }

    /**
     * Flag index 0 means "all", and index i matches sector i of _secteurActiviteList. If "all" is
     * checked or no flag is set, every coupon is shown; otherwise the selected sectors' coupons
     * are concatenated in sector order. For example, flags [false, true, false, true] yield sector
     * 1's coupons followed by sector 3's.
     */
    private void setDatas() {

        // first time in fragment, or the sector list changed size
        if (_selectedFilters == null || _selectedFilters.length != _secteurActiviteList.size()) {
            // On first load, or when the sector list changes size, only "all" is selected.
            _selectedFilters = new boolean[_datas.getSecteursActiviteList(getActivity()).size()];
            // On a reset only "all" is checked, so the full list is shown.
            _selectedFilters[0] = true;
        }

        // filter coupons list
        boolean allSelected = _selectedFilters[0];
        int cptSelected = 0;
        for (int i = 0; i < _selectedFilters.length; i++) {
            if (_selectedFilters[i])
                cptSelected++;
        }

        if (allSelected || cptSelected == 0) {
            _datas.setCurrentCoupons(_datas.getCoupons());
        } else {
            List<Coupon> currentCoupons = new ArrayList<Coupon>();
            // ignore first element of the list (all)
            for (int i = 1; i < _selectedFilters.length; i++) {
                if (_selectedFilters[i])
                    currentCoupons.addAll(_datas.findCouponOffresBySecteurActivite(_secteurActiviteList.get(i)));
            }

            _datas.setCurrentCoupons(currentCoupons);
        }

        _lvAdapter.setDatas(_datas.getCurrentCoupons());

    }

    /**
     * Reload datas, then apply the Spinner filters
     */
    private void refreshDatas(boolean bypassCache) {

        Log.e("", "TIME3: " + System.currentTimeMillis());

        // logJobBegin
        if (bypassCache)
            Utils.logJobBegin(getActivity(), ANALYTICS_JOB_NAME);

        // load config datas
        Datas.getInstance().loadCouponsDatas(getActivity(), new DataCallback<CouponingDatas>() {
            @Override
            public void dataLoaded(CouponingDatas datas) {

                // If the fragment is no longer attached when the data arrives, the result is
                // dropped and no view is touched.
                if (getActivity() == null)
                    return;

                // Null data or an empty coupon list shows the error view and keeps the previous
                // static data. In both branches the refresh indicator is completed and the loader
                // removed.
                if (datas != null && Utils.isNotEmptyList(datas.getCoupons())) {
                    _datas = datas;

                    // remove outdated coupon offres from datas object
                    _datas.removeOutdatedCouponOffres();

                    // The sector list is rebuilt from the fresh data; setDatas compares its size
                    // with the old flags to decide whether to reset the filter.
                    _secteurActiviteList = _datas.getSecteursActiviteList(getActivity());
                    _spinner.updateItems(_secteurActiviteList);

                    setDatas();
                } else {
                    showErrorView();
                }

                if (bypassCache) Utils.logJobEnd(getActivity(), ANALYTICS_JOB_NAME);

                _lv.onRefreshComplete();
                removeLoader();
            }
        }, bypassCache); // bypass cache => force retrieving server datas

    }

    @Override
    public void onPause() {
        super.onPause();

        // save position in listview
        _lvstate = _lv.onSaveInstanceState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The view is looked up before the delay so the Runnable holds the list itself.
        final ListView lv = (ListView) findViewById(R.id.couponing_listView);

        // The adapter is detached only after the slide duration plus 100 ms, so the list keeps its
        // content while the fragment animates out.
        _handler.postDelayed(new Runnable() {
            public void run() {
                lv.setAdapter(null);
            }
        }, getResources().getInteger(R.integer.fragment_slide_duration) + 100);

    }

    private void launchCouponingDetailFrag(int selectedIndex) {
        URFragment detailFrag = new CouponingDetailFragment();
        Bundle bundle = new Bundle();
        // The detail fragment receives the list index together with the whole data object rather
        // than the selected coupon itself.
        bundle.putSerializable("COUPONING_INDEX_KEY", selectedIndex); // selected coupon
        bundle.putSerializable("COUPONING_DATAS_KEY", _datas); // datas coupon
        detailFrag.setArguments(bundle);

        // switch
        ((ContainerActivity) getActivity()).changeMainFragment(detailFrag, true, true);
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.fragment_couponing;
    }

}
