/*
 * Shows the shop categories as a list and opens an alphabetical shop list limited to the tapped
 * category. The list starts empty behind a loader. The host ContainerActivity then delivers the
 * Boutiques data through a callback, categories without shops are dropped, and the adapter is
 * refilled. A tap passes the chosen Categorie to a new BoutiquesAlphabeticalFragment under the
 * "CATEGORIE" key and makes it the main fragment.
 */
package com.pritalia.ui.fragment.boutiques;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.bean.BoutiqueSummary;
import com.pritalia.datas.bean.Boutiques;
import com.pritalia.datas.bean.Categorie;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.common.genericlistadapter.ListBaseAdapter;
import com.pritalia.ui.component.CategorieItemView;
import com.pritalia.ui.fragment.common.PagerFragment;
import com.pritalia.ui.fragment.common.URFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment where you can choose a shop by a category.
 */
public class BoutiquesCategoriesFragment extends PagerFragment {

    private static Logger logger = Logger.getLogger(BoutiquesCategoriesFragment.class);

    ListView _lv = null;
    ListBaseAdapter<CategorieItemView, Categorie> _lvAdapter = null;
    /**
     * Context given by the pager that builds this fragment, so the title can be read before the
     * fragment is attached. It stays null when the framework re-creates the fragment through the
     * empty constructor.
     */
    Context _context = null;

    public BoutiquesCategoriesFragment(Context context) {
        _context = context;
    }

    /**
     * Required by the framework to re-create the fragment after a configuration change or
     * process restore.
     */
    public BoutiquesCategoriesFragment() {
    }

    @Override
    public String getPagerTitle() {
        // Before attachment getActivity() is null, so the stored context is used. After a
        // re-creation the stored context is null, so the attached activity is used instead.
        return (_context != null ? _context : getActivity()).getString(R.string.boutique_menu_categories);
    }

    @Override
    protected String getCapptainActivityName() {
        return "Shop List / Category";
    }

    @Override
    protected void afterSetContentView() {
        showLoader();

        _lv = (ListView) findViewById(R.id.boutiques_list_cat_lv);

        // Start with an empty list
        _lvAdapter = new ListBaseAdapter<CategorieItemView, Categorie>(new ArrayList<Categorie>()) {
            @Override
            public CategorieItemView buildElementView(Context ctx) {
                return new CategorieItemView(ctx, 0);
            }
        };
        // The adapter is set before loading starts, so an empty list sits behind the loader until
        // the callback refills it.
        _lv.setAdapter(_lvAdapter);

        // Replace data with the ones loaded
        ((ContainerActivity) getActivity()).getBoutiquesList(new DataCallback<Boutiques>() {
            @Override
            public void dataLoaded(Boutiques elt) {
                // The callback can arrive after the fragment has left its activity. In that case
                // nothing is touched, not even the loader.
                if (getActivity() != null) {
                    if (elt == null || elt.getCategories() == null) {
                        // Missing data or a missing category list shows the error view. The loader
                        // is removed on both the error and the success path.
                        showErrorView();
                    } else {
                        // Keep only the categories that contain shops
                        List<Categorie> categories = new ArrayList<>();
                        for (Categorie categorie : elt.getCategories()) {
                            List<BoutiqueSummary> boutiques = categorie.getBoutiques();
                            // A category with a null or empty shop list is dropped. For example,
                            // three categories holding 4, 0 and null shops leave only the first.
                            if (boutiques != null && boutiques.size() != 0) {
                                categories.add(categorie);
                            }
                        }
                        _lvAdapter.setDatas(categories);
                    }

                    removeLoader();
                }
            }
        }, false);

        _lv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Categorie cat = _lvAdapter.getItem(position);
                // Logs a "Click category" event with the category name before navigating.
                Utils.logEvent(_lv.getContext(), "Click category", "Name", cat.getName());
                // The new fragment gets the context stored at construction, which is null when
                // this fragment was re-created through the empty constructor.
                URFragment fragment = new BoutiquesAlphabeticalFragment(_context);
                Bundle args = new Bundle();
                args.putSerializable("CATEGORIE", cat);
                fragment.setArguments(args);
                ((ContainerActivity) getActivity()).changeMainFragment(fragment, true, true);
            }
        });
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.fragment_boutiques_list_cat;
    }
}
