/*
 * Gathers the application's shared constants: cache lifetimes in milliseconds, key names for
 * values passed between screens, content type codes, shared-preference file and entry names,
 * deep-link target and parameter names, and map settings. Nothing here holds state, and every
 * field is a compile-time constant. Java copies such constants into the classes that use them, so
 * after changing a value every class that refers to it must be recompiled. A writer and a reader
 * stay in step only if both use the same field rather than a literal copy of its string.
 */
package com.pritalia;

/**
 * Class regroupant toutes les constantes de l'application.
 */
public class Const {
    // Intervalelle de mise en cache
    public static final long MS_IN_MIN = 60 * 1000;
    /**
     * 60 × 60,000 gives 3,600,000 ms, and every timeout below is a multiple of these two units, so
     * changing MS_IN_MIN rescales them all.
     */
    public static final long MS_IN_HOUR = 60 * MS_IN_MIN;

    /**
     * Each lifetime is a count times a unit: 1 * MS_IN_HOUR is 3,600,000 ms, while
     * CACHE_MENU_TIMEOUT is 1 * MS_IN_MIN, only 60,000 ms.
     */
    public static final long CACHE_DEFAULT_TIMEOUT = 1 * MS_IN_HOUR;
    public static final long CACHE_MENU_TIMEOUT = 1 * MS_IN_MIN;
    /**
     * The zero factor makes this lifetime 0 ms, unlike every other timeout in the list.
     */
    public static final long CACHE_INFO_TRAFIC_TIMEOUT = 0 * MS_IN_HOUR;
    public static final long CACHE_LIST_BTQ_TIMEOUT = 1 * MS_IN_HOUR;
    public static final long CACHE_ITEM_BTQ_TIMEOUT = 1 * MS_IN_HOUR;
    public static final long CACHE_ITEM_RESTO_TIMEOUT = 1 * MS_IN_HOUR;
    public static final long CACHE_TIMELINE_TIMEOUT = 1 * MS_IN_HOUR;
    public static final long CACHE_NEWS_TIMEOUT = 1 * MS_IN_HOUR;
    public static final long CACHE_INFOS_PRATIQUES_TIMEOUT = 1 * MS_IN_HOUR;
    public static final long CACHE_RESTOS_TIMEOUT = 1 * MS_IN_HOUR;
    public static final long CACHE_MEA_TIMEOUT = 1 * MS_IN_HOUR;
    public static final long CACHE_STYLING_TIMEOUT = 1 * MS_IN_HOUR;
    public static final long CACHE_COUPONING_TIMEOUT = 1 * MS_IN_HOUR;
    public static final long CACHE_FILMS_TIMEOUT = 1 * MS_IN_HOUR;
    public static final long CACHE_SERVICES_TIMEOUT = 1 * MS_IN_HOUR;
    public static final long CACHE_URBAN_CLOSEST_STOPS_TIMEOUT = 1 * MS_IN_HOUR;
    /**
     * 2 * 3,600,000 gives 7,200,000 ms, the longest lifetime declared here.
     */
    public static final long CACHE_IMAGE_TIMEOUT = 2 * MS_IN_HOUR;

    /**
     * Kept as an int, while the content type codes further down are Strings, so the two kinds
     * cannot be compared without converting one side.
     */
    public static final int BOUTIQUE_ID_CINEMA = 88434;


    // Actu keys
    public static final String ACTU_KEY = "ACTU_KEY";
    /**
     * These are only labels: two keys clash when their string values are equal, whatever their
     * field names.
     */
    public static final String ACTULIST_KEY = "ACTULIST_KEY";
    public static final String ACTU_ID_KEY = "ACTU_ID_KEY";
    public static final String ACTU_ID_ISFROMBOUTIQUE = "ACTU_ID_ISFROMBOUTIQUE";

    // types news
    public static final String ACTU_TYPE_NEWS_BOUTIQUES = "50";
    /**
     * ACTU_TYPE_NEWS_RESTAURANTS and ACTU_TYPE_RESTO hold the same string, so a comparison against
     * either one matches the same items.
     */
    public static final String ACTU_TYPE_NEWS_RESTAURANTS = "2052";
    public static final String ACTU_TYPE_FILM = "2051";
    public static final String ACTU_TYPE_RESTO = "2052";


    /**
     * Type codes are Strings, so they must be compared with equals(); for example, "15050" differs
     * from "50" even though one ends with the other.
     */
    public static final String ACTU_TYPE_FID_BOUTIQUES = "15050";

    // actu TimeLine keys
    public static final String ACTU_TYPE_CENTRE = "1050";
    public static final String ACTU_TYPE_PROMOS = "1100";


    // MENU keys
    public static final String MENU_KEY = "MENU_KEY";

    //BOUTIQUE keys
    public static final String MAP_PLACE_KEY = "MAP_PLACE_KEY";
    public static final String MAP_PLACE_NAME = "MAP_PLACE_NAME";
    /**
     * Here the value differs from the field name: PRODUIT_KEY holds "PRODUIT" and
     * PRODUIT_TENDANCE_KEY holds "TENDANCE_PRODUIT_MAP". Code that reads a value back must use the
     * same field that stored it.
     */
    public static final String PRODUIT_KEY = "PRODUIT";
    public static final String PRODUIT_MEA_KEY = "PRODUIT_MEA";
    public static final String STACKED_KEY = "STACKED_KEY";
    public static final String TENDANCE_KEY = "TENDANCE";
    public static final String NOTE_KEY = "NOTE_KEY";
    public static final String SERVICE_ID_KEY = "SERVICE_ID";
    public static final String CATEGORIE_KEY = "CATEGORIE";
    public static final String PRODUIT_TENDANCE_KEY = "TENDANCE_PRODUIT_MAP";

    //  COUPONING & GIFTCARD keys
    public static final String VIDEO_URL_KEY = "VIDEO_URL_KEY";
    public static final String PRICE_KEY = "PRICE_KEY";
    public static final String CARD_KEY = "GIFTCARD";
    public static final String LISTE_CARTE_KEY = "GIFTCARDS";
    public static final String LISTE_COUPONING_KEY = "COUPONING";
    public static final String COUPONING_KEY = "COUPONING_KEY";
    public static final String COUPONING_DATAS_KEY = "COUPONING_DATAS_KEY";
    public static final String COUPONING_INDEX_KEY = "COUPONING_INDEX_KEY";
    /**
     * A bare host name with no scheme, unlike the viewer prefix further down, which includes one.
     */
    public static final String CARTE_CADEAU_URL = "www.lacartecadeau.fr";

    //  Cinema keys
    public static final String MOVIE_KEY = "MOVIE_KEY";
    public static final String MOVIEID_KEY = "MOVIEID_KEY";
    public static final String SCHEDULE_KEY = "SCHEDULE_KEY";

// MAP
    public static final String SEARCH_SERVICE_TYPE = "service";
    /**
     * SEARCH_BOUTIQUE_TYPE and TYPE_OBJECT_BOUTIQUE both equal "boutique", so the string alone
     * cannot tell which group a value came from.
     */
    public static final String SEARCH_BOUTIQUE_TYPE = "boutique";
    public static final String SEARCH_PRODUIT_TYPE = "produit";
    public static final String SERVICE_BOUTIQUES = "boutiques";
    public static final String CINE_LOCATION_KEY = "CINE_LOCATION_KEY";

	// Featuring
    public static final String TYPE_OBJECT_KEY = "TYPE_KEY";
    public static final String OBJECT_ID_KEY = "OBJECT_ID_KEY";
    public static final String OBJECT_DATE_KEY = "OBJECT_DATE_KEY";
    public static final String TYPE_OBJECT_BOUTIQUE = "boutique";
    public static final String TYPE_OBJECT_RESTAURANT = "restaurant";
    /**
     * The film object type is the string "cinema", not "film".
     */
    public static final String TYPE_OBJECT_FILM = "cinema";


    //    WISH KEY
    public static final String LISTE_WISH_KEY = "WISHLIST";
    public static final String PRODUCT_ID_KEY = "PRODUCT_ID_KEY";

    //    QRCODE KEY
    public static final String PRODUCT_KEY = "PRODUCT_KEY";
    public static final String STORE_ID_KEY = "STORE_ID";
    public static final String STORE_NAME_KEY = "STORE_NAME";
    public static final String STORE_HIDE_LOCATION = "STORE_HIDE_LOCATION";

    //    NIMBUS
    public static final String QUANTITY_KEY = "QUANTITY_KEY";

    public static final String PHONE_KEY = "PHONE_KEY";


    //preference du menu
    public static final String FID_SHARED_PREF = "com.pritalia.fidelite.SHARED_PREF";
    public static final String FID_SHARED_PREF_CARD_NUMBER = "com.pritalia.fidelite.SHARED_PREF_CARD_NUMBER";
    public static final String FID_SHARED_PREF_FIRST_NAME = "com.pritalia.fidelite.SHARED_PREF_FIRST_NAME";
    public static final String FID_SHARED_PREF_LAST_NAME = "com.pritalia.fidelite.SHARED_PREF_LAST_NAME";
    public static final String FID_SHARED_PREF_GENDER = "com.pritalia.fidelite.SHARED_PREF_GENDER";
    public static final String FID_SHARED_PREF_VIP = "com.pritalia.fidelite.SHARED_PREF_VIP";
    public static final String FID_HASNOACTU_KEY = "FID_HASACTU_KEY";
    public static final String VOTED_KEY = "VOTED_KEY";
    /**
     * Both suffixes begin with a slash and already carry a query string. Any extra parameter
     * appended after them must therefore start with '&', not '?'.
     */
    public static final String COMPLEMENT_URL_SITE_MOBILE_TRANSPORT = "/acces-centre-appli.do?version=3";
    public static final String COMPLEMENT_URL_SITE_MOBILE_INFOS_LEGALES = "/infos-legales-appli.do?version=3";

    //fid laser preference
    public static final String FID_LASER_SHARED_PREF = "com.pritalia.fidelite.laser.SHARED_PREF";
    public static final String FID_LASER_SHARED_PREF_CARD_NUMBER = "com.pritalia.fidelite.laser.SHARED_PREF_CARD_NUMBER";
    public static final String FID_LASER_SHARED_PREF_EMAIL = "com.pritalia.fidelite.laser.SHARED_PREF_EMAIL";
    public static final String FID_LASER_SHARED_PREF_PASSWORD = "com.pritalia.fidelite.laser.SHARED_PREF_PASSWORD";
    /**
     * FID_LASER_PROTOCOL and the three RETOUR values below form one group of strings: "retour"
     * followed by home, login or moncompte.
     */
    public static final String FID_LASER_PROTOCOL = "retour";
    public static final String FID_LASER_RETOUR_HOME = "home";
    public static final String FID_LASER_RETOUR_LOGIN = "login";
    public static final String FID_LASER_RETOUR_MONCOMPTE = "moncompte";
    /**
     * A document URL is concatenated right after "url=". It should be percent-encoded first, or
     * its own '&' parameters would be read as parameters of the outer URL.
     */
    public static final String FID_LASER_GOOGLE_VIEWER_PDF_URL = "http://docs.google.com/gview?embedded=true&url=";


    //interface couponing_card
    public static final String SHARE_IMG = "SHARE_IMG";
    /**
     * Key names for the parts of a share: image, text, link, subject, analytics parameters and the
     * list of target apps.
     */
    public static final String SHARE_TEXT_FACEBOOK = "SHARE_TEXT_FACEBOOK";
    public static final String SHARE_TEXT_COMMUN = "SHARE_TEXT_COMMUN";
    public static final String SHARE_LINK = "SHARE_LINK";
    public static final String SHARE_SUBJECT = "SHARE_SUBJECT";
    public static final String SHARE_ANALYTICS_PARAMS = "SHARE_ANALYTICS_PARAMS";
    public static final String SHARE_APPS_LIST = "SHARE_APPS_LIST";

    /********************* Deep linking Constants **************************/
    /*
    This is the default scheme for all Deep linking.
    */
    public static final String URL_INAPP_SCHEME_DEFAULT = "pritalia";

	/*
	Les paramètres “target” et “item” stipulent ce que l’on souhaite afficher dans l’application.
	*/

    public static final String URL_INAPP_DETAIL_ACTU = "timeline";
    /**
     * Values of the "target" parameter, each naming which detail screen a deep link asks for.
     */
    public static final String URL_INAPP_DETAIL_BOUTIQUE = "store";
    public static final String URL_INAPP_DETAIL_FILM = "movie";
    public static final String URL_INAPP_DETAIL_RESTAURANT = "restaurant";
    public static final String URL_INAPP_DETAIL_INFOS_PRATIQUES = "practicalInformation";
    public static final String URL_INAPP_DETAIL_PLAN = "map";

    /**
     * Utils.extratParamsFromScheme turns a string such as "target=store&item=12" into a map whose
     * keys are these names: target maps to "store" and item to "12".
     */
    public static final String URL_INAPP_PARAM_TARGET = "target";
    public static final String URL_INAPP_PARAM_ITEM = "item";
    public static final String URL_INAPP_PARAM_STORE_ID = "storeId";
    public static final String URL_INAPP_PARAM_SERVICE_ID = "serviceId";
    public static final String URL_INAPP_PARAM_PRODUCT_ID = "productId";
    public static final String URL_INAPP_PARAM_PLACE_ID = "placeId";
    public static final String URL_INAPP_PARAM_FILM_ID = "movieId";
    public static final String URL_INAPP_PARAM_EVENT_ID = "eventId";
    /**
     * Sub-menu values for the practical-information section. They are case-sensitive strings, so
     * "findMyCar" and "findmycar" differ.
     */
    public static final String URL_INAPP_SOUS_MENU_INFOS_PRATIQUES_ITINERAIRE = "itinerary";
    public static final String URL_INAPP_SOUS_MENU_INFOS_PRATIQUES_PARKING = "parking";
    public static final String URL_INAPP_SOUS_MENU_INFOS_PRATIQUES_TRANSPORT = "transport";
    public static final String URL_INAPP_SOUS_MENU_INFOS_PRATIQUES_INFO_TRAFIC = "infotrafic";
    public static final String URL_INAPP_SOUS_MENU_INFOS_PRATIQUES_FINDMYCAR = "findMyCar";

    /**
     * The two link types: "menu" opens a section and "detail" opens a single item.
     */
    public static final String URL_INAPP_TYPE_MENU = "menu";
    public static final String URL_INAPP_TYPE_DETAIL = "detail";


    //Maps
    public static final String MAP_SHARED_PREF = "com.pritalia.map.SHARED_PREF";
    /**
     * The entry name is the preference file name followed by ".UPDATE_CHECK".
     */
    public static final String MAP_SHARED_PREF_UPDATE_CHECK = "com.pritalia.map.SHARED_PREF.UPDATE_CHECK";

    /**
     * The two accepted geolocation type strings. Code that compares against them must use
     * equals(), since they are plain lowercase text.
     */
    public static final String GEOLOCATION_TYPE_POLESTAR = "polestar";
    public static final String GEOLOCATION_TYPE_CYTAVEX = "cytavex";
    public static final String GEOLOCATION_POLESTAR_API_KEY = "cardiweb";

}
