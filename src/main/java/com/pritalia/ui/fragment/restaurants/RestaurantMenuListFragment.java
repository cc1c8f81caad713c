/*
 * Shows a restaurant's menu categories. afterSetContentView reads STORE_ID and STORE_NAME from the
 * arguments, wires the clock button that slides the opening-hours panel in and out, and asks Datas
 * to load the restaurant. When the callback arrives while the fragment is still attached,
 * loadRestaurant fills the action bar, header, level and zone text, and opening hours. It then
 * builds one RestaurantMenuFragment per menu category into a child ViewPager with a title
 * indicator. The main layout stays invisible until that data arrives.
 */
package com.pritalia.ui.fragment.restaurants;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.Datas;
import com.pritalia.datas.bean.CategorieRestoMenu;
import com.pritalia.datas.bean.Restaurant;
import com.pritalia.datas.bean.Schedule;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.bean.HoraireBean;
import com.pritalia.ui.common.pageradapter.URFragmentPagerAdapter;
import com.pritalia.ui.fragment.common.PagerFragment;
import com.pritalia.ui.fragment.common.URFragment;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Page permettant la navigation entre les différentes catégories de menus d'un restaurant.
 */
public class RestaurantMenuListFragment extends URFragment {


	/**
	 * Stays -1 until read from the arguments; a Bundle returns 0 for a missing int key.
	 */
	private int storeId = -1;
	/**
	 * Holds the caller's name so getTitle has a value before loading; loadRestaurant replaces it
	 * with the loaded name.
	 */
	private String storeName = "";
	private RelativeLayout _rlMain = null;
	private RelativeLayout _rlHeader = null;
	private TextView _txtZone = null;
	private ImageView _ivBtnHoraires = null;
	private RelativeLayout _rlHoraires = null;
	private LinearLayout _llHorairesContainer = null;
	private ViewPager _vp = null;
	private TitlePageIndicator _tpi = null;
	// Object containing informations about the restaurant
	private Restaurant _currentRestaurant;

	@Override
	protected void afterSetContentView() {

		// The arguments must be set before the view is built, as they are dereferenced here
		// without a null check.
		final Bundle args = getArguments();
		storeId = args.getInt("STORE_ID");

		this.storeName = args.getString("STORE_NAME");
		

		_rlMain = (RelativeLayout) findViewById(R.id.resto_menu_list_rl_main);
		// Kept invisible so the empty layout is not shown before loadRestaurant makes it visible.
		_rlMain.setVisibility(View.INVISIBLE);
		_rlHeader = (RelativeLayout) findViewById(R.id.resto_menu_list_header);
		_txtZone = (TextView) findViewById(R.id.resto_menu_list_txt_zone);
		_rlHoraires = (RelativeLayout) findViewById(R.id.resto_menu_list_rl_horaires);
		_ivBtnHoraires = (ImageView) findViewById(R.id.resto_menu_list_btn_horaires);
		_llHorairesContainer = (LinearLayout) findViewById(R.id.resto_menu_list_rl_horaires_container);

		_vp = (ViewPager) findViewById(R.id.resto_menu_list_vp);
		_tpi = (TitlePageIndicator) findViewById(R.id.resto_menu_list_tpi);

		_ivBtnHoraires.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current visibility chooses the direction. When shown, the panel slides up by
				// its own height (toY -1.0 relative to itself) over 500 ms.
				if (_rlHoraires.getVisibility() == View.VISIBLE) {
					Animation animation = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, -1.0f);
					animation.setDuration(500);
					animation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// The panel is set GONE only when the slide ends, so it stays drawn
							// while moving out; the button then goes back to the clock icon.
							_rlHoraires.setVisibility(View.GONE);
							_ivBtnHoraires.setImageDrawable(getResources().getDrawable(R.drawable.clock));
						}
					});
					_rlHoraires.startAnimation(animation);
				} else {
					// When hidden, the panel starts one full height above and slides down into
					// place.
					Animation animation = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, -1.0f,
							Animation.RELATIVE_TO_SELF, 0.0f);
					animation.setDuration(500);
					_rlHoraires.startAnimation(animation);
					// Made visible right away so the slide-in is drawn, and the button shows the
					// cross used to close it.
					_rlHoraires.setVisibility(View.VISIBLE);
					_ivBtnHoraires.setImageDrawable(getResources().getDrawable(R.drawable.croix));
				}
			}
		});

		// The callback can run after the user has left, hence the attach check before any view is
		// touched.
		Datas.getInstance().loadRestaurant(getActivity(), storeId,
				new DataCallback<Restaurant>() {
					@Override
					public void dataLoaded(Restaurant elt) {
						// loadRestaurant casts getActivity to ContainerActivity and reads
						// resources, so it runs only while attached.
						if (getActivity() != null) {
							loadRestaurant(elt);
						}
					}
				}, false);
	}

	/**
	 * Loads restaurant fields in layout
	 * 
	 * @param elt
	 */
	private void loadRestaurant(final Restaurant elt) {
		_currentRestaurant = elt;
		// Updated so getTitle returns the loaded name from now on.
		storeName = elt.getName();
		((ContainerActivity) getActivity()).configureActionBar(elt.getName(),
				backTitle);
		_rlMain.setVisibility(View.VISIBLE);

		// The header is removed only when both level and area are empty; either one alone keeps
		// it.
		if (TextUtils.isEmpty(elt.getLevel())
				&& TextUtils.isEmpty(elt.getArea())) {
			_rlHeader.setVisibility(View.GONE);
		}

		final String txtNiveauZone = Utils.getLevelAndZoneLabel(
				getActivity(), elt.getLevel(), elt.getArea());
		// The zone text is set only when the built label is non-empty, leaving the layout's text
		// otherwise.
		if (!TextUtils.isEmpty(txtNiveauZone)) {
			_txtZone.setText(txtNiveauZone);
		}

		// Intialize horaires (to show and hide them), and fill them with data
		if (elt.getSchedule() == null || elt.getSchedule().isEmpty()) {
			// Without schedules the divider and toggle button are hidden, so the hours panel
			// cannot be opened.
			findViewById(R.id.resto_menu_list_header_divider).setVisibility(View.GONE);
			_ivBtnHoraires.setVisibility(View.GONE);
		} else {
			handleHoraires(elt, _llHorairesContainer);
		}

		// Fill viewpager with data
		final List<PagerFragment> list = new ArrayList<>();
		// Each category becomes one page, in list order, and the page title comes from its label.
		List<CategorieRestoMenu> catsMenu = elt.getCategorieMenus();
		for(CategorieRestoMenu cat : catsMenu) {
			list.add(new RestaurantMenuFragment(cat));
		}

		// The child fragment manager is used because these pages live inside this fragment.
		_vp.setAdapter(new URFragmentPagerAdapter(getChildFragmentManager(), list));
		_tpi.setViewPager(_vp);
	}




	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_restaurant_menu_list;
	}

	@Override
	public String getTitle(Context ctx) {
		return storeName;
	}

	/**
	 * Adds one text line per opening hour of the restaurant to the container.
	 *
	 * @param elt
	 * @param llHoraires
	 */
	private void handleHoraires(final Restaurant elt, final LinearLayout llHoraires) {
		// One LayoutParams instance is shared by every line added below.
		LinearLayout.LayoutParams llp 	= new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (Schedule s : elt.getSchedule()) {
			TextView txtView = new TextView(llHoraires.getContext());
			txtView.setLayoutParams(llp);
			txtView.setTextColor(Color.BLACK);

			final HoraireBean hb = new HoraireBean(s);

			// Horaire exceptionnel : titre en gras suivi du premier horaire
			if (hb.isExceptionnel()) {
				// An exceptional schedule adds a single line: its title in bold, a space, then
				// only the first entry. The bold span covers exactly the title, e.g. a 7-character
				// title gets span 0 to 7. A null list adds nothing.
				if (hb.getListHoraires(llHoraires.getContext()) != null) {
					final SpannableString sp = new SpannableString(
							hb.getTitle() + " "
							+ hb.getListHoraires(llHoraires.getContext()).get(0));
					sp.setSpan(new StyleSpan(Typeface.BOLD), 0, hb
							.getTitle().length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							txtView.setText(sp);
							llHoraires.addView(txtView);
				}
			} else {
				// A regular schedule adds one line per entry; an empty list adds nothing.
				final List<String> horaires = hb.getListHoraires(llHoraires.getContext());
				if(!horaires.isEmpty()) {
					for(final String horaire : horaires) {
						txtView.setText(horaire);
						llHoraires.addView(txtView);
						// A fresh TextView is needed after each add, since a view can be placed in
						// only one parent.
						txtView = new TextView(llHoraires.getContext());
						txtView.setLayoutParams(llp);
						txtView.setTextColor(Color.BLACK);
					}
				}
			}
		}
	}

}
