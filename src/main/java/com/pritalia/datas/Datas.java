package com.pritalia.datas;

import android.content.Context;
import android.graphics.Bitmap;

import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.cache.AfterProcesser;
import com.pritalia.cache.URCache;
import com.pritalia.datas.bean.Actualites;
import com.pritalia.datas.bean.Boutique;
import com.pritalia.datas.bean.Boutiques;
import com.pritalia.datas.bean.CardHistory;
import com.pritalia.datas.bean.CardInfo;
import com.pritalia.datas.bean.CouponingDatas;
import com.pritalia.datas.bean.FidCardInfoResponse;
import com.pritalia.datas.bean.FidCompanyListResponse;
import com.pritalia.datas.bean.FidSubscriptionResponse;
import com.pritalia.datas.bean.Film;
import com.pritalia.datas.bean.GeolocBean;
import com.pritalia.datas.bean.InfoTraficZone;
import com.pritalia.datas.bean.MenuItem;
import com.pritalia.datas.bean.Offre;
import com.pritalia.datas.bean.Parking;
import com.pritalia.datas.bean.ProduitsMEADatas;
import com.pritalia.datas.bean.Restaurant;
import com.pritalia.datas.bean.Restaurants;
import com.pritalia.datas.bean.Result;
import com.pritalia.datas.bean.Schedule;
import com.pritalia.datas.bean.Service;
import com.pritalia.datas.bean.StylingDatas;
import com.pritalia.datas.bean.Vote;
import com.pritalia.datas.callback.DataAndCacheCallback;
import com.pritalia.datas.callback.DataAndErrorCallback;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.datas.parser.ActusParser;
import com.pritalia.datas.parser.BoutiqueParser;
import com.pritalia.datas.parser.BoutiquesParser;
import com.pritalia.datas.parser.CardHistoryParser;
import com.pritalia.datas.parser.CardInfoParser;
import com.pritalia.datas.parser.CouponingDatasParser;
import com.pritalia.datas.parser.FidCardInfoParser;
import com.pritalia.datas.parser.FidCompanyListParser;
import com.pritalia.datas.parser.FidSubscriptionParser;
import com.pritalia.datas.parser.FilmsParser;
import com.pritalia.datas.parser.GeolocParser;
import com.pritalia.datas.parser.InfoTraficParser;
import com.pritalia.datas.parser.JSON22Parser;
import com.pritalia.datas.parser.JSON23Parser;
import com.pritalia.datas.parser.JSON2Parser;
import com.pritalia.datas.parser.JSON4Parser;
import com.pritalia.datas.parser.MenuItemsParser;
import com.pritalia.datas.parser.ParkingParser;
import com.pritalia.datas.parser.ProduitsParser;
import com.pritalia.datas.parser.RestaurantParser;
import com.pritalia.datas.parser.RestaurantsParser;
import com.pritalia.datas.parser.ScheduleParser;
import com.pritalia.datas.parser.SearchParser;
import com.pritalia.datas.parser.ServiceParser;
import com.pritalia.datas.parser.StylingParser;
import com.pritalia.datas.parser.VoteParser;
import com.pritalia.downloader.Downloader;
import com.pritalia.downloader.DownloaderRequest;
import com.pritalia.ui.utils.MenuUtils;
import com.pritalia.ui.utils.StringUtils;

import fr.fendelio.android.v2.datas.city.City;
import fr.fendelio.android.v2.datas.stops.ClosestStopList;
import fr.fendelio.android.v2.datas.stops.StopDetail;
import fr.fendelio.android.v2.datas.tripplanner.TripPlannerDetail;
import fr.fendelio.android.v2.datas.tripplanner.TripPlannerInfo;
import fr.fendelio.android.v2.ws.parsers.CityInfoParser;
import fr.fendelio.android.v2.ws.parsers.ClosestStopsParser;
import fr.fendelio.android.v2.ws.parsers.StopDetailParser;
import fr.fendelio.android.v2.ws.parsers.tripplanner.TripPlannerDetailParser;
import fr.fendelio.android.v2.ws.parsers.tripplanner.TripPlannerInfoParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Datas :
 * <ul>
 * <li>Classe centralisant toutes les requêtes vers les données en ligne.</li>
 * <li>Les données et images obtenues sont stockées dans un cache.</li>
 * </ul>
 */
public class Datas {

	private final static Logger	 logger				= Logger.getLogger(Datas.class);
	/** Instance de la classe Datas **/
	private static Datas		 instance			= new Datas();
	private static String		 SOAP_ENDPOINT			= "https://my.prepaid-anywhere.fr/WebServices/services/PublicWebServices/";
	private static String		 SOAP_ACTION_BASE		= "http://webserver.n3p.prosodie.com/PublicWebServices/";
	private static String		 SOAP_ACTION_CARDINFO	= "consultCardInfo";
	private static String		 SOAP_ACTION_CARDHISTORY= "consultHistory";

	private static String		 SOAP_CARDINFO_ENVELOPE = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:pub=\"http://webserver.n3p.prosodie.com/PublicWebServices/\"> <soapenv:Header/> <soapenv:Body> <pub:consultCardInfo> <selectCard> <selectCard> <cardNumber>__CARDNUMBER__</cardNumber> </selectCard> </selectCard> </pub:consultCardInfo> </soapenv:Body></soapenv:Envelope>";
	private static String		 SOAP_CARDHISTORY_ENVELOPE = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:pub=\"http://webserver.n3p.prosodie.com/PublicWebServices/\"> <soapenv:Header/> <soapenv:Body> <pub:consultHistory> <selectCard> <selectCard> <cardNumber>__CARDNUMBER__</cardNumber> </selectCard> </selectCard> <filterDate> <beginDate>__BEGINDATE__</beginDate> <endDate>__ENDDATE__</endDate> </filterDate> </pub:consultHistory> </soapenv:Body></soapenv:Envelope>";

	/***************************/
	/** CONSTRUCTEUR ET GETTER */

	/**
	 * Constructeur privé.
	 */
	private Datas() {
	}

	/**
	 * Retourne l'instance de la classe Datas.
	 * 
	 * @return instance de la classe
	 */
	public static Datas getInstance() {
		return instance;
	}

	/**
	 * Charge la liste du menu statique, hors couponing, giftFinder et styling.
	 * 
	 * @param ctx
	 * @return
	 */
	public List<MenuItem> loadStaticMenu(Context ctx) {
		// Menu ids come from the conf_centre_menu_items resource array and keep its order. Each id
		// is looked up in the map of known menu items.
		HashMap<String, MenuItem> mapAvailableMenuItems = MenuUtils.getMapMenuItem();
		String[] centreMenuItems = ctx.getResources().getStringArray(R.array.conf_centre_menu_items);
		List<MenuItem> menuList = new ArrayList<MenuItem>();
		MenuItem menuItem;
		for (String centreMenuItem : centreMenuItems) {
			// Couponing, giftFinder and styling are the only ids left out of the static menu.
			if (!centreMenuItem.equals("couponing") && !centreMenuItem.equals("giftFinder") && !centreMenuItem.equals("styling")) {
				menuItem = mapAvailableMenuItems.get(centreMenuItem);
				menuList.add(menuItem);
			}
		}
		return menuList;
	}

	/**
	 * Charge la liste du menu dynamique. Le web service retourne la liste actuelle des menus paramétrés dans le Backoffice.
	 * Les menus de type page sont possibles, ainsi que le renvoi vers des objets déjà existant (sans page) ou des popup webviews.
	 * Si le web service ne retourne aucun menu, le menu statique est utilisé.
	 * 
	 * @param ctx
	 * @param callback
	 */
	public void loadMenuDynamique(Context ctx, final DataAndCacheCallback<List<MenuItem>> callback) {
		// The anonymous callback only reads final locals, so the context is copied into one.
		final Context ctx2 = ctx;
		HashMap<String, MenuItem> mapAvailableMenuItems = MenuUtils.getMapMenuItem();
		String url = WebserviceUrlBuilder.getInstance(ctx).getMenusUrl(ctx);
		// One list is created per call and filled inside the cache callback.
		final List<MenuItem> tmpList = new ArrayList<MenuItem>();
		// 60000 is one minute, much shorter than the one hour used for content lists.
		URCache.getFlux(ctx, url, 60000L, false,
				new DataAndCacheCallback<List<MenuItem>>() {
					@Override
					public void notInCache() {
						callback.notInCache();
					}

					@Override
					public void dataLoaded(List<MenuItem> wsMenuItems) {
						// A null or empty answer from the web service falls back to the static
						// menu, so the caller always receives a list.
						if (wsMenuItems == null || wsMenuItems.size() == 0) {
							callback.dataLoaded(Datas.this.loadStaticMenu(ctx2));
							return;
						}
						logger.d("loadMenuDynamique : " + wsMenuItems.size() + " menus reçus");
						MenuItem refMenuItem;
						// Each web service entry is kept by the first rule it matches, in this
						// order: a known static id, an external webview URL, then a known object
						// type. Entries matching none are dropped.
						for (MenuItem wsMenuItem : wsMenuItems) {
							// verifier si l'element doit etre visible ou pas
							if (!Utils.isNowBetweenDates(wsMenuItem.getStartDate(), wsMenuItem.getEndDate())
									|| !StringUtils.isNotEmpty(wsMenuItem.getLabel(ctx2))) {
								continue;
							}
							// A web service entry with the same id as a static entry takes that
							// entry's on and off icons.
							refMenuItem = mapAvailableMenuItems.get(wsMenuItem.getIdCardiweb());
							if (refMenuItem != null) {
								wsMenuItem.setImgOffRes(refMenuItem.getImgOffRes());
								wsMenuItem.setImgOnRes(refMenuItem.getImgOnRes());
								wsMenuItem.setIsVisible(true);
								tmpList.add(wsMenuItem);
								continue;
							}
							if (wsMenuItem.getUrlWebview() != null) {
								// Menu de type external
								wsMenuItem.setIsVisible(true);
								tmpList.add(wsMenuItem);
								continue;
							}
							// The object types evenement, boutique, restaurant and service map
							// onto the static ids timeline, stores, restaurants and services. They
							// borrow that entry's icons and are kept only if that id exists in the
							// map.
							if (wsMenuItem.getTypeObject() != null) {
								//Menu évenement, boutique, restaurants...
								boolean foundTypeObject = false;
								String matchingId = null;
								if (wsMenuItem.getTypeObject().equals("evenement")) {
									matchingId = "timeline";
									foundTypeObject = true;
								} else if (wsMenuItem.getTypeObject().equals("boutique")) {
									matchingId = "stores";
									foundTypeObject = true;
								} else if (wsMenuItem.getTypeObject().equals("restaurant")) {
									matchingId = "restaurants";
									foundTypeObject = true;
								} else if (wsMenuItem.getTypeObject().equals("service")) {
									matchingId = "services";
									foundTypeObject = true;
								}
								if (foundTypeObject) {
									refMenuItem = mapAvailableMenuItems.get(matchingId);
									if (refMenuItem != null) {
										wsMenuItem.setImgOffRes(refMenuItem.getImgOffRes());
										wsMenuItem.setImgOnRes(refMenuItem.getImgOnRes());
										wsMenuItem.setIsVisible(true);
										tmpList.add(wsMenuItem);
									}
								}
							}
						}
						// MenuItem's own ordering sorts the kept entries, so the order they arrive
						// from the web service is not kept.
						Collections.sort(tmpList);
						callback.dataLoaded(tmpList);
					}
				}, new MenuItemsParser());

	}

	/**
	 * Chargement de la liste des services.
	 * 
	 * @param ctx
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadServices(Context ctx, DataCallback<List<Service>> callback, boolean bypassCache) {
		String url = WebserviceUrlBuilder.getInstance(ctx).getServicesUrl();
		// Content lists are cached for 3600000 ms, one hour, unless bypassCache is true.
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new ServiceParser());
	}

	/**
	 * Envoi du vote d'un objet (boutique, evenement)
	 * 
	 * @param ctx
	 * @param idObject
	 * @param objectType
	 * @param note
	 * @param callback
	 */
	public void sendVote(Context ctx, String idObject, String objectType, String note, final DataCallback<Vote> callback) {
		String url = WebserviceUrlBuilder.getInstance(ctx).getVoteUrl(idObject, objectType, note);
		// A lifetime of 0 with bypassCache forced to true means a vote is always sent to the
		// server and never answered from cache.
		URCache.getFlux(ctx, url, 0L, true, callback, new VoteParser());
	}

	/**
	 * Chargement de la liste des boutiques
	 *
	 * @param ctx
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadBoutiques(Context ctx, DataCallback<Boutiques> callback, boolean bypassCache) {
		String url = WebserviceUrlBuilder.getInstance(ctx).getListBoutiquesUrl();
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new BoutiquesParser());
	}

	/**
	 * Chargement d'un boutique (détaillé)
	 *
	 * @param ctx
	 * @param id
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadBoutique(Context ctx, int id, DataCallback<Boutique> callback, boolean bypassCache) {
		String url = WebserviceUrlBuilder.getInstance(ctx).getBoutiqueUrl(id);
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new BoutiqueParser());
	}

	/**
	 * Chargement d'un cinéma
	 *
	 * @param ctx
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadCinema(Context ctx, DataCallback<Boutique> callback, boolean bypassCache) {
		String url = WebserviceUrlBuilder.getInstance(ctx).getCinemaDetailsUrl();
		// The cinema uses the same parser as a shop, so its result is a Boutique.
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new BoutiqueParser());
	}

	/**
	 * Chargement de la timeline du centre. Joue le rôle de "home".
	 *
	 * @param ctx
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadTimeline(Context ctx, DataCallback<Actualites> callback, boolean bypassCache) {
		String url = WebserviceUrlBuilder.getInstance(ctx).getHomeUrl();
		// The home timeline and the news both go through ActusParser and return Actualites.
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new ActusParser());
	}

	/**
	 * Chargement du parking.
	 *
	 * @param ctx
	 * @param callback
	 */
	public void loadParking(Context ctx, DataCallback<List<Parking>> callback) {
		String url = WebserviceUrlBuilder.getInstance(ctx).getParkingUrl();
		// The parking state is always downloaded fresh, whatever the caller wants.
		URCache.getFlux(ctx, url, 0L, true, callback, new ParkingParser());
	}

	/**
	 * Chargement de la liste des offres de couponing.
	 *
	 * @param ctx
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadCouponsDatas(Context ctx, DataCallback<CouponingDatas> callback, boolean bypassCache) {
		String url = WebserviceUrlBuilder.getInstance(ctx).getCouponingUrl(ctx);
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new CouponingDatasParser());
	}

	/**
	 * Chargement des actualites
	 *
	 * @param ctx
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadActualites(Context ctx, DataCallback<Actualites> callback, boolean bypassCache) {
		String url = WebserviceUrlBuilder.getInstance(ctx).getNewsUrl();
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new ActusParser());
	}

	/**
	 * Chargement des films
	 * 
	 * @param ctx
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadFilms(Context ctx, DataCallback<List<Film>> callback, boolean bypassCache) {
		String url = WebserviceUrlBuilder.getInstance(ctx).getListFilmUrl();
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new FilmsParser());
	}

	/**
	 * Chargement de la liste des restaurants.
	 *
	 * @param ctx
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadRestaurants(Context ctx, DataCallback<Restaurants> callback, boolean bypassCache) {
		String url = WebserviceUrlBuilder.getInstance(ctx).getListRestaurantUrl();
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new RestaurantsParser());
	}

	/**
	 * Chargement du détail d'un restaurant
	 *
	 * @param ctx
	 * @param id
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadRestaurant(Context ctx, int id, DataCallback<Restaurant> callback, boolean bypassCache) {
		String url = WebserviceUrlBuilder.getInstance(ctx).getRestaurantUrl(id);
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new RestaurantParser());
	}

	/**
	 * Chargement de la liste des infos pratiques.
	 *
	 * @param ctx
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadInfosPratiques(Context ctx, DataCallback<List<Schedule>> callback, boolean bypassCache) {
		String url = WebserviceUrlBuilder.getInstance(ctx).getListInfosPratiquesUrl();
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new ScheduleParser());
	}

	/**
	 * Chargement des informations de trafic. Attention cette donnée est à re-downloader même si elle est en
	 * cache
	 * 
	 * @param ctx
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadInfoTrafic(Context ctx, DataCallback<List<InfoTraficZone>> callback, boolean bypassCache) {
		String url = WebserviceUrlBuilder.getInstance(ctx).getInfoTraficUrl();
		// A lifetime of 0 makes traffic info go back to the network even when a copy is cached.
		// The caller's bypassCache is still passed through.
		URCache.getFlux(ctx, url, 0L, bypassCache, callback, new InfoTraficParser());
	}

	/**
	 * Chargement des produits MEA
	 *
	 * @param ctx
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadProduitsMEA(Context ctx, DataCallback<ProduitsMEADatas> callback, boolean bypassCache) {
		String url = WebserviceUrlBuilder.getInstance(ctx).getProduitsMEAUrl();
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new ProduitsParser());
	}

	/**
	 * Chargement du styling
	 *
	 * @param ctx
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadStylingDatas(Context ctx, DataCallback<StylingDatas> callback, boolean bypassCache) {
		String url = WebserviceUrlBuilder.getInstance(ctx).getStylingUrl(ctx);
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new StylingParser());
	}

	/**
	 * Chargement des informations pour la géolocalisation dans le centre.
	 * 
	 * @param ctx
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadGeolocDatabase(Context ctx, DataCallback<GeolocBean> callback, boolean bypassCache) {
		String url = WebserviceUrlBuilder.getInstance(ctx).getGeolocUrl();
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new GeolocParser());
	}

	/**
	 * Chargement d'une image.
	 * 
	 * @param ctx
	 * @param url
	 * @param callback
	 */
	public void loadImage(Context ctx, String url, DataCallback<Bitmap> callback) {

		// A null URL is ignored, and the callback is never called.
		if (url != null) {
			// A URL without an http or https scheme is treated as relative to the web service
			// base. For example, "img/a.png" and "/img/a.png" both become the base URL followed by
			// "/img/a.png".
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				// URL relative : préfixée par l'URL de base des web services
				String wsUrl = WebserviceUrlBuilder.getInstance(ctx).getWSBaseUrl();
				wsUrl += (url.startsWith("/") ? url : "/" + url);
				// 7200000 ms is two hours of cache for images, double the one hour used for files
				// and data.
				URCache.getImage(ctx, wsUrl, 7200000L, callback);
				return;
			}
			URCache.getImage(ctx, url, 7200000L, callback);
		}
	}

	/**
	 * Chargement d'un fichier.
	 * 
	 * @param ctx
	 * @param url
	 * @param callback
	 */
	public void loadFile(Context ctx, String url, DataCallback<byte[]> callback) {
		// A null URL is ignored, and the callback is never called.
		if (url != null) {
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				// URL relative : préfixée par l'URL de base des web services
				String wsUrl = WebserviceUrlBuilder.getInstance(ctx).getWSBaseUrl();
				wsUrl += (url.startsWith("/") ? url : "/" + url);
				// 3600000 ms is one hour, the same lifetime as most data lists.
				URCache.getFile(ctx, wsUrl, 3600000L, callback);
				return;
			}
			URCache.getFile(ctx, url, 3600000L, callback);
		}
	}

	/**
	 * Chargement d'une image avec une taille demandée.
	 * 
	 * @param ctx
	 * @param url
	 * @param maxWidth
	 * @param callback
	 */
	public void loadImage(Context ctx, String url, int maxWidth, DataCallback<Bitmap> callback) {
		// A null URL is ignored, and the callback is never called.
		if (url != null) {
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				// URL relative : préfixée par l'URL de base des web services
				String wsUrl = WebserviceUrlBuilder.getInstance(ctx).getWSBaseUrl();
				wsUrl += (url.startsWith("/") ? url : "/" + url);
				// maxWidth is passed through to the cache for both relative and absolute URLs.
				URCache.getImage(ctx, wsUrl, maxWidth, 7200000L, callback);
				return;
			}
			URCache.getImage(ctx, url, maxWidth, 7200000L, callback);
		}
		
	}

	/****************************/
	/** URBAN INFOS TECHNIQUES */
	/***************************/

	/**
	 * Chargement des infos d'une ville.
	 * 
	 * @param ctx
	 * @param refCode
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadCityInfos(Context ctx, String refCode, DataCallback<City> callback, boolean bypassCache) {
		String url = UrbanWebserviceUrlBuilder.getInstance(ctx).getCityInfo(refCode);
		// City info is cached for one hour. The parser is built with true for every call.
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new CityInfoParser(true));
	}

	/**
	 * Chargement des arrêts de transport en commun les plus proches.
	 * 
	 * @param ctx
	 * @param refUrbanNetwork
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadClosestStop(Context ctx, String refUrbanNetwork, DataCallback<ClosestStopList> callback, boolean bypassCache) {
		String url = UrbanWebserviceUrlBuilder.getInstance(ctx).getClosestPointsUrl(refUrbanNetwork);
		// The network reference goes into the URL and is also given to the parser.
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new ClosestStopsParser(refUrbanNetwork));
	}

	/**
	 * Chargement des détails d'un arrêt transport en commun.
	 * 
	 * @param ctx
	 * @param stopKey
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadStopDetails(Context ctx, String stopKey, DataCallback<StopDetail> callback, boolean bypassCache) {
		String url = UrbanWebserviceUrlBuilder.getInstance(ctx).getStopDetailsUrl(stopKey);
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new StopDetailParser());
	}

	/**
	 * Chargement des coordonnees GPS
	 * 
	 * @param ctx
	 * @param address
	 * @param isOrigin
	 * @param latitude
	 * @param longitude
	 * @param timeInMillis
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */

	public void loadTripPlannerCoordinates(Context ctx, String address, final boolean isOrigin, final double latitude,
			final double longitude, final long timeInMillis, final DataCallback<TripPlannerInfo> callback, boolean bypassCache) {

		String url = UrbanWebserviceUrlBuilder.getInstance(ctx).getTripPlannerCoordinatesUrl(address, isOrigin, latitude,
				longitude, timeInMillis);
		// The cache key is the built URL, so a different address, direction or time means a
		// separate cache entry.
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new TripPlannerInfoParser());
	}

	/**
	 * Chargement des déplacement et markers pour le tracer de l'itinéraire sur la carte.
	 * 
	 * @param ctx
	 * @param latitude0
	 * @param longitude0
	 * @param latitude1
	 * @param longitude1
	 * @param timeInMillis
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadTripPlannerInfo(Context ctx, final double latitude0, final double longitude0, final double latitude1,
			final double longitude1, final long timeInMillis, final DataCallback<TripPlannerInfo> callback, boolean bypassCache) {
		String url = UrbanWebserviceUrlBuilder.getInstance(ctx).getTripPlannerInfoUrl(latitude0, longitude0, latitude1,
				longitude1, timeInMillis);
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new TripPlannerInfoParser());
	}

	/**
	 * Chargement du détail d'un déplacement en vue de l'affichage des étapes.
	 * 
	 * @param ctx
	 * @param mode
	 * @param latitude0
	 * @param longitude0
	 * @param latitude1
	 * @param longitude1
	 * @param timeInMillis
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadTripPlannerDetails(Context ctx, final String mode, final double latitude0, final double longitude0,
			final double latitude1, final double longitude1, final long timeInMillis,
			final DataCallback<TripPlannerDetail> callback, boolean bypassCache) {
		String url = UrbanWebserviceUrlBuilder.getInstance(ctx).getTripPlannerDetail(mode, latitude0, longitude0, latitude1,
				longitude1, timeInMillis);
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new TripPlannerDetailParser());
	}

	/*******************/
	/** RECHERCHE */

	/**
	 * Lance une recherche sur le mot cle donne
	 */
	public void loadSearch(Context ctx, String mot_cle, DataCallback<List<Result>> callback, boolean bypassCache) {
		String url = WebserviceUrlBuilder.getInstance(ctx).getSearchUrl(mot_cle);
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new SearchParser());
	}

	/**************************/
	/** FID MOBILE API JSON */

	/**
	 * Obtient la liste des offres permanentes du centre
	 * 
	 * @param ctx
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadOffresPermanentes(Context ctx, DataCallback<Offre[]> callback, boolean bypassCache) {
		String url = WebserviceUrlBuilder.getInstance(ctx).getJsonFidUrl("4", "20", null, null, ctx);
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new JSON4Parser());
	}

	/**
	 * Obtient la liste des services permanents du centre
	 * 
	 * @param ctx
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadServicesPermanents(Context ctx, DataCallback<Offre[]> callback, boolean bypassCache) {
		String url = WebserviceUrlBuilder.getInstance(ctx).getJsonFidUrl("22", ctx);
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new JSON22Parser());
	}

	/**
	 * Obtient la liste des offres ponctuelles du centre
	 * 
	 * @param ctx
	 * @param email
	 * @param password
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadOffresPonctuelles(Context ctx, String email, String password, DataCallback<Offre[]> callback, boolean bypassCache) {
		// This is the same request code as loadOffresPermanentes with a different second argument
		// plus the user's credentials. Both answers are parsed by JSON4Parser.
		String url = WebserviceUrlBuilder.getInstance(ctx).getJsonFidUrl("4", "21", email, password, ctx);
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new JSON4Parser());
	}

	/**
	 * Obtient la liste des services ponctuels du centre
	 * 
	 * @param ctx
	 * @param email
	 * @param password
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadServicesPonctuelles(Context ctx, String email, String password, DataCallback<Offre[]> callback, boolean bypassCache) {
		// This uses the same code as loadServicesPermanents, through the overload that takes
		// credentials. Both are parsed by JSON22Parser.
		String url = WebserviceUrlBuilder.getInstance(ctx).getJsonFidUrl("22", null, email, password, ctx);
		URCache.getFlux(ctx, url, 3600000L, bypassCache, callback, new JSON22Parser());
	}

	/**
	 * Obtient les infos de l'utilisateur fid
	 * 
	 * @param ctx
	 * @param email
	 * @param mdp
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadUserFid(Context ctx, String email, String mdp, DataCallback<UserFid> callback, boolean bypassCache) {
		String url = WebserviceUrlBuilder.getInstance(ctx).getJsonFidUrl("2", null, email, mdp, ctx);
		// User data uses a lifetime of 0 but still honours the caller's bypassCache.
		URCache.getFlux(ctx, url, 0L, bypassCache, callback, new JSON2Parser());
	}

	/**
	 * Obtient les infos de l'utilisateur fid à partir de son numéro de carte et de son email
	 * 
	 * @param ctx
	 * @param numerocarte
	 * @param email
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void loadUserFidByNumeroCarte(Context ctx, String numerocarte, String email, DataCallback<UserFid> callback,
			boolean bypassCache) {
		// The card number goes in the argument slot that loadUserFid uses for the email, and the
		// email in the slot used for the password.
		String url = WebserviceUrlBuilder.getInstance(ctx).getJsonFidUrl("2", null, numerocarte, email, ctx);
		URCache.getFlux(ctx, url, 0L, bypassCache, callback, new JSON2Parser());
	}

	/**
	 * Permet d'envoyer un email à l'utilisateur avec le numéro de sa carte de fidélité
	 * 
	 * @param ctx
	 * @param email
	 * @param callback
	 * @param bypassCache
	 *            Si true, le cache est ignoré
	 */
	public void sendEmailWithCardNum(Context ctx, String email, DataCallback<String> callback, boolean bypassCache) {
		String url = WebserviceUrlBuilder.getInstance(ctx).getJsonFidUrl("23", null, null, null, email, ctx);
		// A lifetime of 0 is passed, and the caller decides whether the cache is bypassed.
		URCache.getFlux(ctx, url, 0L, bypassCache, callback, new JSON23Parser());
	}

	/**
	 * Permet de soumettre une souscription a la carte de fidélité
	 * 
	 * @param ctx
	 * @param jsonData
	 * @param callback
	 */
	public void submitFidSubscription(final Context ctx, String jsonData,
			final DataAndErrorCallback<FidSubscriptionResponse> callback) {
		String url = WebserviceUrlBuilder.getInstance(ctx).getFidSubscriptionUrl();
		logger.d("submitFidSubscription");
		// The response is written to a cache file named from the URL, and the parser reads it back
		// from that file.
		final String filename = URCache.convertUrlToPath(url);
		final AfterProcesser processer = new AfterProcesser.JSONAfterProcesser(callback,
				new FidSubscriptionParser());
		final DataAndErrorCallback<FidSubscriptionResponse> fCallBack = callback;
		// En cas d'erreur, la requete n'est pas relancee : la callback est notifiee
		DownloaderRequest.DownloadStateListener listener = new DownloaderRequest.DownloadStateListener() {
			@Override
			public void elementDownloaded(int statusCode, String url) {
				processer.doProcessing(filename);
			}

			@Override
			public void elementNotChangedSinceLastDL(int statusCode, String url) {
				processer.doProcessing(filename);
			}

			@Override
			public void elementFailed(int errorCode, String url) {
				// Failures go to the callback with the current connectivity state and the error
				// code as a string. The request is sent only once.
				logger.d("submitFidSubscription elementFailed : " + errorCode);
				fCallBack.dataLoadingFailed(Utils.isInternetConnected(ctx), "" + errorCode);
			}
		};
		DownloaderRequest dReq = new DownloaderRequest(url, URCache.getCachePathForFilename(filename), -1L, listener);
		Map<String, String> reqHeader = new HashMap<String, String>();
		reqHeader.put("Content-Type", "application/x-www-form-urlencoded");
		reqHeader.put("Content-Length", "" + jsonData.getBytes().length);
		dReq.setExtraHeaders(reqHeader);
		dReq.setMethod("POST");
		// The data string is sent as the body of a POST.
		dReq.setPostData(jsonData);
		Downloader.callRemoteDownloader(ctx, dReq);
	}

	public void submitFidCardInfo(final Context ctx, final String cardNumber,
			final DataAndErrorCallback<FidCardInfoResponse> callback) {
		// The card number is part of the URL and is also sent as the POST body.
		String url = WebserviceUrlBuilder.getInstance(ctx).getFidCardInfoUrl(cardNumber);
		logger.d("submitFidCardInfo : " + url);
		final String filename = URCache.convertUrlToPath(url);
		final AfterProcesser processer = new AfterProcesser.JSONAfterProcesser(callback,
				new FidCardInfoParser());
		final DataAndErrorCallback<FidCardInfoResponse> fCallBack = callback;
		// En cas d'erreur, la requete n'est pas relancee : la callback est notifiee
		DownloaderRequest.DownloadStateListener listener = new DownloaderRequest.DownloadStateListener() {
			@Override
			public void elementDownloaded(int statusCode, String url) {
				processer.doProcessing(filename);
			}

			@Override
			public void elementNotChangedSinceLastDL(int statusCode, String url) {
				processer.doProcessing(filename);
			}

			@Override
			public void elementFailed(int errorCode, String url) {
				// Failures are reported to the callback along with whether the device is online.
				logger.d("submitFidCardInfo elementFailed : " + errorCode);
				fCallBack.dataLoadingFailed(Utils.isInternetConnected(ctx), "" + errorCode);
			}
		};
		DownloaderRequest dReq = new DownloaderRequest(url, URCache.getCachePathForFilename(filename), -1L, listener);
		dReq.setMethod("POST");
		dReq.setPostData(cardNumber);
		Downloader.callRemoteDownloader(ctx, dReq);
	}

	public void getFidCompanyList(final Context ctx, final DataAndErrorCallback<FidCompanyListResponse> callback) {
		String url = WebserviceUrlBuilder.getInstance(ctx).getFidCompanyUrl(ctx);
		logger.d("submitFidCardInfo : " + url);
		final String filename = URCache.convertUrlToPath(url);
		final AfterProcesser processer = new AfterProcesser.JSONAfterProcesser(callback,
				new FidCompanyListParser());
		final DataAndErrorCallback<FidCompanyListResponse> fCallBack = callback;
		// En cas d'erreur, la requete n'est pas relancee : la callback est notifiee
		DownloaderRequest.DownloadStateListener listener = new DownloaderRequest.DownloadStateListener() {
			@Override
			public void elementDownloaded(int statusCode, String url) {
				processer.doProcessing(filename);
			}

			@Override
			public void elementNotChangedSinceLastDL(int statusCode, String url) {
				processer.doProcessing(filename);
			}

			@Override
			public void elementFailed(int errorCode, String url) {
				logger.d("getFidCompanyList elementFailed : " + errorCode);
				fCallBack.dataLoadingFailed(Utils.isInternetConnected(ctx), "" + errorCode);
			}
		};
		DownloaderRequest dReq = new DownloaderRequest(url, URCache.getCachePathForFilename(filename), -1L, listener);
		// This is a plain GET, but it goes through the downloader with a listener so failures
		// reach the DataAndErrorCallback.
		dReq.setMethod("GET");
		Downloader.callRemoteDownloader(ctx, dReq);
	}

	/***************************/
	/** SOAP  */

	/**
	 * Permet de récupérer les informations de la carte prépayée
	 * 
	 * @param ctx
	 * @param cardNumber
	 * @param callback
	 */
	public void loadSOAPCardInfo(final Context ctx, final String cardNumber, final DataCallback<CardInfo> callback) {
		// The cache file name is built from the endpoint, the action name and the card number, so
		// each card and each operation gets its own file. The request itself is still posted to
		// the bare endpoint.
		final String filename = URCache.convertUrlToPath(SOAP_ENDPOINT + SOAP_ACTION_CARDINFO + cardNumber);
		final AfterProcesser processer = new AfterProcesser.JSONAfterProcesser(callback,
				new CardInfoParser());
		// En cas d'erreur, le traitement est tout de meme lance sur le fichier
		DownloaderRequest.DownloadStateListener listener = new DownloaderRequest.DownloadStateListener() {
			@Override
			public void elementDownloaded(int statusCode, String url) {
				processer.doProcessing(filename);
			}

			@Override
			public void elementNotChangedSinceLastDL(int statusCode, String url) {
				processer.doProcessing(filename);
			}

			// Unlike the Fid calls, a failed download does not reach the callback as an error. The
			// parser runs on whatever file sits at the cache path for this card and action.
			@Override
			public void elementFailed(int errorCode, String url) {
				processer.doProcessing(filename);
			}
		};
		DownloaderRequest dReq = new DownloaderRequest(SOAP_ENDPOINT, URCache.getCachePathForFilename(filename), -1L, listener);
		// The envelope is a fixed template. Only the __CARDNUMBER__ token changes between calls.
		String soapEnvelope = SOAP_CARDINFO_ENVELOPE.replace("__CARDNUMBER__", cardNumber);
		Map<String, String> soapHeader = new HashMap<String, String>();
		// The SOAPAction header is the namespace base followed by the operation name, and must
		// match the operation element inside the envelope.
		soapHeader.put("SOAPAction", SOAP_ACTION_BASE + SOAP_ACTION_CARDINFO);
		soapHeader.put("Content-Type", "text/xml;charset=UTF-8");
		soapHeader.put("Content-Length", "" + soapEnvelope.length());
		dReq.setMethod("POST");
		dReq.setPostData(soapEnvelope);
		dReq.setExtraHeaders(soapHeader);
		doSoapRequest(ctx, dReq);
	}
	
	/**
	 * Permet de récupérer l'historique des opérations enregistrées avec la carte prépayée
	 * 
	 * @param ctx
	 * @param cardNumber
	 * @param dateDebut
	 * @param dateFin
	 * @param callback
	 */
	public void loadSOAPCardHistory(final Context ctx, final String cardNumber,Date dateDebut, Date dateFin, final DataCallback<List<CardHistory>> callback) {
		// The key holds the endpoint, the action and the card number, but not the dates. Calls for
		// the same card with different date ranges therefore use the same cache file.
		final String filename = URCache.convertUrlToPath(SOAP_ENDPOINT + SOAP_ACTION_CARDHISTORY + cardNumber);
		final AfterProcesser processer = new AfterProcesser.JSONAfterProcesser(callback,
				new CardHistoryParser());
		// En cas d'erreur, le traitement est tout de meme lance sur le fichier
		DownloaderRequest.DownloadStateListener listener = new DownloaderRequest.DownloadStateListener() {
			@Override
			public void elementDownloaded(int statusCode, String url) {
				processer.doProcessing(filename);
			}

			@Override
			public void elementNotChangedSinceLastDL(int statusCode, String url) {
				processer.doProcessing(filename);
			}

			// Same rule as for card info: a failure still runs the parser on the cache file
			// instead of reporting an error.
			@Override
			public void elementFailed(int errorCode, String url) {
				processer.doProcessing(filename);
			}
		};
		// The pattern gives a four-digit year and two-digit month and day, formatted in the
		// device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// A null date leaves its placeholder replaced by an empty string, so the envelope is still
		// sent with an empty beginDate or endDate element.
		String dateDebutStr = "";
		String dateFinStr = "";
		if(dateDebut!=null){
			dateDebutStr = sdf.format(dateDebut);
		}
		if(dateFin!=null){
			dateFinStr = sdf.format(dateFin);
		}
		DownloaderRequest dReq = new DownloaderRequest(SOAP_ENDPOINT, URCache.getCachePathForFilename(filename), -1L, listener);
		// Each placeholder is replaced by plain text substitution. The card number and dates are
		// inserted as they are, with no XML processing.
		String soapEnvelope = SOAP_CARDHISTORY_ENVELOPE.replace("__CARDNUMBER__", cardNumber).replace("__BEGINDATE__",dateDebutStr ).replace("__ENDDATE__",dateFinStr );
		Map<String, String> soapHeader = new HashMap<String, String>();
		soapHeader.put("SOAPAction", SOAP_ACTION_BASE + SOAP_ACTION_CARDHISTORY);
		soapHeader.put("Content-Type", "text/xml;charset=UTF-8");
		soapHeader.put("Content-Length", "" + soapEnvelope.length());
		dReq.setMethod("POST");
		dReq.setPostData(soapEnvelope);
		dReq.setExtraHeaders(soapHeader);
		doSoapRequest(ctx, dReq);
	}

	/**
	 * All SOAP requests go out through this one method, using the same remote downloader as the
	 * Fid calls.
	 */
	private void doSoapRequest(Context ctx, DownloaderRequest dReq) {
		Downloader.callRemoteDownloader(ctx, dReq);

	}
}
