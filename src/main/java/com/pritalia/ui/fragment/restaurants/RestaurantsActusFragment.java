/*
 * News page for restaurants. afterSetContentView shows a loader, attaches a ListBaseAdapter that
 * starts from an empty list to a pull-to-refresh list, and calls loadFlux; each pull calls
 * loadFlux again. The loadFlux callback stores the whole Actualites, drops outdated items from it
 * and hands the adapter only those matching eventCode. Tapping a row opens ActuDetailFragment with
 * the tapped item and the stored collection.
 */
package com.pritalia.ui.fragment.restaurants;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.markupartist.android.widget.PullToRefreshListView;
import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.datas.Datas;
import com.pritalia.datas.bean.Actualite;
import com.pritalia.datas.bean.Actualites;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.common.genericlistadapter.ListBaseAdapter;
import com.pritalia.ui.component.ActuItemView;
import com.pritalia.ui.fragment.actus.ActuDetailFragment;
import com.pritalia.ui.fragment.common.PagerFragment;
import com.pritalia.ui.fragment.common.URFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the restaurant news, filtered by event code.
 */
public class RestaurantsActusFragment extends PagerFragment {

    private final static Logger logger = Logger.getLogger(RestaurantsActusFragment.class);
    /**
     * Fixed code that loadFlux passes to findEventsWithEventCode to pick which news are listed.
     */
    private String eventCode = "2052";
    private PullToRefreshListView _lv = null;
    private Actualites _actus;
    private ListBaseAdapter<ActuItemView, Actualite> _lvAdapter = null;
    /**
     * Set only by the one-argument constructor, which keeps the application context rather than
     * the caller's.
     */
    Context _context;

    public RestaurantsActusFragment() {
    }

    public RestaurantsActusFragment(Context context) {
        _context = context.getApplicationContext();
    }

    @Override
    public String getPagerTitle() {
        // Prefers the attached activity and falls back to the stored context, so the tab title can
        // be built before attachment.
        return (getActivity() != null ? getActivity() : _context).getString(R.string.restaurant_menu_promos);
    }

    @Override
    protected String getCapptainActivityName() {
        return "Restaurant List / Actu";
    }

    @Override
    protected void afterSetContentView() {
        showLoader();
        _lv = (PullToRefreshListView) findViewById(R.id.restos_list_actus_lv);
        final List<Actualite> elements = new ArrayList<>();
        _lvAdapter = new ListBaseAdapter<ActuItemView, Actualite>(
                elements) {
            @Override
            public ActuItemView buildElementView(Context ctx) {
                return new ActuItemView(ctx);
            }
        };
        _lv.setAdapter(_lvAdapter);
        _lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // getItemAtPosition accounts for any header rows the list adds, so the position
                // maps to the right item.
                final Object o = _lv.getItemAtPosition(position);
                // Taps on rows that do not map to an Actualite are ignored.
                if (o != null && o instanceof Actualite) {
                    final Actualite actualite = (Actualite) o;
                    Log.d("ActusFragment", "actu cliquée : "
                            + actualite.getTitle());
                    if (getActivity() != null) {
                        URFragment detailFrag = new ActuDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ACTU_KEY", actualite);
                        // The stored collection goes along with the tapped item, already pruned of
                        // outdated news.
                        bundle.putSerializable("ACTULIST_KEY", _actus);
                        detailFrag.setArguments(bundle);
                        ((ContainerActivity) getActivity())
                                .changeMainFragment(detailFrag, true, true);
                    }
                }
            }
        });
        // First load when the view is built; the refresh listener below repeats the same load.
        loadFlux();

        _lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFlux();
            }
        });
    }

    private void loadFlux() {
        Datas.getInstance().loadActualites(getActivity(),
                new DataCallback<Actualites>() {

                    @Override
                    public void dataLoaded(Actualites elements) {
                        // The pull indicator is stopped before the attach check, so it ends even
                        // when the result is discarded.
                        _lv.onRefreshComplete();
                        if (getActivity() != null && elements != null) {
                            _actus = elements;
                            // Outdated items are removed from the stored collection itself before
                            // filtering by code.
                            _actus.removeOutdatedActus();
                            _lvAdapter.setDatas(_actus.findEventsWithEventCode(eventCode));
                            // The loader is removed only when a non-null result arrives while
                            // attached.
                            removeLoader();
                        }
                    }
                }, false);
    }


    @Override
    public int getMainLayoutId() {
        return R.layout.fragment_restaurants_list_actus;
    }

}
