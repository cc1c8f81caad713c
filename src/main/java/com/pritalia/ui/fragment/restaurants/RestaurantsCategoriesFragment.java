/*
 * Lists the restaurant categories that hold at least one restaurant, and opens the alphabetical
 * list for a tapped category. The list is filled by a single ContainerActivity.getRestaurantsList
 * call made in afterSetContentView with the cache allowed. There is no refresh after that.
 */
package com.pritalia.ui.fragment.restaurants;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.datas.bean.Categorie;
import com.pritalia.datas.bean.RestaurantSummary;
import com.pritalia.datas.bean.Restaurants;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.common.genericlistadapter.ListBaseAdapter;
import com.pritalia.ui.component.CategorieItemView;
import com.pritalia.ui.fragment.common.PagerFragment;
import com.pritalia.ui.fragment.common.URFragment;

import java.util.ArrayList;
import java.util.List;

public class RestaurantsCategoriesFragment extends PagerFragment {

	private static Logger logger = Logger.getLogger(RestaurantsCategoriesFragment.class);
	
	ListView  _lv = null;
	ListBaseAdapter<CategorieItemView, Categorie>  _lvAdapter = null;
	
	Context _context;

	public RestaurantsCategoriesFragment() {
	}

	public RestaurantsCategoriesFragment(Context context) {
		this._context = context;
	}

	@Override
	public String getPagerTitle() {
		// Uses the constructor context, or the attached activity when none was given.
		return (_context != null ? _context : getActivity()).getString(R.string.restaurant_menu_categories);
	}

	@Override
	protected String getCapptainActivityName() {
		return "Restaurant List / Category";
	}

    @Override
    protected void afterSetContentView() {
        showLoader();
        _lv = (ListView) findViewById(R.id.restos_list_cat_lv);

        _lvAdapter = new ListBaseAdapter<CategorieItemView, Categorie>(new ArrayList<Categorie>()) {
            public CategorieItemView buildElementView(Context ctx) {
                return new CategorieItemView(ctx, 1);
            }
        };
        _lv.setAdapter(_lvAdapter);

        ((ContainerActivity) getActivity()).getRestaurantsList(new DataCallback<Restaurants>() {

            @Override
            public void dataLoaded(Restaurants elt) {
                // Skips all UI work if the fragment is no longer attached.
                if (getActivity() != null) {
                    if (elt != null && elt.getCategories() != null) {
                        // Only keep categories that contain at least one restaurant
                        List<Categorie> categories = new ArrayList<Categorie>();
                        for (Categorie categorie : elt.getCategories()) {
                            List<RestaurantSummary> restaurants = categorie.getRestaurants();
                            // Drops categories whose restaurant list is null or empty, keeping the
                            // rest in their source order.
                            if (restaurants != null && restaurants.size() != 0) {
                                categories.add(categorie);
                            }
                        }
                        _lvAdapter.setDatas(categories);
                    } else {
                        // A missing result or a missing category list shows the error view instead
                        // of an empty list; the loader is removed in both branches.
                        showErrorView();
                    }
                    removeLoader();
                }
            }
        }, false);

        _lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's kept categories, so it refers to the filtered
                // list, not to elt.getCategories().
                Categorie cat = (Categorie) _lvAdapter.getItem(position);

                // The new fragment gets this fragment's constructor context, which is null if the
                // no-argument constructor was used. The tapped category is serialized into its
                // arguments under "CATEGORIE".
                URFragment fragment = new RestaurantsAlphabeticalFragment(_context);
                Bundle args = new Bundle();
                args.putSerializable("CATEGORIE", cat);
                fragment.setArguments(args);

                ((ContainerActivity) getActivity()).changeMainFragment(fragment, true, true);

            }
        });
    }

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_restaurants_list_cat;
	}
}
