/*
 * Shows one menu category as a pager page. The constructor collects the distinct image strings of
 * the category's menus. afterSetContentView then either hides the visual strip when there are
 * none, or feeds them to a ViewPager with a circle indicator. Finally it lists every menu of the
 * category in a ListView. The category given to the constructor is read again by
 * afterSetContentView and getPagerTitle, so it must be set before the view is built.
 */
package com.pritalia.ui.fragment.restaurants;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pritalia.R;
import com.pritalia.datas.bean.CategorieRestoMenu;
import com.pritalia.datas.bean.RestoMenu;
import com.pritalia.ui.common.genericlistadapter.ListBaseAdapter;
import com.pritalia.ui.component.RestoMenuItemView;
import com.pritalia.ui.component.VisualView;
import com.pritalia.ui.fragment.common.PagerFragment;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Page permettant de naviguer parmi les menus d'une catégorie.
 */
public class RestaurantMenuFragment extends PagerFragment {

    private RelativeLayout _visualrl = null;
    private ViewPager _vp = null;
    private CirclePageIndicator _cpi = null;
    private ListView _lv = null;
    private CategorieRestoMenu categorie = null;
    /**
     * Being a HashSet, an image shared by several menus yields one page, and page order follows
     * the set's iteration order rather than menu order.
     */
    private Set<String> visuals = new HashSet<>();

    public RestaurantMenuFragment() {
    }

    public RestaurantMenuFragment(final CategorieRestoMenu categorie) {
        this.categorie = categorie;
        // A null category or null menu list leaves the set empty, which later hides the visual
        // strip.
        if(categorie != null && categorie.getMenus() != null) {
            for(RestoMenu menu : categorie.getMenus()) {
                if(menu.getImage() != null) {
                    visuals.add(menu.getImage());
                }
            }
        }
    }

    @Override
    protected void afterSetContentView() {
        _visualrl = (RelativeLayout) findViewById(R.id.resto_menu_visual_rl);
        _vp = (ViewPager) findViewById(R.id.resto_menu_visual_vp);
        _cpi = (CirclePageIndicator) findViewById(R.id.resto_menu_visual_cpi);


        _lv = (ListView) findViewById(R.id.resto_menu_lv);

        // With no images the visual block is removed and the two shadow views swap visibility.
        if(visuals.isEmpty()) {
            _visualrl.setVisibility(View.GONE);
            findViewById(R.id.resto_menu_drop_shadow).setVisibility(View.VISIBLE);
            findViewById(R.id.resto_menu_logo_shadow).setVisibility(View.GONE);
        } else {
            // The set is copied to a list because the adapter reads images by index; the indicator
            // is bound after the adapter is set, since it reads the pager's adapter.
            _vp.setAdapter(new VisualPagerAdapter(new ArrayList<>(visuals)));
            _cpi.setViewPager(_vp);
        }

        // Rows are built from the category's own menu list, one RestoMenuItemView per menu.
        final ListBaseAdapter<RestoMenuItemView, RestoMenu> lvAdapter = new ListBaseAdapter<RestoMenuItemView, RestoMenu>(categorie.getMenus()) {
            @Override
            public RestoMenuItemView buildElementView(Context ctx) {
                return new RestoMenuItemView(ctx);
            }
        };
        _lv.setAdapter(lvAdapter);
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.fragment_restaurant_menu;
    }

    @Override
    public String getPagerTitle() {
        // The tab label shown by the parent's title indicator is the category label.
        return categorie.getLabel();
    }

    @Override
    public String getTitle(Context ctx) {
        return null;
    }

    /**
     * Builds one VisualView per image string when the pager asks for a page; the view itself is
     * returned as the page key, which is why isViewFromObject compares identity.
     */
    private static class VisualPagerAdapter extends PagerAdapter {
        private List<String> visuals = null;


        private VisualPagerAdapter(List<String> visuals) {
            this.visuals = visuals;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final VisualView view = new VisualView(container.getContext());
            // position runs from 0 to getCount() - 1, so the lookup stays in bounds.
            final String o = visuals.get(position);
            view.bind(o);
            container.addView(view);
            return view;
        }

        public int getCount() {
            // A null list gives zero pages instead of failing.
            return (visuals != null) ? visuals.size() : 0;
        }

        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added to the container.
            if (object != null) {
                container.removeView((View) object);
            }
        }
    }
}
