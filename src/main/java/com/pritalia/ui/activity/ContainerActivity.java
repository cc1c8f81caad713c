/*
 * Hosts every main screen of the app in one container beside a left sliding menu, and routes all
 * navigation through changeMainFragment, which tags the shown fragment so getCurrentFragment can
 * find it again. Deep links, menu choices and web links reach it through goToURL and menuClicked,
 * which pick a fragment, fill its argument bundle and either clear the back stack or push onto it.
 * The lifecycle callbacks forward to the Facebook UI helper, pause and resume the indoor
 * geolocation service picked by the centre configuration, and close the menu when the activity
 * pauses. The store and restaurant lists are cached per activity instance and handed to callers
 * through callbacks.
 */
package com.pritalia.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.datas.Datas;
import com.pritalia.datas.URConfig;
import com.pritalia.datas.bean.Boutiques;
import com.pritalia.datas.bean.MenuItem;
import com.pritalia.datas.bean.Restaurants;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.downloader.Downloader;
import com.pritalia.service.GeolocationCytavexService;
import com.pritalia.service.GeolocationService;
import com.pritalia.ui.activity.common.URSlidingFragmentActivity;
import com.pritalia.ui.fragment.actus.ActuDetailFragment;
import com.pritalia.ui.fragment.actus.ActusFidFragment;
import com.pritalia.ui.fragment.actus.ActusFragment;
import com.pritalia.ui.fragment.assistant.AssistantFragment;
import com.pritalia.ui.fragment.boutiques.BoutiqueDetailFragment;
import com.pritalia.ui.fragment.boutiques.BoutiquesListFragment;
import com.pritalia.ui.fragment.cartecadeau.CarteAccueilFragment;
import com.pritalia.ui.fragment.cinemas.FilmDetailFragment;
import com.pritalia.ui.fragment.cinemas.FilmListFragment;
import com.pritalia.ui.fragment.common.ErrorFragment;
import com.pritalia.ui.fragment.common.URCommonFragment;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.fragment.common.URReloadableFragment;
import com.pritalia.ui.fragment.couponing.CouponingFragment;
import com.pritalia.ui.fragment.fidelite.laser.FidHomeFragment;
import com.pritalia.ui.fragment.giftfinder.GiftFinderFragment;
import com.pritalia.ui.fragment.infosPratiques.InfosPratiquesFragment;
import com.pritalia.ui.fragment.infosPratiques.OuEstMaVoitureFragment;
import com.pritalia.ui.fragment.infosPratiques.ParkingFragment;
import com.pritalia.ui.fragment.menu.MenuFragment;
import com.pritalia.ui.fragment.plan.PlanFragment;
import com.pritalia.ui.fragment.recherche.SearchRowList;
import com.pritalia.ui.fragment.restaurants.RestaurantDetailFragment;
import com.pritalia.ui.fragment.restaurants.RestaurantsListFragment;
import com.pritalia.ui.fragment.services.ServicesFragment;
import com.pritalia.ui.fragment.styling.StylingFragment;
import com.pritalia.ui.fragment.todo.TodoFragment;
import com.pritalia.ui.fragment.urban.UrbanItineraryFragment;
import com.pritalia.ui.fragment.urban.UrbanMapListFragment;
import com.pritalia.ui.fragment.webcams.WebcamsFragment;
import com.pritalia.ui.fragment.webview.WebViewFragment;
import com.pritalia.ui.utils.MenuUtils;
import com.pritalia.ui.utils.ScreenUtils;
import com.pritalia.ui.utils.StringUtils;
import com.pritalia.ui.widget.CustomSearchView;

import java.net.URI;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class ContainerActivity extends URSlidingFragmentActivity {

	private static final Logger logger = Logger.getLogger(ContainerActivity.class);
	/**
	 * Tag of the fragment in the main container, set by every changeMainFragment call and read by
	 * getCurrentFragment and fragmentCreated.
	 */
	private static final String CURRENT_FRAG_TAG = "CURRENT_FRAG_TAG";

	/**
	 * Static, so one search list is shared by every instance of this activity; created lazily in
	 * getSearchRowList.
	 */
	private static SearchRowList _searchRowList;
	/**
	 * Static and read only while null, so the configuration is looked up once per process and
	 * later instances reuse the cached value.
	 */
	static private String geolocIndoorType = null;

	FrameLayout _leftLayout = null;
	FrameLayout _mainLayout = null;

	private GeolocationService geolocationService;
	private GeolocationCytavexService geolocationCytavexService;

	private MenuFragment _menuFrag;
	private Handler _handler = new Handler();

	private UiLifecycleHelper uiHelper;

	/**
	 * Cached results of getBoutiquesList and getRestaurantsList; null until the first load,
	 * replaced on each reload.
	 */
	private Boutiques _boutiquesList;
	private Restaurants _restaurantsList;

    /**
     * Label of the last menu choice; set at launch for the timeline and by menuClicked, but not by
     * detail deep links.
     */
    private String currentMenuLabel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The session callback only logs login and logout; the helper must also get every
		// lifecycle call below for the session to follow the activity.
		uiHelper = new UiLifecycleHelper(this, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (state.isOpened()) {
					logger.i("Logged in...");
				} else if (state.isClosed()) {
					logger.i("Logged out...");
				}
			}
		});
		uiHelper.onCreate(savedInstanceState);

		_mainLayout = (FrameLayout) findViewById(R.id.container_mainLayout);

		// Must run before the transaction below, because it inflates the layout that holds
		// container_leftLayout.
		initSlidingMenu();

		FragmentTransaction fTrans = getSupportFragmentManager().beginTransaction();
		// Created before goToURL runs so a "menu" deep link can mark its item as selected in this
		// fragment.
		_menuFrag = new MenuFragment();
		fTrans.replace(R.id.container_leftLayout, _menuFrag, MenuFragment.class.getName());


		// A launch with a data URI is a deep link; otherwise the timeline is shown as the root
		// screen.
		if (getIntent() != null && getIntent().getData() != null) {

			goToURL(getIntent().getData().toString());

		} else {
			// launch timeline
            this.currentMenuLabel = getString(R.string.menu_timeline);
			changeMainFragment(new ActusFragment(), false);
		}

		// Committed after the main fragment's own transaction, which changeMainFragment already
		// committed.
		fTrans.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the Facebook login flow can finish its session.
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	public void goToURL(String url) {

		goToURL(url, null);
	}

	public void goToURL(String url, String webviewTitle) {

		URI uri = null;

		try {
			// URI.create throws on malformed syntax and on a null url; both are caught and leave
			// uri null, so nothing happens.
			uri = URI.create(url);
		} catch (Exception e) {
			logger.e("Impossible de parser l'url " + url, e);
		}

		if (uri != null) {

			String scheme = uri.getScheme();
			String linkType = uri.getHost();

			// The custom scheme is compared case-sensitively against a fixed value and a resource
			// value; http and https below ignore case.
			if ("pritalia".equals(scheme) || getString(R.string.app_scheme).equals(scheme)) {

				// Query parameters go into a map, so with a repeated name the last value wins,
				// e.g. ?target=a&target=b gives "b".
				List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
				HashMap<String, String> paramsMap = new HashMap<String, String>();
				boolean invalidURL = false;

				for (NameValuePair param : params) {
					paramsMap.put(param.getName(), param.getValue());
				}

				// Ouvre le menu correspondant
				if ("menu".equals(linkType)) {

					String menuName = paramsMap.get("target");
					MenuItem menuItem = MenuUtils.getMapMenuItem().get(menuName);

					if (menuItem != null) {

						menuClicked(menuItem);

						if (_menuFrag != null) {
							_menuFrag.setMenuItemToSelect(menuItem);
						}

					} else {
						invalidURL = true;
					}

				} else if ("detail".equals(linkType)) {

					// Les url scheme sous la forme démarrent par "detail"
					// sont au format
					// [host]://detail?eventId=timeline.1427361720004_Ia&target=timeline
					// ("target" peut etre
					// timeline,store,restaurant,movie,map ou practicalInformation)

					String target = paramsMap.get("target");

					// The target is matched by prefix against each menu item id, so "store" finds
					// "stores", "movie" finds "movies". Map order is not fixed, so if several ids
					// start with the target, which one is taken is not fixed.
					HashMap<String, MenuItem> mapMenus = MenuUtils.getMapMenuItem();
					MenuItem menuItem = null;

					Bundle bundle = new Bundle();
					URFragment fragmentDetail = null;

					for (String key : mapMenus.keySet()) {

						MenuItem myMenu = mapMenus.get(key);

						if (target != null && myMenu.getIdCardiweb().startsWith(target)) {
							menuItem = myMenu;
							break;
						}
					}

					// The found item only checks that the section exists; the fragment is chosen
					// from target itself below.
					if (menuItem != null) {
						// timeline, on ouvre l'actu correspodant à eventId

						if (target.equals("timeline")) {

							String eventId = paramsMap.get("eventId");

							if (StringUtils.isNotEmpty(eventId)) {

								fragmentDetail = new ActuDetailFragment();
								bundle.putString("ACTU_ID_KEY", eventId);

							} else {
								invalidURL = true;
							}

						}
						// store, on ouvre la boutique correspondant à storeId
						else if (target.equals("store")) {

							String storeId = paramsMap.get("storeId");
							String productId = paramsMap.get("productId");

							// Ids must pass the integer check before Integer.parseInt, so "12"
							// opens store 12 while "abc" makes the URL invalid.
							if (StringUtils.isNotEmpty(storeId) && StringUtils.isInteger(storeId)) {

								fragmentDetail = new BoutiqueDetailFragment();
								bundle.putInt("STORE_ID", Integer.parseInt(storeId));

								// productId is optional; an absent or non-numeric value is left
								// out and the store still opens.
								if (StringUtils.isNotEmpty(productId) && StringUtils.isInteger(productId)) {
									bundle.putInt("PRODUCT_ID_KEY", Integer.parseInt(productId));
								}

							} else {
								invalidURL = true;
							}

						}
						// restaurant, on ouvre les détail du restaurant correspondant à storeId
						else if (target.equals("restaurant")) {

							String storeId = paramsMap.get("storeId");

							if (StringUtils.isNotEmpty(storeId) && StringUtils.isInteger(storeId)) {

								fragmentDetail = new RestaurantDetailFragment();
								bundle.putInt("STORE_ID", Integer.parseInt(storeId));

							} else {
								invalidURL = true;
							}
						}
						// movie, on ouvre le détail du film correspondant à filmId
						else if (target.equals("movie")) {

							String filmId = paramsMap.get("movieId");

							if (StringUtils.isNotEmpty(filmId)) {

								fragmentDetail = new FilmDetailFragment();
								bundle.putString("MOVIEID_KEY", filmId);

							} else {
								invalidURL = true;
							}
						}
						// map, on ouvre le détail de la map correspondant à placeID
						else if (target.equals("map")) {

							String placeId = paramsMap.get("placeId");

							if (StringUtils.isNotEmpty(placeId)) {

								fragmentDetail = new PlanFragment();
								bundle.putString("MAP_PLACE_KEY", placeId);

							} else {
								invalidURL = true;
							}
						}
						// practicalInformation
						else if (target.equals("practicalInformation")) {

							String item = paramsMap.get("item");

							// A practical information link without item opens the practical
							// information home screen.
							if (StringUtils.isNotEmpty(item)) {

								// Any other item value leaves fragmentDetail null: the timeline
								// fallback below.
								if (item.equals("transport")) {

									fragmentDetail = new UrbanMapListFragment();
								} else if (item.equals("itinerary")) {

									fragmentDetail = new UrbanItineraryFragment();
								} else if (item.equals("findMyCar")) {

									fragmentDetail = new OuEstMaVoitureFragment();
								} else if (item.equals("parking")) {

									fragmentDetail = new ParkingFragment();
								} else if (item.equals("infotrafic")) {

									// infotrafic has no fragment here and is handled as an invalid
									// link.
									invalidURL = true;
								}
							} else {
								fragmentDetail = new InfosPratiquesFragment();
							}

						}

						// Deep-link details replace the whole back stack, the same as a menu
						// choice. A target or item that opens nothing is an invalid URL.
						if (fragmentDetail != null && !invalidURL) {
							fragmentDetail.setArguments(bundle);
							changeMainFragment(fragmentDetail, false);
						} else {
							invalidURL = true;
						}
						
					} else {
						invalidURL = true;
					}
				} else {
					invalidURL = true;
				}

				// si url in app non géré, on ouvre les timelines et on loggue
				// l'erreur
				if (invalidURL) {

					// Every unhandled custom link ends on the timeline, so a bad link still shows
					// a screen.
					logger.e("url in app non gérée " + url + ". On redirige vers les actus");
					menuClicked(MenuUtils.getMapMenuItem().get("timeline"));
				}

			// on n'a pas le scheme pritalia, alors on ouvre dans un webview in
			// app
			} else if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {

				String title = getString(R.string.app_name);

				if (StringUtils.isNotEmpty(webviewTitle)) {
					title = webviewTitle;
				}

				// Web links are pushed onto the back stack, so back returns to the screen that
				// opened them.
				changeMainFragment(new WebViewFragment(title, url), true);

			// scheme non web, on ouvre les timelines et on loggue l'erreur
			} else {

				// Also reached when the URL has no scheme at all, because both equalsIgnoreCase
				// calls return false for null.
				logger.e("url non gérée " + url + ". On redirige vers les actus");
				menuClicked(MenuUtils.getMapMenuItem().get("timeline"));
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {

		if (item.getItemId() == android.R.id.home) {

			// At the root screen the home button toggles the sliding menu; deeper in the stack it
			// acts as back and pops one entry.
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

				if (!getSlidingMenu().isMenuShowing()) {

					showMenu();
				} else {
					showContent();
				}

			} else {
				getSupportFragmentManager().popBackStackImmediate();
			}

		} else if (item.getItemId() == R.id.actionbar_search) {

			showSearchView();
		}

		// Always passed to super, even after the item was handled here.
		return super.onOptionsItemSelected(item);
	}

	private void initSlidingMenu() {

		// Puts the menu layout behind the content; container_leftLayout only exists after this
		// call.
		setBehindContentView(R.layout.container_menu);

		_leftLayout = (FrameLayout) findViewById(R.id.container_leftLayout);

		SlidingMenu sm = getSlidingMenu();



		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);

		sm.setMode(SlidingMenu.LEFT);

		sm.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		sm.setShadowDrawable(R.drawable.menu_shadow);

		// Fade strength of the content as the menu opens, between 0 (none) and 1.
		sm.setFadeDegree(0.35f);
		setSlidingActionBarEnabled(true);

		sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

			@Override
			public void onOpened() {
				// The keyboard is hidden whenever the menu opens.
				hideSoftKeyboard();

			}
		});

		sm.setOnClosedListener(new SlidingMenu.OnClosedListener() {

			@Override
			public void onClosed() {
				// Undoes what showSearchView changed: its zero offset, the search list in place of
				// the menu list, the search text and the removed opened-listener.
				sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
				findViewById(R.id.menu_listView).setVisibility(View.VISIBLE);
				findViewById(R.id.search_result_listView).setVisibility(View.GONE);
				((CustomSearchView) findViewById(R.id.menu_llSearch)).setText("");

				sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

					@Override
					public void onOpened() {

						hideSoftKeyboard();
					}
				});

				// The main fragment is told on each close; fragmentCreated relies on this when it
				// closes the menu for a new fragment.
				getCurrentFragment().onSlidingMenuClosed();

			}
		});
	}

	public void setSlidingEnabled(boolean enable) {
		SlidingMenu sm = getSlidingMenu();
		sm.setSlidingEnabled(enable);
	}

	@Override
	protected void onPause() {
		super.onPause();

		uiHelper.onPause();

		// The menu is closed on pause, so the app comes back on the content.
		getSlidingMenu().showContent();

		// Geolocation runs only while the activity is in the foreground; onResume starts it again.
		pauseGeolocationService();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// The download service is stopped whenever the activity is no longer visible.
		Downloader.stopService(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		uiHelper.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		uiHelper.onResume();

		// Get config to know witch centre is active and witch geoloc type indoor should use
		if (geolocIndoorType == null) {

			// The centre's indoor type picks which geolocation engine runs; values other than
			// "polestar" and "cytavex" start none.
			geolocIndoorType = URConfig.getInstance(this).getCentre().getGeolocIndoorType();
			logger.d("Type de geoloc indoor sur le centre : " + geolocIndoorType);
		}

		if ("polestar".equals(geolocIndoorType)) {
			resumePolestarGeolocationService();
		}

		if ("cytavex".equals(geolocIndoorType)) {
			resumeCytavexGeolocationService();
		}
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.container_main;
	}

	@Override
	public void onBackPressed() {

		// Back goes first to the current fragment; when it handles back itself, or no main
		// fragment exists, nothing else happens.
		URFragment currentFragment = getCurrentFragment();

		// si le fragment ne gère pa lui même la touche back
		if (currentFragment != null && !currentFragment.overrideBackPressed()) {

			// At the root screen leaving the app needs a confirmation; only the positive button
			// runs the default back, which finishes the activity.
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

				ScreenUtils.displayConfirm(this, getString(R.string.app_name), getString(R.string.exit_confirm),
						new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						ContainerActivity.super.onBackPressed();
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// rien
					}
				});

			} else {
				// Deeper in the stack the default back pops the last pushed fragment.
				super.onBackPressed();
			}
		}
	}

	public void changeMainFragment(URFragment fragment, boolean addToBackStack) {
		// Zero animation ids mean no custom animation in the full overload.
		changeMainFragment(fragment, addToBackStack, 0, 0, 0, 0);
	}

	public void changeMainFragment(URFragment fragment, boolean addToBackStack, boolean animated) {

		if (animated) {
			// Slide in and out forward, with the matching back animations when the entry is
			// popped.
			changeMainFragment(fragment, addToBackStack, R.anim.slide_in, R.anim.slide_out, R.anim.back_slide_in, R.anim.back_slide_out);
		} else {
			changeMainFragment(fragment, addToBackStack);
		}
	}

	public void changeMainFragment(URFragment fragment, boolean addToBackStack, int InAnimationRes, int OutAnimationRes,
			                       int backInAnimationRes, int backOutAnimationRes) {

		// The shared loader counter restarts at zero for each new main screen.
		URFragment.compteurLoader = 0;

		hideSoftKeyboard();

		// Si on remplace le fragment principal, on supprime tous
		// les fragments de la BackStack
		if (!addToBackStack) {
			// Pops every entry including the first, so the new fragment becomes the root and back
			// from it asks to exit.
			getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}

		FragmentTransaction fTrans = getSupportFragmentManager().beginTransaction();

		// on met l'animation
		if (InAnimationRes > 0 && OutAnimationRes > 0) {

			if (backInAnimationRes > 0 && backOutAnimationRes > 0) {
				fTrans.setCustomAnimations(InAnimationRes, OutAnimationRes, backInAnimationRes, backOutAnimationRes);
			} else {
				fTrans.setCustomAnimations(InAnimationRes, OutAnimationRes);
			}
		}

		fTrans.replace(R.id.container_mainLayout, fragment, CURRENT_FRAG_TAG);

		// On supprime l'erreur si elle existe
		Fragment errorFrag = getSupportFragmentManager().findFragmentByTag(ErrorFragment.class.getName());
		if (errorFrag != null) {
			getSupportFragmentManager().beginTransaction().remove(errorFrag).commit();
		}

		// On ajoute à la pile si besoin
		if (addToBackStack) {
			fTrans.addToBackStack(null);

			// Read before commit, so getCurrentFragment still returns the outgoing fragment whose
			// title becomes the new one's back title.
			URFragment currentFragment = getCurrentFragment();
			// On stocke le titre du fragment courant pour le afficher dans le fragment de back.
			if (currentFragment != null) {
				String title = currentFragment.getTitle(this);
				fragment.setBackTitle(title);
			}

		}

		fTrans.commit();

	}

	public void showErrorView() {

		FragmentTransaction fTrans = getSupportFragmentManager().beginTransaction();

		// On supprime l'erreur si elle existe
		Fragment erroFrag = getSupportFragmentManager().findFragmentByTag(
		ErrorFragment.class.getName());
		if (erroFrag != null) {
			getSupportFragmentManager().beginTransaction().remove(erroFrag).commit();
		}

		// Added rather than replaced, so the current fragment stays under the error view and can
		// be reloaded.
		fTrans.add(R.id.container_mainLayout, new ErrorFragment(), ErrorFragment.class.getName());
		fTrans.commit();
	}

	public void hideErrorView() {
		Fragment frag = getSupportFragmentManager().findFragmentByTag(ErrorFragment.class.getName());

		if (frag != null) {
			// Removed with a fade so the content below shows again.
			getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_out, R.anim.fade_out).remove(frag).commit();
		}
	}

	public void menuClicked(MenuItem menuItem) {

        // Stored before navigating, so getCurrentMenuLabel reflects the choice even if no screen
        // opens.
        currentMenuLabel = menuItem.getLabel(this);

		// On reset le mode au dessus pour pouvoir slider
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		// Timeline
		if ("timeline".equals(menuItem.getIdCardiweb())) {
			changeMainFragment(new ActusFragment(), false);
		} else if ("stores".equals(menuItem.getIdCardiweb())) {
			// Liste des boutiques
			changeMainFragment(new BoutiquesListFragment(), false);
		} else if ("restaurants".equals(menuItem.getIdCardiweb())) {
			// Liste des restaurants
			changeMainFragment(new RestaurantsListFragment(), false);
		} else if ("map".equals(menuItem.getIdCardiweb())) {
			// Plan
			changeMainFragment(new PlanFragment(), false);

			// Pas de slide depuis la vue principale
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		} else if ("movies".equals(menuItem.getIdCardiweb())) {
			// Cinémas
			changeMainFragment(new FilmListFragment(), false);
		} else if ("saleCalculator".equals(menuItem.getIdCardiweb())) {
			// Assitant
			changeMainFragment(new AssistantFragment(), false);
		} else if ("services".equals(menuItem.getIdCardiweb())) {
			// Services
			changeMainFragment(new ServicesFragment(), false);
		} else if ("giftCard".equals(menuItem.getIdCardiweb())) {
			// Carte cadeau
			changeMainFragment(new CarteAccueilFragment(), false);
		} else if ("practicalInformation".equals(menuItem.getIdCardiweb())) {
			// Infos pratiques
			changeMainFragment(new InfosPratiquesFragment(), false);
		} else if ("giftFinder".equals(menuItem.getIdCardiweb())) {
			// Idée cadeau
			changeMainFragment(new GiftFinderFragment(), false);
		} else if ("couponing".equals(menuItem.getIdCardiweb())) {
			// Couponing
			changeMainFragment(new CouponingFragment(), false);
		} else if ("styling".equals(menuItem.getIdCardiweb())) {
			// Styling
			changeMainFragment(new StylingFragment(), false);

			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		} else if ("loyaltyCard".equals(menuItem.getIdCardiweb())) {
			// Fidélité
			// Intégration de type Xebia ou Laser selon la configuration

			boolean hasFidXebia = StringUtils.isNotEmpty(getString(R.string.fid_xebia_centre_id));
			// The first configured loyalty integration wins; with neither configured, the current
			// screen stays.
			boolean hasFidLaser = getResources().getBoolean(R.bool.fid_laser_active);

			if (hasFidXebia) {

				changeMainFragment(new ActusFidFragment(), false);

			} else if (hasFidLaser) {

				changeMainFragment(new FidHomeFragment(), false);
			}

		} else if ("webcams".equals(menuItem.getIdCardiweb())) {
			// Webcams
			changeMainFragment(new WebcamsFragment(), false);
		} else if (StringUtils.isNotEmpty(menuItem.getUrlWebview())) {

			// A menu item holding a URL goes through goToURL, so an http link is pushed onto the
			// stack under the item's title.
			goToURL(menuItem.getUrlWebview(), menuItem.getTitle());

		} else if (StringUtils.isNotEmpty(menuItem.getTypeObject())) {

			// Sinon on teste si on a le type/id d'un objet (boutique,
			// restaurant,actu)
			// On teste si un élément natif d'ID a été renseigné
			URFragment frag = null;

			Bundle bundle = new Bundle();
			String paramKey = null;

			// Event ids stay strings; store, restaurant and service ids are parsed as int, and a
			// non-numeric value throws NumberFormatException here.
			if (menuItem.getTypeObject().equals("evenement")) {

				frag = new ActuDetailFragment();
				paramKey = "ACTU_ID_KEY";

			} else if (menuItem.getTypeObject().equals("boutique")) {

				frag = new BoutiqueDetailFragment();
				paramKey = "STORE_ID";

			} else if (menuItem.getTypeObject().equals("restaurant")) {

				frag = new RestaurantDetailFragment();
				paramKey = "STORE_ID";

			} else if (menuItem.getTypeObject().equals("service")) {

				frag = new ServicesFragment();
				paramKey = "SERVICE_ID";

			}

			if (menuItem.getIdObject() != null) {

				if (menuItem.getTypeObject().equals("evenement")) {

					bundle.putString(paramKey, menuItem.getIdObject());
				} else {

					bundle.putInt(paramKey, Integer.parseInt(menuItem.getIdObject()));
				}

			}

			// An unknown object type leaves frag null and the current screen stays; MENU_KEY tells
			// the fragment it was opened from the menu.
			if (frag != null) {
				bundle.putBoolean("MENU_KEY", true);
				frag.setArguments(bundle);

				changeMainFragment(frag, false);
			}

		} else {

			// Items with no screen, URL or object fall back to this placeholder.
			changeMainFragment(new TodoFragment(), false);
		}

	}

	public void hideSoftKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);

		// Hiding needs the window token of the focused view; with no focus there is nothing to
		// hide.
		if (inputMethodManager != null && getCurrentFocus() != null) {

			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	public GeolocationService getGeolocationService() {
		return geolocationService;
	}

	public void setGeolocationService(GeolocationService geolocationService) {
		this.geolocationService = geolocationService;
	}

	public GeolocationCytavexService getGeolocationCytavexService() {
		return geolocationCytavexService;
	}

	public void setGeolocationCytavexService(GeolocationCytavexService geolocationCytavexService) {
		this.geolocationCytavexService = geolocationCytavexService;
	}

	public void resumePolestarGeolocationService() {

		try {
			// Rebuilt when missing or not completely initialized; the class is loaded by name, so
			// a missing class throws and is logged below.
			if (geolocationService == null || !geolocationService.isCompletelyInitialized()) {
				geolocationService = (GeolocationService) Class.forName("com.pritalia.service.GeolocationServiceCentre").newInstance();
				geolocationService.init(this);
			}

			// On check si les datas pour le centre sont chargées ou pas pour la geoloc
			// Si cela de fait pas, on ne lance pas le service
			final String dataBase = geolocationService.getSharedPreferences().getString(GeolocationService.SETTINGS_GEOLOC_INDOOR_PATH, null);

			if (dataBase != null) {
				geolocationService.resumeService();
			}

		} catch (Exception e) {

			// Any failure is logged and swallowed, so geolocation problems never stop the activity
			// resuming.
			logger.e("error on resumePolestarGeolocationService", e);
		}
	}

	public void pauseGeolocationService() {

		// Pauses whichever engines were created; a null service is skipped.
		if (geolocationService != null) {
			geolocationService.pauseService();
		}

		if (geolocationCytavexService != null) {
			geolocationCytavexService.pauseService();
		}
	}

	public void resumeCytavexGeolocationService() {

		try {
			// Created once and reused on later resumes.
			if (geolocationCytavexService == null) {

				geolocationCytavexService = new GeolocationCytavexService(this);
			}

			geolocationCytavexService.resumeService();
			
		} catch (Exception e) {

			logger.e("error on resumeCytavexGeolocationService", e);
		}
	}

	public static SearchRowList getSearchRowList() {
		// Created on first call and kept for all later callers and instances.
		if (_searchRowList == null) {
			_searchRowList = new SearchRowList();
		}
		return _searchRowList;
	}

	public void showSearchView() {


        SlidingMenu sm = getSlidingMenu();


		// Without this listener the keyboard stays up for the search field when the menu opens.
		sm.setOnOpenedListener(null);

		// On met le slide au maximum
		sm.setBehindOffset(0);
		
		// On simule un showMenu
		sm.showMenu();

		// On met la main view à gauche afin que le menu apparaisse depuis la droite
		sm.getViewAbove().smoothScrollTo(-ScreenUtils.getScreenWidth(this), 0);
		
		// On simule un click sur la recherche
		_menuFrag.changeForSearchLayout();
	}


	public URFragment getCurrentFragment() {
		
		// Null when no main fragment has been shown yet.
		return (URFragment) getSupportFragmentManager().findFragmentByTag(CURRENT_FRAG_TAG);
	}
	
	public void fragmentCreated(URFragment urFragment) {
		
		// Only the main container's fragment matters; the menu and error fragments carry other
		// tags.
		if (urFragment.getTag() != null && urFragment.getTag().equals(CURRENT_FRAG_TAG)) {
			if (getSlidingMenu().isMenuShowing()) {
				// Closing the menu triggers onClosed, which tells the new fragment itself.
				getSlidingMenu().showContent();
			} else if (urFragment.getView() != null && urFragment.getView().getAnimation() == null) {
				// Opened with the menu already closed and without animation (a link): it is told so.
				urFragment.onSlidingMenuClosed();
			}
		}
	}

	public void getBoutiquesList(final DataCallback<Boutiques> callback, boolean bypassCache) {

		// Loads on first use or when bypassCache is true; otherwise the callback runs at once with
		// the cached list.
		if (_boutiquesList == null || bypassCache) {

			// calls API to retrieve it
			Datas.getInstance().loadBoutiques(this, new DataCallback<Boutiques>() {

				@Override
				public void dataLoaded(Boutiques data) {
					// The cache is overwritten with each result before the caller's callback runs.
					_boutiquesList = data;
					callback.dataLoaded(_boutiquesList);
				}
			}, false);

		} else {
			// reuse already retrieved
			callback.dataLoaded(_boutiquesList);
		}
	}

	public void getRestaurantsList(final DataCallback<Restaurants> callback, boolean bypassCache) {

		// Same cache rule as the store list: load when empty or bypassed, else answer at once from
		// the cache.
		if (_restaurantsList == null || bypassCache) {

			// calls API to retrieve it
			Datas.getInstance().loadRestaurants(this, new DataCallback<Restaurants>() {

				@Override
				public void dataLoaded(Restaurants data) {
					// The cache is overwritten with each result before the caller's callback runs.
					_restaurantsList = data;
					callback.dataLoaded(_restaurantsList);
				}
			}, false);

		} else {
			// reuse already retrieved
			callback.dataLoaded(_restaurantsList);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void reloadCurrentFragment() {

		URCommonFragment fragment = getCurrentFragment();

		// Only reloadable fragments are refreshed; any other fragment, or none, leaves the screen
		// unchanged.
		if (fragment instanceof URReloadableFragment) {

			// The error overlay goes first so the reloaded content is not hidden behind it.
			hideErrorView();
			((URReloadableFragment) fragment).reloadDatas();

		}

	}

    /**
     * Return the current Menu label
     */
    public String getCurrentMenuLabel() {
        // Null until a label has been set at launch or by menuClicked.
        return currentMenuLabel;
    }
}
