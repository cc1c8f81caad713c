/*
 * Builds the request URLs for the app's web services: the mall service API, a card-partner content
 * service, loyalty services and a traffic-info service. Most endpoints go through getUrl or
 * getCompleteUrl, which pass the caller's parameters through addCommonParams and join them into a
 * query string. Static state (config, screenFormat, deviceId) is shared by every instance: the
 * constructor refreshes config and screenFormat, while deviceId is set only through setDeviceId.
 * Loyalty URLs pick their host from the fid_laser_light boolean resource.
 */
package com.pritalia.datas;

import android.content.Context;

import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.ui.utils.MenuUtils;
import com.pritalia.ui.utils.ScreenUtils;
import com.pritalia.ui.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Classe utilitaire qui fournit les URLs d'appel aux différents services.
 */
public class WebserviceUrlBuilder {
	
	/**
	 * Used by getGeolocUrl to trace the built URL and by the two encoding error handlers.
	 */
	private static final Logger logger = Logger.getLogger(WebserviceUrlBuilder.class);
	
	/** URL de base des appels aux WebServices */
	private static final String WS_BASE_URL = "http://api.mall-services.example";

	/** URL d'appel aux Webservices */
	private static final String WS_URL_HEADER = WS_BASE_URL+"/W/service/smartphone/";

	/** URL de base d'appel aux WebServices Cardiweb */
	public static String WS_CARDI_BASE_URL = "http://content.card-partner.example";
	/**
	 * These are computed from WS_CARDI_BASE_URL once, at class initialisation, so assigning a new
	 * base URL later does not change them.
	 */
	public static String WS_CARDI_WS_URL = WS_CARDI_BASE_URL+"/webService";
	public static String WS_CARDI_VISUEL_URL = WS_CARDI_BASE_URL+"/visuels";
	public static String WS_CARDI_VISUEL_COUPONING_URL = WS_CARDI_BASE_URL+"/visuelsOffre";
	public static String WS_CARDI_VISUEL_STYLING_URL = WS_CARDI_BASE_URL+"/visuelsStyling";
	
	/**
	 * CENTREID is a placeholder that getGeolocUrl replaces with the current centre id.
	 */
	private static String WS_GEOLOC_URL_HEADER = WS_CARDI_BASE_URL + "/json/CENTREID/geoloc.json";
	
	/** URL de base des services FIDELITE */
	public static String WS_FID_BASE_URL = "http://loyalty.mall-services.example";

	/** URL de base des services FIDELITE LASER */
	public static String WS_FID_LASER_URL = "http://prod.loyalty-partner.example";
	/**
	 * Used instead of WS_FID_LASER_URL whenever the fid_laser_light resource is true.
	 */
	public static String WS_FID_LASER_LIGHT_URL = "http://content.card-partner.example";

	/** URL de base des services infotrafic*/
	public static String WS_INFO_TRAFIC_BASE_URL = "http://traffic.info-partner.example";

	private static WebserviceUrlBuilder instance = null;
	
	/**
	 * Static, so each call to the public constructor replaces the configuration seen by every
	 * instance.
	 */
	protected static URConfig config = null;

	/**
	 * Density string from ScreenUtils, sent as the "format" parameter on every getUrl and
	 * getCompleteUrl call.
	 */
	private static String screenFormat = null;

	/**
	 * Stays null until setDeviceId is called; it feeds the "deviceId" parameter and the loyalty
	 * identifiantCanal parameter.
	 */
	private static String deviceId = null;

	private WebserviceUrlBuilder(){}
	
	public WebserviceUrlBuilder(Context ctx) {
		config = URConfig.getInstance(ctx);
		screenFormat = ScreenUtils.getScreenDensity(ctx);
	}
	
	
	/**
	 * The instance is rebuilt when none exists or when URConfig.getInstance returns a different
	 * object than the cached one (a reference comparison), so switching configuration also
	 * refreshes screenFormat.
	 */
	public static WebserviceUrlBuilder getInstance(Context ctx) {
		if (instance == null || config == null || config != URConfig.getInstance(ctx)) {
			instance = new WebserviceUrlBuilder(ctx);
		}
		return instance;
	}
	
	public String getUrl(String service) {
		return getUrl(service, null);
	}
	
	/**
	 * For example "home" gives WS_BASE_URL + "/W/service/smartphone/home".
	 */
	protected String getWSUrl(String service) {
		return WS_URL_HEADER+service;
	}
	
	/**
	 * Works on a copy, so the caller's map is left unchanged; the four common keys overwrite any
	 * caller entries with the same names. config.getCentre() must be non-null here.
	 */
	protected HashMap<String, String> addCommonParams(HashMap<String, String> params) {
		HashMap<String, String> newParams = new HashMap<>();
		if (params != null) {
			newParams.putAll(params);
		}
		
		newParams.put("platform", "android");
		newParams.put("format", screenFormat);
		newParams.put("deviceId", deviceId);
		newParams.put("siteId", config.getCentre().getId());
		return newParams;
	}

	
	/**
	 * The merged map always holds at least the four common keys, so a "?" is always added before
	 * the first pair. Pair order follows HashMap iteration and is not fixed. Values are not
	 * encoded here, which is why getMenusUrl and getSearchUrl encode theirs first.
	 */
	public String getUrl(String service, HashMap<String, String> params) {
		String res = getWSUrl(service);
		HashMap<String, String> map = addCommonParams(params);
		if (map != null) {
			int idx = 0;
			for (Iterator<String> ite= map.keySet().iterator(); ite.hasNext();) {
				String key = ite.next();
				res += (idx == 0) ? "?" : "&";
				res += key + "=" + map.get(key);
				idx++;
			}
		}
		
		return res;
	}
	
	/**
	 * Same joining as getUrl but on a full URL; a "?" is always added, so the given url is
	 * expected to carry no query of its own.
	 */
	public String getCompleteUrl(String url, HashMap<String, String> params) {
		String res = url;
		HashMap<String, String> map = addCommonParams(params);
		if (map != null) {
			int idx = 0;
			for (Iterator<String> ite = map.keySet().iterator(); ite.hasNext();) {
				String key = ite.next();
				res += (idx == 0) ? "?" : "&";
				res += key + "=" + map.get(key);
				idx++;
			}
		}
		
		return res;
	}

	/**
	 * Returns the first index whose entry equals item, or -1 when absent; item must be non-null.
	 */
	private int getIndexItem(String item, String[] menuArrayIdsRef) {
		for (int i = 0; i < menuArrayIdsRef.length; i++) {
			if (item.equals(menuArrayIdsRef[i]))
				return i;
		}
		return -1;
	}

	
	public String getMenusUrl(Context context) {
		HashMap<String, String> params = new HashMap<>();

		String jsonMenuList = MenuUtils.getJsonMenuList(context);

    	try {
    		// URL-encoded because getUrl appends values raw; if encoding throws, the unencoded
    		// JSON is sent.
    		jsonMenuList = URLEncoder.encode(jsonMenuList, "UTF-8");
    	}catch (Exception e) { }
		
		params.put("menusList", jsonMenuList);
		params.put("test", "false");

		return getUrl("menusNavigationV3", params);
	}

	public String getListBoutiquesUrl() {
		return getUrl("boutiques");
	}
	
	public String getHomeUrl() {
		return getUrl("home");
	}

	public String getCouponingUrl(Context context) {
		HashMap<String, String> params = new HashMap<>();
		params.put("reqCode", "getOffresChequier");
		
		// Sent to the card-partner web service, which still receives the common parameters.
		return getCompleteUrl(WS_CARDI_WS_URL, params);
	}
	

	public String getBoutiqueUrl(int storeId) {
		HashMap<String, String> params = new HashMap<>();
		params.put("storeId", String.valueOf(storeId));
		
		return getUrl("boutiques", params);
	}
	
	public String getListFilmUrl() {
		HashMap<String, String> params = new HashMap<>();
		params.put("fluxUrl", config.getCentre().getFluxCinema());
		params.put("lieuId", config.getCentre().getLieuId());
		
		return getUrl("cinemaV3", params);
	}
	
	
	public String getCinemaDetailsUrl() {
		// The cinema detail is fetched through the boutique endpoint, using the centre's cinema id
		// as the store id.
		return getBoutiqueUrl(config.getCentre().getCinemaId());
	}
	
	public String getVoteUrl(String objectID, String objectType, String note) {
		HashMap<String, String> params = new HashMap<>();
		params.put("id", objectID);
		params.put("type", objectType);
		params.put("note", note);
		return getUrl("vote", params);
	}

	public String getListInfosPratiquesUrl() {
		return getUrl("centreInfos");
	}
	
	public String getInfoTraficUrl() {
		HashMap<String, String> params = new HashMap<>();
		
		String siteId = config.getCentre().getId();
		// The site id is sent here with a "UNI" prefix, and again as the common siteId parameter.
		params.put("Id","UNI"+siteId);
		params.put("Mdp","TRAFFIC_SERVICE_PASSWORD");
		params.put("Rubrique","ANDROID");
		
		return getCompleteUrl(WS_INFO_TRAFIC_BASE_URL+ "/source.php", params);
	}

	public String getWSBaseUrl() {
		return WS_BASE_URL;
	}


	public String getListRestaurantUrl() {
		return getUrl("restaurant");
	}


	public String getRestaurantUrl(int currentStore) {
		HashMap<String, String> params = new HashMap<>();
		params.put("storeId", String.valueOf(currentStore));
		return getUrl("restaurant", params);
	}

	public String getParkingUrl() {
		return getUrl("parking");
	}

	public String getNewsUrl() {
		return getUrl("news");
	}

	public String getServicesUrl() {
		return getUrl("services");
	}

	public String getProduitsMEAUrl() {
		// Built by hand, so unlike getCompleteUrl it carries only siteId and reqCode and none of
		// the other common parameters.
		return WS_CARDI_WS_URL + "?siteId=" + config.getCentre().getId()  + "&reqCode=iphoneGetMEAProduits";
	}

	public String getStylingUrl(Context context) {
		HashMap<String, String> params = new HashMap<>();
		params.put("reqCode", "getStyling");
		
		return getCompleteUrl(WS_CARDI_WS_URL, params);
	}

	/**
	 * Absolute http or https URLs and null are returned unchanged; relative paths are joined to
	 * the visuals base with exactly one slash, e.g. "img/a.jpg" and "/img/a.jpg" both give
	 * WS_CARDI_VISUEL_URL + "/img/a.jpg".
	 */
	public String getProduitVisuelUrl(String url) {
		if (url != null) {
			if (!url.startsWith("http://") && !url.startsWith("https://")){
				if (url.startsWith("/"))
					url = WS_CARDI_VISUEL_URL+url;
				else
					url = WS_CARDI_VISUEL_URL+"/"+url;
			}
		}
		return url;
	}

	public String getSearchUrl(String searchText) {
		HashMap<String, String> params = new HashMap<>();
		// Encoded here because getUrl does not encode values.
		params.put("text", android.net.Uri.encode(searchText));
		return getUrl("search", params);
	}
	

	public String getFidSubscriptionUrl(){
		return WS_FID_BASE_URL +"/externalDemand";
	}
	
	public String getFidCardInfoUrl(String cardNumber) {
		return WS_FID_BASE_URL + "/card/basics/" + cardNumber;
	}
	
	public String getFidCompanyUrl(Context context) {
		String url = WS_FID_BASE_URL + "/card/companies";
		
		// The centre id comes from a string resource, not from config.
		url += "?centerId=" + context.getResources().getString(R.string.fid_xebia_centre_id);
		
		return url;
	}
	
	public String getGeolocUrl() {
		String url = WS_GEOLOC_URL_HEADER.replace("CENTREID", config.getCentre().getId());
		logger.d("Url appelée : "+url);
		return url;
	}

	/**
	 * Host is chosen as in getHostFidUrl; the path is the given num followed by ".do" with fixed
	 * format, channel and language parameters.
	 */
	public String getJsonFidUrl(String num, Context context) {
		boolean isLaserFidLight = context.getResources().getBoolean(R.bool.fid_laser_light);
		String codeLangue = config.getCentre().getLanguage();
		
		String url = (isLaserFidLight ? WS_FID_LASER_LIGHT_URL : WS_FID_LASER_URL);
		url += "/json/"+num+".do?format=1&codeLangue="+codeLangue+"&idEnseigne="+
				config.getCentre().getId()+"&codeCanal=MOBILE&identifiantCanal=" + getDeviceId();

		return url;
	}

	public String getJsonFidUrl(String num, String emplacement, String identifiant, String password, Context context) {
		return getJsonFidUrl(num, emplacement, identifiant, password, null, context);
	}

	/**
	 * Each optional parameter is appended only when non-null; emplacement is added as is, the
	 * others UTF-8 encoded. If encoding throws, the URL built so far is returned.
	 */
	public String getJsonFidUrl(String num, String emplacement, String identifiant, String password, String email, Context context) {
		boolean isLaserFidLight = context.getResources().getBoolean(R.bool.fid_laser_light);
		String codeLangue = config.getCentre().getLanguage();
		
		String url = (isLaserFidLight ? WS_FID_LASER_LIGHT_URL : WS_FID_LASER_URL);
		url += "/json/"+num+".do?format=1&codeLangue="+codeLangue+"&idEnseigne="+
				config.getCentre().getId()+"&codeCanal=MOBILE&identifiantCanal=" + getDeviceId();

		try {
			if (emplacement != null)
				url +="&emplacement=" + emplacement;
			if (identifiant != null) 
				url += "&identifiant=" + URLEncoder.encode(identifiant, "UTF-8");
			if (password != null)
				url += "&mdp=" + URLEncoder.encode(password, "UTF-8");
			if (email != null)
				url += "&email=" + URLEncoder.encode(email, "UTF-8");
		}catch(UnsupportedEncodingException e){
			logger.e("Erreur lors de l'encoding", e);
		}

		return url;
	}

	/**
	 * With a loyalty user present, its card number and email are passed as the user and password
	 * arguments; otherwise both are null.
	 */
	public String getFidUrlFormulaire(String form, Context context) {
		if (config.getUserFid() == null) {
			return getFidUrlFormulaire(form, null, null, context);
		}else {
			return getFidUrlFormulaire(form, config.getUserFid().getCardNumber(), config.getUserFid().getEmail(), context);
		}
	}
	
	public String getFidUrlFormulaire(String form, String user, String password, Context context) {
		boolean isLaserFidLight = context.getResources().getBoolean(R.bool.fid_laser_light);

		String url = (isLaserFidLight ? WS_FID_LASER_LIGHT_URL : WS_FID_LASER_URL);
		// The light host uses the lireFormulaireV3 page, the other host lireFormulaire.
		url += "/formulaire/" +  (isLaserFidLight ? "lireFormulaireV3" : "lireFormulaire") + ".htm?idFormulaire=" + form;	
		url += "&idEnseigne=" + config.getCentre().getId();
		try {
			url += "&codeCanal=MOBILE&identifiantCanal=" + URLEncoder.encode(getDeviceId(), "UTF-8");
			String codeLangue = config.getCentre().getLanguage();
			// The language parameter is left out when the centre's language is empty.
			if (StringUtils.isNotEmpty(codeLangue)) {
				url += "&codeLangue=" + codeLangue;
			}
			// The mdp parameter is added only together with identifiant, when user is non-null.
			if (user != null) {
				url += "&identifiant=" + URLEncoder.encode(user, "UTF-8");
				url += "&mdp=" + URLEncoder.encode(password, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			logger.e("Erreur lors de l'encoding", e);
		}
		return url;
	}
	
	public String getFidCodeBarresUrl(Context ctx, String numCarte) {
		// The card number is appended without encoding.
		return getHostFidUrl(ctx) +  "/codeBarreServlet?codeBarre=" + numCarte+"&typeCode=7";
	}

	public String getHostFidUrl(Context context) {
		boolean isLaserFidLight = context.getResources().getBoolean(R.bool.fid_laser_light);
		return (isLaserFidLight ? WS_FID_LASER_LIGHT_URL : WS_FID_LASER_URL);
	}
	
	public static String getDeviceId() {
		return deviceId;
	}

	/**
	 * Must be called before building URLs that should carry a device id; the value is shared by
	 * all instances.
	 */
	public static void setDeviceId(String deviceId) {
		WebserviceUrlBuilder.deviceId = deviceId;
	}
	
}
