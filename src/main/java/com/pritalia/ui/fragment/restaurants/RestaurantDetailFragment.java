/*
 * Shows one restaurant's detail screen. afterSetContentView reads the store id, name and menu flag
 * from the arguments, binds the views and wires the opening-hours toggle, then calls loadDatas.
 * loadDatas fetches the restaurant through Datas. On success, loadRestaurant fills in the titles,
 * the share/phone/directions footer, the header, hours, image carousel, menu button, description
 * and rating. On failure, the error is logged and an error view replaces the loader. The carousel
 * Timer is started from loadRestaurant and onResume and is cancelled in onPause.
 */
package com.pritalia.ui.fragment.restaurants;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.Datas;
import com.pritalia.datas.bean.Restaurant;
import com.pritalia.datas.bean.Restaurants;
import com.pritalia.datas.bean.Schedule;
import com.pritalia.datas.callback.DataAndErrorCallback;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.bean.HoraireBean;
import com.pritalia.ui.component.OptionFooterView;
import com.pritalia.ui.component.RatingWidget;
import com.pritalia.ui.component.VisualView;
import com.pritalia.ui.fragment.common.RatingDialogFragment;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.fragment.common.URReloadableFragment;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment présentant un restaurant sélectionné
 */
public class RestaurantDetailFragment extends URReloadableFragment {

	/**
	 * Stays -1 until afterSetContentView reads STORE_ID from the arguments.
	 */
	private int storeId = -1;
    private String storeName = "";

	private RelativeLayout _rlMain = null;
	private RelativeLayout _rlHeader = null;
	private TextView _txtZone = null;
	private ImageView _ivBtnHoraires = null;
	private RelativeLayout _rlHoraires = null;
	private LinearLayout _llHorairesContainer = null;
	private ViewPager _visualPager = null;
	private CirclePageIndicator _visualPageIndicator = null;
	private VisualPagerAdapter _visualPagerAdapter = null;
	Timer timer = null;
	private TextView _txtDescription = null;
	private Restaurant _currentRestaurant;
	private OptionFooterView _footer;
	/**
	 * Set from MENU_KEY. It decides whether the action bar shows the current menu label with no
	 * back title, or the restaurant name with the store name as back title.
	 */
	private boolean comeFromMenu = false;

	@Override
	protected void afterSetContentView() {
		// The loader appears only when no restaurant is held yet, for instance not when the view
		// is rebuilt after data has already arrived.
		if(_currentRestaurant == null){
			showLoader();
		}

		// récupération de l'id de la boutique
		Bundle args = getArguments();
        // The arguments bundle must be present. A missing STORE_ID reads as 0 and a missing
        // MENU_KEY as false.
        storeId = args.getInt("STORE_ID");
        storeName = args.getString("STORE_NAME");
        comeFromMenu = args.getBoolean("MENU_KEY");
		//on vient soit du menu, soit de la liste des restaurants

        // récupération des différentes zones
        _footer = (OptionFooterView) findViewById(R.id.optionfooter);
        _footer.showShareButton();

		_rlMain = (RelativeLayout) findViewById(R.id.resto_detail_rl_main);
		// Kept invisible until loadRestaurant has filled the content, so half-bound views are
		// never shown.
		_rlMain.setVisibility(View.INVISIBLE);
		_rlHeader = (RelativeLayout) findViewById(R.id.resto_detail_header);
		_txtZone =  (TextView) findViewById(R.id.resto_detail_txt_zone);
		_rlHoraires = (RelativeLayout) findViewById(R.id.resto_detail_rl_horaires);
		_ivBtnHoraires = (ImageView) findViewById(R.id.resto_detail_btn_horaires);
		_llHorairesContainer = (LinearLayout) findViewById(R.id.resto_detail_rl_horaires_container);
		_visualPager = (ViewPager) findViewById(R.id.resto_detail_visual_pager);
		_visualPageIndicator = (CirclePageIndicator) findViewById(R.id.resto_detail_visual_indicator);
		_txtDescription = (TextView) findViewById(R.id.resto_detail_txt_description);

		// configuration des différents éléments de la view
		_ivBtnHoraires.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing slides the panel up by its own height over 500 ms. It is set to GONE and
				// the clock icon comes back only in onAnimationEnd, so the slide stays visible.
				if(_rlHoraires.getVisibility()== View.VISIBLE){
					Animation animation  = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
					animation.setDuration(500);
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							_rlHoraires.setVisibility(View.GONE);
							_ivBtnHoraires.setImageDrawable(getResources().getDrawable(R.drawable.clock));
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});
					_rlHoraires.startAnimation(animation);
				}else {
                    Utils.logEvent(_ivBtnHoraires.getContext(), "Click Opening Hours");
					// Opening slides the panel down from one height above. VISIBLE is set right
					// after the animation starts, and the icon switches to the close cross at
					// once.
					Animation animation  = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
					animation.setDuration(500);
					_rlHoraires.startAnimation(animation);
					_rlHoraires.setVisibility(View.VISIBLE);
					_ivBtnHoraires.setImageDrawable(getResources().getDrawable(R.drawable.croix));
				}

			}
		});

		// Chargement du Restaurant par ID
		loadDatas(false);
	}

	/**
	 * bypassCache is passed straight to Datas. The first load from afterSetContentView uses the
	 * cache.
	 */
	@Override
	protected void loadDatas(boolean bypassCache){
		Datas.getInstance().loadRestaurant(getActivity(), storeId, new DataAndErrorCallback<Restaurant>() {
            @Override
            public void dataLoaded(Restaurant elt) {
                // A result arriving after the fragment is detached is dropped, because
                // loadRestaurant casts getActivity() to ContainerActivity.
                if(getActivity() != null){
                    loadRestaurant(elt);
                }
            }

            @Override
            public void dataLoadingFailed(boolean isInternetConnected, String errorMessage) {
                String error;
                // Two known loader messages are mapped to short labels for the error log. Any
                // other message is logged as is.
                if(errorMessage.equals("File Not Found On Disk")){
                    error = "NO NETWORK";
                } else if(errorMessage.equals("Cannot Parse This File")){
                    error = "INVALID FILE";
                } else {
                    error = errorMessage;
                }
				Utils.logError(getActivity(), "Restaurant Details / Error loading", "reason", error);
				removeLoader();
                showErrorView();
            }
        }, bypassCache);
	}

	/**
	 * A null restaurant leaves the screen unchanged. Otherwise the restaurant becomes
	 * _currentRestaurant, which the click handlers and the rate dialog read later.
	 */
	private void loadRestaurant(Restaurant restaurant) {

		if (restaurant != null) {
			_currentRestaurant = restaurant;
			// set title
            storeName = restaurant.getName();
			if(comeFromMenu){
				setBackTitle(null);
			} else {
				setBackTitle(storeName);
			}

			((ContainerActivity)getActivity()).getRestaurantsList(new DataCallback<Restaurants>() {
				// Runs once the restaurant list is available, because the category name needed for
				// tracking and sharing comes from that list.
				@Override
				public void dataLoaded(Restaurants data) {
					String categoryName = "";
					// Only the first category id is used, parsed as an integer. For example,
					// categories ["12"] gives data.getCategoryName(12). The name stays empty when
					// there are no categories or no list data.
					if (_currentRestaurant.getCategories()!= null && _currentRestaurant.getCategories().size() > 0 && data!= null) {
						categoryName =data.getCategoryName(Integer.parseInt(_currentRestaurant.getCategories().get(0)));
					}
					// The tracked activity start carries the Brand, Category and Name extras and
					// is sent only after the category is known.
					Bundle extras = getCapptainActivityExtra();
					extras.putString("Brand", _currentRestaurant.getName());
					extras.putString("Category", categoryName);
					extras.putString("Name", _currentRestaurant.getName());

					getCapptainAgent().startActivity(getActivity(), getCapptainActivityName(), extras);

					// The share text is filled from a format string with the shop label,
					// restaurant name and centre name.
					String shareText = String.format(getString(R.string.share_text),
							getString(R.string.share_text_shop),
							_currentRestaurant.getName(),
							getString(R.string.centre_name_de));
					// App-store links are appended only when the store text and both store URLs
					// are all non-empty.
					if (!Utils.isStringEmpty(getString(R.string.share_text_stores))
							&& !Utils.isStringEmpty(getString(R.string.conf_url_app_store))
							&& !Utils.isStringEmpty(getString(R.string.conf_url_play_store))) {
						shareText = shareText + " " + String.format(getString(R.string.share_text_stores),
								getString(R.string.conf_url_app_store),
								getString(R.string.conf_url_play_store));
					}
					// The first visual becomes the share image, or an empty string when there are
					// none.
					String visualUrl = Utils.isEmptyList(_currentRestaurant.getVisuals()) ? "" : _currentRestaurant.getVisuals().get(0);
					_footer.setShareDetailedInfos(shareText, shareText, _currentRestaurant.getName(), visualUrl, getString(R.string.conf_centre_siteweburl),
							"Brand", _currentRestaurant.getName(),
							"Category", categoryName,
							"Name", _currentRestaurant.getName());
				}
			}, false);


			// set text title
			String fragmentTitle = restaurant.getName();
			// When opened from the menu, the action bar shows the menu label instead of the
			// restaurant name.
			if(comeFromMenu){
				fragmentTitle = ((ContainerActivity)this.getActivity()).getCurrentMenuLabel();
			}
			((ContainerActivity)this.getActivity()).configureActionBar(fragmentTitle, backTitle);

			_footer.showPhoneButton();
			// The phone button always shows. Its runnable fetches the restaurant list again only
			// to add the category to the "Call Store" event.
			_footer.setPhoneClickInfos(restaurant.getPhone(), new Runnable() {
				@Override
				public void run() {
					((ContainerActivity) getActivity()).getRestaurantsList(new DataCallback<Restaurants>() {
						@Override
						public void dataLoaded(Restaurants data) {
							String categoryName = "";
							if (_currentRestaurant.getCategories()!= null && _currentRestaurant.getCategories().size() > 0) {
								categoryName =data.getCategoryName(Integer.parseInt(_currentRestaurant.getCategories().get(0)));
							}
							Utils.logEvent(_footer.getContext(), "Call Store", "Name", _currentRestaurant.getName(), "Category", categoryName);
						}
					}, false);
				}
			});

			// The directions button is added only when the restaurant has a location.
			if (restaurant.getLocation() != null) {
				_footer.showDirectionsButton();
				_footer.setDirectionClickInfos(restaurant.getLocation(), null, new Runnable() {
					@Override
					public void run() {
						((ContainerActivity)getActivity()).getRestaurantsList(new DataCallback<Restaurants>() {
							@Override
							public void dataLoaded(Restaurants data) {
								String categoryName = "";
								if (_currentRestaurant.getCategories()!= null && _currentRestaurant.getCategories().size() > 0) {
									categoryName =data.getCategoryName(Integer.parseInt(_currentRestaurant.getCategories().get(0)));
								}
								Utils.logEvent(_footer.getContext(), "Locate Restaurant", "Name", _currentRestaurant.getName(), "Category", categoryName);
							}
						}, false);
					}
				});
			}

			_rlMain.setVisibility(View.VISIBLE);

			// The whole header is hidden when there is no level, no area and no schedule to show.
			if (TextUtils.isEmpty(restaurant.getLevel())
					&& TextUtils.isEmpty(restaurant.getArea())
					&& (restaurant.getSchedule() == null || restaurant.getSchedule().isEmpty())) {
				_rlHeader.setVisibility(View.GONE);
			}

			// set level & zone
			final String txtNiveauZone = Utils.getLevelAndZoneLabel(getActivity(), restaurant.getLevel(), restaurant.getArea());
			if (!TextUtils.isEmpty(txtNiveauZone)) {
				_txtZone.setText(txtNiveauZone);
			}

			// set Horaires
			if(restaurant.getSchedule()!= null && !restaurant.getSchedule().isEmpty()) {
				// Without a schedule, the divider and the hours button are hidden so the empty
				// panel can never be opened.
				handleHoraires(restaurant, _llHorairesContainer);
			}else {
				findViewById(R.id.resto_detail_header_divider).setVisibility(View.GONE);
				_ivBtnHoraires.setVisibility(View.GONE);
			}

			// Visuals
			if(restaurant.getVisuals()!= null && !restaurant.getVisuals().isEmpty()){
				// The pager, its indicator and the auto-scroll timer are set up only when there is
				// at least one visual.
				_visualPagerAdapter = new VisualPagerAdapter(restaurant.getVisuals());
				_visualPager.setAdapter(_visualPagerAdapter);
				_visualPageIndicator.setViewPager(_visualPager);
				launchCaroussel();
				// Moves the indicator to the right edge, centred vertically, over the pager.
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
				_visualPageIndicator.setLayoutParams(layoutParams);
			}else {
				_visualPager.setVisibility(View.GONE);
				_visualPageIndicator.setVisibility(View.GONE);
			}

			// Menu
			if(restaurant.getCategorieMenus()!= null && !restaurant.getCategorieMenus().isEmpty()){
				// The menu button's frame stays visible only when the restaurant has menu
				// categories.
				Button menu_btn = (Button) findViewById(R.id.resto_detail_menu_btn);
				menu_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((ContainerActivity)getActivity()).getRestaurantsList(new DataCallback<Restaurants>() {
							@Override
							public void dataLoaded(Restaurants data) {
								String categoryName = "";
								if (_currentRestaurant.getCategories()!= null && _currentRestaurant.getCategories().size() > 0) {
									categoryName =data.getCategoryName(Integer.parseInt(_currentRestaurant.getCategories().get(0)));
								}
								Utils.logEvent(getActivity(), "Click on Menu", "Name", _currentRestaurant.getName(), "Category", categoryName);
							}
						}, false);
                        // The switch to the menu list does not wait for the tracking callback. The
                        // list fragment gets the same STORE_ID and STORE_NAME keys this fragment
                        // reads.
                        URFragment menuFragment = new RestaurantMenuListFragment();
						Bundle args = new Bundle();
						args.putInt("STORE_ID", _currentRestaurant.getId());
						args.putString("STORE_NAME", _currentRestaurant.getName());

						menuFragment.setArguments(args);

						((ContainerActivity)getActivity()).changeMainFragment(menuFragment, true, true);
					}
				});
			}else {
				FrameLayout menu_fl = (FrameLayout) findViewById(R.id.resto_detail_menu_fl);
				menu_fl.setVisibility(View.GONE);
			}

			// Description
			if(restaurant.getDescription()!= null){
				// The description is HTML, turned into styled text.
				_txtDescription.setText(Html.fromHtml(restaurant.getDescription()));
			}
			// Makes links in the description clickable.
			_txtDescription.setMovementMethod(LinkMovementMethod.getInstance());

			// RatingWidget
			((RatingWidget)findViewById(R.id.resto_detail_ratingWidget)).setNote(restaurant.getNoteVote());
			// Tapping the rating area opens the rating dialog. This is wired only here, after
			// _currentRestaurant is set, which launchRateDialog relies on.
			View rateLayout = findViewById(R.id.resto_detail_rateLayout);
			rateLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					launchRateDialog();
				}
			});

            // The loader is removed only after the whole screen is bound.
            removeLoader();
		}
	}

	/**
	 * The timer == null guard stops the calls from loadRestaurant and onResume from making two
	 * timers. A timer is created only when there are at least two images.
	 */
	private void launchCaroussel(){
		if(timer == null) {
			if (_visualPagerAdapter != null && _visualPagerAdapter.getCount() > 1) {
				timer = new Timer();
				TimerTask carrouselVisuel = new TimerTask() {
					@Override
					public void run() {
						// The TimerTask runs on the Timer's own thread, so the page change is
						// posted to the pager's UI thread.
						_visualPager.post(new Runnable() {
							@Override
							public void run() {
								// The index wraps around. With 3 images, page 2 advances to
								// (2+1)%3 = 0.
								_visualPager.setCurrentItem((_visualPager.getCurrentItem() + 1) % _visualPagerAdapter.getCount());
							}
						});
					}
				};
				// The first advance comes after 3 s, then one every 5 s.
				timer.schedule(carrouselVisuel, 3000, 5000);
			}
		}
	}

	/**
	 * Passes the id as a string, the type "restaurant", and the current note and voted flag so the
	 * dialog can show the existing state.
	 */
	private void launchRateDialog(){
		RatingDialogFragment rateFrag = new RatingDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("OBJECT_ID_KEY", String.valueOf(_currentRestaurant.getId()));
		bundle.putString("TYPE_KEY", "restaurant");
		bundle.putDouble("NOTE_KEY", _currentRestaurant.getNoteVote());
		bundle.putBoolean("VOTED_KEY", _currentRestaurant.isVoted());
		rateFrag.setArguments(bundle);
		rateFrag.show(getChildFragmentManager(), "");
	}

	@Override
	public void onResume() {
		super.onResume();
		launchCaroussel();
	}

	/**
	 * The cancelled Timer is purged and set to null, so the next launchCaroussel builds a new one.
	 * A cancelled java.util.Timer cannot schedule tasks again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_restaurant_detail;
	}

	@Override
	public String getTitle(Context ctx) {
        // Returns the name from the arguments until loadRestaurant replaces it with the loaded
        // restaurant's name.
        return storeName;
	}

	/**
	 * Adds one TextView per line of hours to the given container, in schedule order.
	 */
	private void handleHoraires(Restaurant restaurant, LinearLayout llHoraires) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		for (Schedule schedule : restaurant.getSchedule()) {
			TextView txtView = new TextView(llHoraires.getContext());
			txtView.setLayoutParams(layoutParams);
			txtView.setTextColor(Color.BLACK);
			HoraireBean horaireBean = new HoraireBean(schedule);

			// An exceptional schedule gives a single line: its title in bold followed by its first
			// entry. It is skipped when the entry list is null.
			if (horaireBean.isExceptionnel()) {
				if (horaireBean.getListHoraires(llHoraires.getContext()) != null) {
					final SpannableString spannable = new SpannableString(horaireBean.getTitle()
							+ " " + horaireBean.getListHoraires(llHoraires.getContext()).get(0));
					spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, horaireBean.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					txtView.setText(spannable);
					llHoraires.addView(txtView);
				}
			} else {
				// An empty list adds nothing for this schedule. Otherwise each entry gets its own
				// view.
				List<String> horaires = horaireBean.getListHoraires(llHoraires.getContext());
				if (horaires.isEmpty()) {
					continue;
				}
				for (String timeText : horaires) {
					txtView.setText(timeText);
					llHoraires.addView(txtView);
					// A fresh TextView is made after each add, because a view can be added to only
					// one parent.
					txtView = new TextView(llHoraires.getContext());
					txtView.setLayoutParams(layoutParams);
					txtView.setTextColor(Color.BLACK);
				}
			}
		}
	}

	/**
	 * Builds one VisualView per page and adds it to the pager container. The view itself is
	 * returned as the page key, which is why isViewFromObject compares by identity.
	 */
	private static class VisualPagerAdapter extends PagerAdapter {

		private List<String> visuals = null;

		private VisualPagerAdapter(List<String> visuals) {
			this.visuals = visuals;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			VisualView view = new VisualView(container.getContext());
			String visual = visuals.get(position);
			view.bind(visual);
			container.addView(view);
			return view;

		}

		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return visuals != null ? visuals.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes exactly the view that instantiateItem returned for this page.
			if (object != null) {
				container.removeView((View) object);
			}
		}

	}
}
