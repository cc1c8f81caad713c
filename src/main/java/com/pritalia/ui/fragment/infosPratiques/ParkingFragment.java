/*
 * Shows the list of parkings from Datas in a pull-to-refresh list. Both the initial load and each
 * pull call refreshParkings, which brackets the request with analytics job logging. It then swaps
 * the adapter's data, or shows the error view on failure.
 */
package com.pritalia.ui.fragment.infosPratiques;

import android.content.Context;

import com.markupartist.android.widget.PullToRefreshListView;
import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.Datas;
import com.pritalia.datas.bean.Parking;
import com.pritalia.datas.callback.DataAndErrorCallback;
import com.pritalia.ui.common.genericlistadapter.ListBaseAdapter;
import com.pritalia.ui.component.ParkingItemView;
import com.pritalia.ui.fragment.common.URFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment des parkings
 */
public class ParkingFragment extends URFragment {

    @Override
    public String getTitle(Context ctx) {
        return getString(R.string.infosPratiques_parking_titre);
    }

    @Override
    protected void afterSetContentView() {
        showLoader();
        _lv = (PullToRefreshListView) findViewById(R.id.parking_listView);
        _lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshParkings();
            }
        });
        // The adapter starts empty and is filled by setDatas once data arrives.
        _lvAdapter = new ListBaseAdapter<ParkingItemView, Parking>(new ArrayList<Parking>()) {
            @Override
            public ParkingItemView buildElementView(Context ctx) {
                return new ParkingItemView(ctx);
            }
        };
        _lv.setAdapter(_lvAdapter);
        refreshParkings();
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.fragment_parking;
    }

    // *** RAFRAICHISSEMENT ***

    private void refreshParkings() {
        Utils.logJobBegin(getActivity(), ANALYTICS_JOB_NAME);
        Datas.getInstance().loadParking(getActivity(), new DataAndErrorCallback<List<Parking>>() {
            @Override
            public void dataLoaded(List<Parking> elements) {
                // A late callback after the fragment has detached is dropped before any view or
                // analytics call.
                if(getActivity() == null) {
                    return;
                }
                // A null result keeps the current list, but still ends the refresh and removes the
                // loader.
                if (elements != null) {
                    _lvAdapter.setDatas(elements);
                }
                Utils.logJobEnd(getActivity(), ANALYTICS_JOB_NAME);
                _lv.onRefreshComplete();
                removeLoader();
            }

            @Override
            public void dataLoadingFailed(boolean isInternetConnected, String errorMessage) {
                // On failure the error view is shown, the loader removed and the refresh indicator
                // ended; the job end is left as it is.
                _lv.onRefreshComplete();
                removeLoader();
                showErrorView();
            }
        });
    }

    private PullToRefreshListView _lv;
    private ListBaseAdapter<ParkingItemView, Parking> _lvAdapter;
    /**
     * The same name opens and closes the analytics job in refreshParkings.
     */
    private static String ANALYTICS_JOB_NAME = "Refresh Parking";
}
