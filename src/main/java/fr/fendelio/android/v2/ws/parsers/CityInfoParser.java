/*
 * Parses the city configuration JSON into a City: identity and image, map bounds, grid size,
 * timezone, data version counters, transport networks with their providers, category lists, alert
 * modes, pub campaigns, provider data per category, trip planner modes and standalone apps. The hd
 * flag is kept in a field and handed to every nested parser (ProviderParser, AlertModeParser,
 * PubCampaignParser, ProviderDataParser, ModeTPParser), and it also picks the closed-map image of
 * each network. Keys read directly with the org.json getters (getString, getDouble, getInt,
 * getLong) throw when missing, while most optional sections are read only when their key is
 * present.
 */
package fr.fendelio.android.v2.ws.parsers;

import fr.fendelio.android.v2.datas.categories.Categories;
import fr.fendelio.android.v2.datas.categories.Category;
import fr.fendelio.android.v2.datas.city.City;
import fr.fendelio.android.v2.datas.city.TransportNetwork;
import fr.fendelio.android.v2.ws.parsers.alert.AlertModeParser;
import fr.fendelio.android.v2.ws.parsers.pub.PubCampaignParser;
import fr.fendelio.android.v2.ws.parsers.tripplanner.ModeTPParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityInfoParser extends Parser<City> {

	private final boolean hd;

	public CityInfoParser(boolean hd) {
		super(hd);
		this.hd = hd;
	}

	@Override
	public City parse(JSONObject jso) throws Exception {
		City city = new City();
		
		city.setCityCode(				getString(	jso, "cityId", 				true) );
		city.setImageUrl(				getImage(	jso, 							false) );
		city.setName(					jso.getString(							"name") );
		// Degrees are multiplied by one million and cast to int, which truncates toward zero; for
		// example latCenter 45.5 becomes 45500000 and lonWestLimit -73.5 becomes -73500000.
		city.setCenterLatitude(			(int)(1000000*(jso.getDouble(			"latCenter"))) );
		city.setCenterLongitude(		(int)(1000000*(jso.getDouble(			"lonCenter"))) );
		city.setNorthWestLatitude(		(int)(1000000*(jso.getDouble(			"latNorthLimit"))) );
		city.setNorthWestLongitude(		(int)(1000000*(jso.getDouble(			"lonWestLimit"))) );
		city.setSouthEastLatitude(		(int)(1000000*(jso.getDouble(			"latSouthLimit"))) );
		city.setSouthEastLongitude(		(int)(1000000*(jso.getDouble(			"lonEastLimit"))) );
		city.setSquareWidthUnit(	jso.getDouble(							"squareWidth") );
		city.setSquareHeightUnit(	jso.getDouble(							"squareHeight") );
		city.setTimezone(			jso.getString(							"timezone") );
		city.setOffsetGMT(			jso.getInt(								"offsetGMT") );
		
		// Each version counter defaults to 0 when its key is absent.
		city.setVersionDataStops(	getLong(	jso, "versionDataStops", 		0, false) );
		city.setVersionDataNews(	getLong(	jso, "versionDataNews", 		0, false) );
		city.setVersionDataDeals(	getLong(	jso, "versionDataGoodDeals", 	0, false) );
		city.setVersionDataSocial(	getLong(	jso, "versionDataSocial", 		0, false) );
		city.setVersionDataPubs(	getLong(	jso, "versionDataPub",			0, false) );
		city.setNbTotalSearchEntries(getLong(	jso, "nbTotalSearchEntries",	0, true) );
		
		// Without a modes key the loop never runs, so the city gets an empty network list rather
		// than null.
		List<TransportNetwork> networks = new ArrayList<TransportNetwork>();
		JSONArray modes = null; 
		if(jso.has("modes")) modes = jso.getJSONArray("modes");
		for(int i=0; modes!=null && i < modes.length(); i++) {
			JSONObject JsoNetwork = modes.getJSONObject(i);
			TransportNetwork network = new TransportNetwork();
			String s = getString(JsoNetwork, "stopLabel", 																	false);
			network.setStopLabel(s);		
			network.setModeId(					JsoNetwork.getString( 											"modeId"));
			network.setShortcut(				getString( JsoNetwork, "shortcut", 											false));
			network.setName(						JsoNetwork.getString( 											"name") );
			network.setUrlImageButtonOn(getImage(JsoNetwork, "imageBoutonOn", 												false));
			network.setUrlImageButtonOff(getImage(JsoNetwork,"imageBoutonOff",												false));
			network.setUrlImageBandeau(	getImage( JsoNetwork,"imageBandeau", 												false));
			// hd reads imageHd and sd reads imageSd; without imagesCarteFerme the closed map image
			// of the network stays unset.
			if (JsoNetwork.has("imagesCarteFerme")) {
				if (hd) {
					network.setImageMapClosedPoi(getString(JsoNetwork.getJSONObject("imagesCarteFerme"), "imageHd", 		false));
				}
				else {
					network.setImageMapClosedPoi(getString(JsoNetwork.getJSONObject("imagesCarteFerme"), "imageSd", 		false));
				}

			}
			// optString yields null when imageMap is missing, whereas versionData is read with
			// getLong and must be present.
			network.setUrlMap(					JsoNetwork.optString( 	"imageMap", 												null));
			network.setVersionData(				JsoNetwork.getLong(	"versionData"));
			network.setProviders(new ProviderParser(hd).getList(JsoNetwork, "providers", false));
			networks.add(network);
		}
		city.setNetworks( networks );
		
		if(jso.has("categories")) {
			JSONObject jsoC = jso.getJSONObject("categories");
			city.setCategories(Categories.CategoryType.GoodDeals, loadCategories(jsoC, "goodDeals"));
			city.setCategories(Categories.CategoryType.News, loadCategories(jsoC, "news"));
			city.setCategories(Categories.CategoryType.Social, loadCategories(jsoC, "social"));
		}
		
		city.setAlertModes(new AlertModeParser(hd).getList(jso, "alertModes", false));
		// Any exception from pub campaign parsing is swallowed, so the campaigns stay unset while
		// the rest of the city still parses.
		try {
			city.setPubCampaigns(new PubCampaignParser(hd).parse(jso));
		} catch (Exception e) {
		}
		if(jso.has("providerDatas")) {
			JSONObject	JsoProviderDatas = jso.getJSONObject("providerDatas");
			ProviderDataParser pdp = new ProviderDataParser(hd);
			// The code of each category type is used as the key looked up inside providerDatas.
			for(Categories.CategoryType category : Categories.CategoryType.values())
				city.setProviders(category, pdp.getList(JsoProviderDatas, category.getCode(), false));
		}
		city.setModesTP(new ModeTPParser(hd).getList(jso, "modesTP", false));
		if (jso.has("standaloneApps")) {
			JSONArray jsa = jso.getJSONArray("standaloneApps");
			// The list is created whenever standaloneApps exists, so it can end up empty; entries
			// without detectionParam are skipped.
			city.setStandaloneApps(new ArrayList<City.StandaloneApp>());
			for (int i=0; i<jsa.length(); i++) {
				JSONObject jsi = jsa.getJSONObject(i);
				if (jsi.has("detectionParam")) {
					city.getStandaloneApps().add(new City.StandaloneApp(getString(jsi.getJSONObject("detectionParam"), "android", true), getString(jsi, "standaloneAppKey", true)));
				}
			}
		}
		
		return city;
	}

	
	/**
	 * Reads the array named jsonName into Category objects with their label and images. Entries
	 * whose banner image comes back null are dropped. When nothing is kept, including when the key
	 * is missing, null is returned instead of an empty Categories.
	 */
	public Categories loadCategories(JSONObject jso, String jsonName) throws Exception {
		Categories retour = new Categories();
		if(jso.has(jsonName)) {
			JSONArray jsa = jso.getJSONArray(jsonName);
			for(int i=0; i<jsa.length(); i++) {
				JSONObject	ij = jsa.getJSONObject(i);
				String key =		getString(ij, "categoryKey",	true);
				String categoryLabel =	getString(ij, "categoryLabel",	true);
				String imageBandeau =	getImage(ij, "imageBandeau",	false);
				String imageBoutonOff =	getImage(ij, 	"imageBoutonOff",		false);
				String imageBoutonOn =	getImage(ij, 	"imageBoutonOn",		false);
				String imageCarteFermee =	getImage(ij, 	"imageCarteFerme",	false);
				String imageDefaut =	getImage(ij, 	"imageDefaut",	false);
				
				if(imageBandeau !=null) {
					Category c = new Category(key, categoryLabel, imageBandeau);
					c.setImageBoutonOff(imageBoutonOff);
					c.setImageBoutonOn(imageBoutonOn);
					c.setImagePin(imageCarteFermee);
					c.setImageDefaut(imageDefaut);
					retour.getCategories().add(c);
				}
			}
		}
		if(retour.getCategories().size()==0) retour=null;
		return retour;
	}
	
}
