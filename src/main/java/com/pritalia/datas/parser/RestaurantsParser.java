/*
 * Reads the restaurant list from the "list" object of a JSON response into a Restaurants holder.
 * Categories come first, into a list and an id map. Each restaurant summary is then linked both
 * ways to the categories whose ids it lists and stored in a map keyed by restaurant id. The list
 * and map are attached to the result before they are filled, so items read before an error are
 * kept. A bad category or restaurant is logged and skipped; null input gives null, and a missing
 * "list" key gives an empty holder.
 */
package com.pritalia.datas.parser;

import com.pritalia.Logger;
import com.pritalia.datas.bean.Categorie;
import com.pritalia.datas.bean.RestaurantSummary;
import com.pritalia.datas.bean.Restaurants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse un JSON of Restaurants
 *
 */
public class RestaurantsParser extends Parser<Restaurants> {

	private static Logger logger = Logger.getLogger(RestaurantsParser.class);

	@Override
	public Restaurants parse(Object json) throws JSONException {
		Restaurants retour = null;
		if (json == null) {
			retour = null;
		} else {
			
			retour = new Restaurants();
			List<Categorie> categories = new ArrayList<Categorie>();
			// A HashMap keyed by restaurant id does not keep the JSON order, and a later
			// restaurant with the same id replaces the earlier one here.
			Map<Integer, RestaurantSummary> restaurants = new HashMap<Integer, RestaurantSummary>();
			retour.setRestaurants(restaurants);
			retour.setCategories(categories);
			
			JSONObject jso = (JSONObject)json;
			if (jso.has("list")) {
				try {
					Map<Integer, Categorie> mapCategories = new HashMap<Integer, Categorie>();

					jso = jso.getJSONObject("list");
					if (jso.has("categories")) {
						JSONArray jcat = jso.getJSONArray("categories");
						for (int i = 0; i < jcat.length(); i++) {
							try {
								JSONObject j = (JSONObject) jcat.get(i);
								Categorie c = new Categorie();
								c.setId(getInt(j, "id", true, -1));
								c.setName(getString(j, "name", true, null));
								c.setRestaurants(new ArrayList<RestaurantSummary>());
								
								categories.add(c);
								mapCategories.put(c.getId(), c);
								
							} catch (Throwable t) {
								logger.e(null, t);
							}
						}
					}
					
					if (jso.has("restos")) {
						JSONArray jbouts = jso.getJSONArray("restos");
						for (int i = 0; i < jbouts.length(); i++) {
							try {
								JSONObject jresto = (JSONObject) jbouts.get(i);
								
								int id = getInt(jresto, "id", true, -1);
								String name = getString(jresto, "name", true, null);
								String location = getString(jresto, "location", false, null);
								String level = getString(jresto, "level", false, null);
								boolean isQueue = getBoolean(jresto,"isQueue",false,false);
								String url = getString(jresto,"url",false,null);
								String logos = getString(jresto,"logos",false,null);
								String area = getString(jresto,"area",false,null);
								String budget = getString(jresto,"budget",false,"1");
								boolean voted = getBoolean(jresto,"voted",false,false);
								// Budget falls back to "1" when absent, and noteVote to 0.0 when
								// absent or not numeric.
								double noteVote = getDouble(jresto,"noteVote",false,0.0);
								
								RestaurantSummary r = new RestaurantSummary();
								r.setId(id);
								r.setName(name);
								r.setLocation(location);
								r.setLevel(level);
								r.setQueue(isQueue);
								r.setUrl(url);
								r.setLogos(logos);
								r.setArea(area);
								r.setBudget(budget);
								r.setVoted(voted);
								r.setNoteVote(noteVote);
								
								try {
									if (jresto.has("visuals")) {
										JSONArray jsoArray = jresto.getJSONArray("visuals");
										if (jsoArray.length() > 0) {
											List<String> visuals = new ArrayList<String>();
											for (int j = 0; j < jsoArray.length(); j++) {
												visuals.add(jsoArray.getString(j));
											}
											r.setVisuals(visuals);
										}
									}
								} catch (JSONException j) {
								}
								
								// Category ids not found in the map are ignored. A restaurant is
								// added to category lists before it is put in the map. If a later
								// element here cannot be read as an int, the restaurant is left
								// out of the map but stays in the categories already linked. A
								// restaurant replaced in the map by a duplicate id also stays in
								// its categories.
								if (jresto.has("categories")) {
									List<Categorie> bcat = new ArrayList<Categorie>();
									JSONArray jcat = jresto.getJSONArray("categories");
									for (int j = 0; j < jcat.length(); j++) {
										int  bid = jcat.getInt(j);
										Categorie c = mapCategories.get(bid);
										if (c != null) {
											bcat.add(c);
											c.getRestaurants().add(r);
										}
									}
									r.setCategories(bcat);
								}
								
								restaurants.put(r.getId(), r);
							} catch (Throwable t) {
								logger.e(null, t);
							}
						}
					}
				} catch (Throwable t) {
					logger.e("Erreur lors de l'import des restaurants.", t);
				}
				
			}else{
				logger.e("Attribut list non présent");
			}
		}
		return retour;
	}
	

}
