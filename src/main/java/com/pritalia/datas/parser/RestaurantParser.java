/*
 * Reads one restaurant from the "restaurant" object of a JSON response. Menu categories are read
 * first into a list and an id map. Each menu is then linked to its category through that map and
 * added both to that category and to the flat menu list. The restaurant's own fields, string
 * categories, schedule and visuals follow. An error on a single category or menu skips only that
 * item, while any other error ends reading but still returns the partly filled Restaurant. Without
 * the "restaurant" key an empty Restaurant is returned, and null input gives null.
 */
package com.pritalia.datas.parser;

import com.pritalia.Logger;
import com.pritalia.datas.bean.CategorieRestoMenu;
import com.pritalia.datas.bean.Restaurant;
import com.pritalia.datas.bean.RestoMenu;

import java.text.DecimalFormat;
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
public class RestaurantParser extends Parser<Restaurant> {

	private static Logger logger = Logger.getLogger(RestaurantParser.class);

	@Override
	public Restaurant parse(Object json) throws JSONException {
		Restaurant r = null;
		if (json == null) {
			r = null;
		} else {
			
			r = new Restaurant();
			List<CategorieRestoMenu> categoriesMenu = new ArrayList<CategorieRestoMenu>();
			List<RestoMenu> menus = new ArrayList<RestoMenu>();
			
			JSONObject jso = (JSONObject)json;
			if (jso.has("restaurant")) {
				try {
					// Categories must be in this map before menus are read, since a menu only
					// carries a category id. If two categories share an id, both stay in the list
					// but the map keeps the last one, so menus attach to it.
					Map<Integer, CategorieRestoMenu> mapCategories = new HashMap<Integer, CategorieRestoMenu>();

					jso = jso.getJSONObject("restaurant");
					if (jso.has("categsMenuResto")) {
						JSONArray jcat = jso.getJSONArray("categsMenuResto");
						for (int i = 0; i < jcat.length(); i++) {
							try {
								JSONObject j = (JSONObject) jcat.get(i);
								CategorieRestoMenu c = new CategorieRestoMenu();
								c.setId(getInt(j, "id", true, -1));
								c.setLabel(getString(j, "label", true, null));
								c.setDescription(getString(j, "description", false, null));
								c.setMenus(new ArrayList<RestoMenu>());
								
								categoriesMenu.add(c);
								mapCategories.put(c.getId(), c);
								
							} catch (Throwable t) {
								logger.e(null, t);
							}
						}
					}
					
					if (jso.has("menus")) {
						JSONArray jbouts = jso.getJSONArray("menus");
						for (int i = 0; i < jbouts.length(); i++) {
							try {
								JSONObject jmenu = (JSONObject) jbouts.get(i);
								
								// Category id and title are mandatory: a menu missing either
								// throws, is logged by the catch below and left out.
								int categorieId = getInt(jmenu, "category", true, -1);
								String title = getString(jmenu, "title", true, null);
								String description = getString(jmenu, "description", false, null);
								DecimalFormat decimalFormat = new DecimalFormat("#.#"); 
								Double priceValue = getDouble(jmenu, "price", false,null);
								// The "#.#" pattern keeps at most one decimal and drops a trailing
								// zero, so 7.0 gives "7" and 7.5 gives "7.5". An absent or
								// non-numeric price stays null.
								String price = priceValue != null ? decimalFormat.format(priceValue) : null;
								String image = getString(jmenu, "image", false, null);
								
								RestoMenu m = new RestoMenu();
								m.setCategoryId(categorieId);
								m.setTitle(title);
								m.setDescription(description);
								m.setPrice(price);
								m.setImage(image);
								// A menu whose category id is not in the map still goes into the
								// flat list, with a null category.
								m.setCategorie(mapCategories.get(categorieId));
								if(mapCategories.get(categorieId)!=null)
									mapCategories.get(categorieId).getMenus().add(m);
								
								menus.add(m);
								
							} catch (Throwable t) {
								logger.e(null, t);
							}
						}
					}
					
					// Menus and categories are stored before the mandatory id and name are read.
					// If either of those is missing, they survive in the returned object, but none
					// of the scalar fields below are set.
					r.setMenus(menus);
					r.setCategorieMenus(categoriesMenu);
					

					int id = getInt(jso, "id", true, -1);
					String name = getString(jso, "name", true, null);
					String location = getString(jso, "location", false, null);
					
					try {
						if (jso.has("categories")) {
							JSONArray jsoArray = jso.getJSONArray("categories");
							if (jsoArray.length() > 0) {
								List<String> categories = new ArrayList<String>();
								for (int j = 0; j < jsoArray.length(); j++) {
									categories.add(jsoArray.getString(j));
								}
								r.setCategories(categories);
							}
						}
					} catch (JSONException j) {
					}
					
					String level = getString(jso, "level", false, null);
					boolean isQueue = getBoolean(jso,"isQueue",false,false);
					String url = getString(jso,"url",false,null);
					String logos = getString(jso,"logos",false,null);
					String area = getString(jso,"area",false,null);
					String budget = getString(jso,"budget",false,"1");
					boolean voted = getBoolean(jso,"voted",false,false);
					double noteVote = getDouble(jso,"noteVote",false,0.0);
					String phone = getString(jso,"phone",false,null);
					String description = getString(jso,"description",false,null);
					
					// A "schedule" value that is not an array throws to the outer catch before the
					// setters below run, so every field read above is lost.
					if(jso.has("schedule")){
						JSONArray jsa = jso.getJSONArray("schedule");
						r.setSchedule(ScheduleParser.parseSchedule(jsa));
					}
					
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
					r.setPhone(phone);
					r.setDescription(description);
					
					try {
						if (jso.has("visuals")) {
							JSONArray jsoArray = jso.getJSONArray("visuals");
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
					
				} catch (Throwable t) {
					logger.e("Erreur lors de l'import d'un restaurant.", t);
				}
				
			}else{
				logger.e("Attribut restaurant non présent");
			}
		}
		return r;
	}
	

}
