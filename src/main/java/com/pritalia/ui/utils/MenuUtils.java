/*
 * Describes the app's side menu entries and turns the configured subset into JSON. getMapMenuItem
 * builds, once, a static map from each menu id constant to a MenuItem holding its string resource,
 * off and on icons and an English default title. getJsonMenuList walks the id array from the
 * conf_centre_menu_items resource, looks each id up in that map and writes the entries it finds,
 * in array order, as a menusList JSON string. getJsonMenuList reads the static field directly, so
 * getMapMenuItem must have run at least once before it is called.
 */
package com.pritalia.ui.utils;

import android.content.Context;

import com.pritalia.R;
import com.pritalia.datas.bean.MenuItem;

import java.util.HashMap;

/**
 * 
 * Utilitaire de gestion des menus 
 */
public class MenuUtils {

	public static final String ID_MENU_ACTUS = "timeline";
	public static final String ID_MENU_BOUTIQUES = "stores";
	public static final String ID_MENU_CALCUL_SOLDE = "saleCalculator";
	public static final String ID_MENU_INFOS = "practicalInformation";
	public static final String ID_MENU_PLAN = "map";
	public static final String ID_MENU_SERVICES = "services";
	public static final String ID_MENU_RESTAURANTS = "restaurants";
	public static final String ID_MENU_COUPONING = "couponing";
	public static final String ID_MENU_CINEMA = "movies";
	public static final String ID_MENU_CARTE_FIDELITE = "loyaltyCard";
	public static final String ID_MENU_CARTE_CADEAUX = "giftCard";
	public static final String ID_MENU_WEBCAMS = "webcams";
	public static final String ID_MENU_STYLING = "styling";
	public static final String ID_MENU_GIFT_FINDER = "giftFinder";
	
	public static final String FICHE_DETAIL_ACTUALITE = "evenement";
	public static final String FICHE_DETAIL_BOUTIQUE = "boutique";
	public static final String FICHE_DETAIL_RESTAURANT = "restaurant";
	public static final String FICHE_DETAIL_SERVICE = "service";

	/**
	 * Built on the first getMapMenuItem call and kept afterwards. As a HashMap it keeps no order,
	 * so the menu order comes only from the resource array read in getJsonMenuList.
	 */
	private static HashMap<String, MenuItem> mapMenuItem;


	/**
	 * 
	 * @return HashMap<String, MenuItem>
	 */
	public static HashMap<String, MenuItem> getMapMenuItem() {
		// The map is filled only once, and later calls return the same instance. Each entry's key
		// is the id passed as the MenuItem's first argument, and all 14 ID_MENU constants get an
		// entry.
		if( mapMenuItem == null )
		{
			mapMenuItem = new HashMap<String, MenuItem>();

			// Ajout de l'item Timeline
			mapMenuItem.put(ID_MENU_ACTUS, new MenuItem(ID_MENU_ACTUS, R.string.menu_timeline,  true, R.drawable.menu_ico_actus_off, R.drawable.menu_ico_actus_on, "Timeline"));

			// Boutiques
			mapMenuItem.put(ID_MENU_BOUTIQUES, new MenuItem(ID_MENU_BOUTIQUES, R.string.menu_stores, true, R.drawable.menu_ico_boutiques_off, R.drawable.menu_ico_boutiques_on,"Stores"));

			// Cinema
			mapMenuItem.put(ID_MENU_CINEMA, new MenuItem(ID_MENU_CINEMA, R.string.menu_movies,  true, R.drawable.menu_ico_cinema_off, R.drawable.menu_ico_cinema_on, "Movies"));

			// Restaurants
			mapMenuItem.put(ID_MENU_RESTAURANTS, new MenuItem(ID_MENU_RESTAURANTS, R.string.menu_restaurants,  true, R.drawable.menu_ico_restaurants_off, R.drawable.menu_ico_restaurants_on, "Restaurants"));

			// Services
			mapMenuItem.put(ID_MENU_SERVICES, new MenuItem(ID_MENU_SERVICES, R.string.menu_services,  true, R.drawable.menu_ico_services_off, R.drawable.menu_ico_services_on, "Services"));

			// Informations pratiques
			mapMenuItem.put(ID_MENU_INFOS, new MenuItem(ID_MENU_INFOS, R.string.menu_practicalInformation,  true, R.drawable.menu_ico_infos_off, R.drawable.menu_ico_infos_on, "Practical Informations"));

			// Plan
			mapMenuItem.put(ID_MENU_PLAN, new MenuItem(ID_MENU_PLAN, R.string.menu_map,  true, R.drawable.menu_ico_plan_off, R.drawable.menu_ico_plan_on, "Center Map"));

			// Carte cadeaux
			mapMenuItem.put(ID_MENU_CARTE_CADEAUX, new MenuItem(ID_MENU_CARTE_CADEAUX, R.string.menu_giftCard,  true, R.drawable.menu_ico_cartecadeaux_off, R.drawable.menu_ico_cartecadeaux_on, "Gift card"));

			// Calcul des soldes			
			mapMenuItem.put(ID_MENU_CALCUL_SOLDE, new MenuItem(ID_MENU_CALCUL_SOLDE, R.string.menu_saleCalculator,  true, R.drawable.menu_ico_calculsolde_off, R.drawable.menu_ico_calculsolde_on, "Sale calculator"));
			
			// Recherche de cadeaux
			mapMenuItem.put(ID_MENU_GIFT_FINDER, new MenuItem(ID_MENU_GIFT_FINDER, R.string.menu_giftFinder,  true, R.drawable.menu_ico_giftfinder_off, R.drawable.menu_ico_giftfinder_on, "Gift finder"));

			// Couponing
			mapMenuItem.put(ID_MENU_COUPONING, new MenuItem(ID_MENU_COUPONING, R.string.menu_couponing,  true, R.drawable.menu_ico_couponing_off, R.drawable.menu_ico_couponing_on, "Couponing"));

			// Webcams
			mapMenuItem.put(ID_MENU_WEBCAMS, new MenuItem(ID_MENU_WEBCAMS, R.string.menu_webcam,  true, R.drawable.menu_ico_webcams_off, R.drawable.menu_ico_webcams_on, "Webcam"));

			// Carte de fidélité
			mapMenuItem.put(ID_MENU_CARTE_FIDELITE, new MenuItem(ID_MENU_CARTE_FIDELITE, R.string.menu_loyaltyCard,  true, R.drawable.menu_ico_cartefidelite_off, R.drawable.menu_ico_cartefidelite_on, "Loyalty Card"));

			// Stylings
			mapMenuItem.put(ID_MENU_STYLING, new MenuItem(ID_MENU_STYLING, R.string.menu_styling,  true, R.drawable.menu_ico_styling_off, R.drawable.menu_ico_styling_on, "Styling"));
		}
		return mapMenuItem;
	}



	/**
	 * Builds the JSON text by hand. Each id from the configuration array that has a map entry
	 * becomes an object with idCardiweb, defaultTitle, title and displayOrder, and ids missing
	 * from the map are skipped without error. An empty array, or one with no known ids, gives an
	 * empty menusList.
	 */
	public static String getJsonMenuList(Context context) {

		StringBuffer retour = new StringBuffer();
		String[] lstItemsConfig = context.getResources().getStringArray(R.array.conf_centre_menu_items);

		int compteur = 0;
		retour.append("{\"menusList\":[");
		for (String idCurrentMenuItem : lstItemsConfig) {
			// A comma goes before every found item except the first one emitted. Testing the map
			// lookup here keeps an unknown id from leaving a stray comma: with [timeline, unknown,
			// stores] the output is timeline, a comma, then stores.
			if( compteur!=0 && mapMenuItem.get(idCurrentMenuItem) != null )
				retour.append(",");

			MenuItem itemMenu = mapMenuItem.get(idCurrentMenuItem);

			if( itemMenu != null )
			{
				retour.append("{\"idCardiweb\":\"");
				retour.append(itemMenu.getIdCardiweb());
				retour.append("\",");
				retour.append("\"defaultTitle\":\"");
				retour.append(itemMenu.getDefaultTitle());
				retour.append("\",");
				retour.append("\"title\":\"");

				// Falls back to the English default title when the localized label is empty.
				String label = itemMenu.getLabel(context);
				if( StringUtils.isEmpty(label))
					label = itemMenu.getDefaultTitle();
				retour.append(label);
				retour.append("\",");
				retour.append("\"displayOrder\":");
				// displayOrder is the position among the emitted items, not the index in the
				// array, so in the example above stores gets 1 even though it is third.
				retour.append(compteur);
				retour.append("}");
				compteur++;
			}
		}
		retour.append("]}");

		return retour.toString();
	}
}
