/*
 * Parses the shop directory from one of two response shapes into a Boutiques that holds a category
 * list and a map of shop summaries keyed by id. The "list" shape carries categories and full shop
 * entries linked to each other, while the "results" shape is a search result with only id, name
 * and image. A null input gives null. Otherwise the empty containers are attached first, so any
 * failure still returns a Boutiques with whatever was added, and each bad entry is logged and
 * skipped.
 */
package com.pritalia.datas.parser;

import com.pritalia.Logger;
import com.pritalia.datas.bean.BoutiqueSummary;
import com.pritalia.datas.bean.Boutiques;
import com.pritalia.datas.bean.Categorie;
import com.pritalia.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse les informations sur les boutiques
 *
 */
public class BoutiquesParser extends Parser<Boutiques> {

	private static Logger logger = Logger.getLogger(BoutiquesParser.class);

	@Override
	public Boutiques parse(Object json) throws JSONException {
		Boutiques retour;

		// Aucune donnée
		if (json == null) {
			retour = null;
		}
		else {

			retour = new Boutiques();
			List<Categorie> categories = new ArrayList<Categorie>();
			Map<Integer, BoutiqueSummary> boutiques = new HashMap<Integer, BoutiqueSummary>();
			// The containers are attached before they are filled, so every later put or add
			// through these references shows up in retour.
			retour.setBoutiques(boutiques);
			retour.setCategories(categories);

			JSONObject jso = (JSONObject) json;

			// Si l'attribut "list" est présent, cas 1
			if (jso.has("list")) {
				try {
					// Indexes categories by id so the numeric category ids listed on each shop can
					// be resolved.
					Map<Integer, Categorie> mapCategories = new HashMap<Integer, Categorie>();
		
					jso = jso.getJSONObject("list");
		
					// Parcours des catégories
					if (jso.has("categories")) {
						JSONArray jcat = jso.getJSONArray("categories");
		
						for (int i = 0; i < jcat.length(); i++) {
							try {
								JSONObject j = (JSONObject) jcat.get(i);
		
								Categorie c = new Categorie();
								c.setId(getInt(j, "id", true, -1));
								c.setName(getString(j, "name", true, null));
								c.setBoutiques(new ArrayList<BoutiqueSummary>());
		
								categories.add(c);
								mapCategories.put(c.getId(), c);
							}
							catch (Throwable t) {
								logger.e(null, t);
							}
						}
					}
		
					// Parcours des boutiques
					if (jso.has("shops")) {
		
						JSONArray jbouts = jso.getJSONArray("shops");
						for (int i = 0; i < jbouts.length(); i++) {
		
							try {
								JSONObject jbout = (JSONObject) jbouts.get(i);
		
								// Données de base 
								int id ;
								String name;
								String location;
								String level;
								int idRetailer;
								boolean isQueue;
								String url;
								String logos;
								String area;
								String storeType;
		
								id = getInt(jbout, "id", true, -1);
								name = getString(jbout, "name", true, null);
								location = getString(jbout, "location", false, null);
								level = getString(jbout, "level", false, null);
								idRetailer = getInt(jbout, "idRetailer", true, -1);
								isQueue = getBoolean(jbout, "isQueue", false, false);
								url = getString(jbout, "url", false, null);
								logos = getString(jbout, "logos", false, null);
								area = getString(jbout, "area", false, null);
								storeType = getString(jbout, "storeType", false, null);
		
								BoutiqueSummary b = new BoutiqueSummary();
								
								b.setId(id);
								b.setName(name);
								b.setLocation(location);
								b.setLevel(level);
								b.setIdRetailer(idRetailer);
								b.setQueue(isQueue);
								b.setUrl(url);
								b.setLogos(logos);
								b.setArea(area);
								b.setStoreType(storeType);
		
								// Catégories associées à la boutique
								if (jbout.has("categories")) {
									List<Categorie> bcat = new ArrayList<Categorie>();
									JSONArray jcat = jbout.getJSONArray("categories");
									for (int j = 0; j < jcat.length(); j++) {
										int bid = jcat.getInt(j);
										// Ids with no known category are ignored. A match links
										// both ways: the category's list gets the shop and the
										// shop's list gets the category, so one BoutiqueSummary
										// object is reachable from both.
										Categorie c = mapCategories.get(bid);
										if (c != null) {
											bcat.add(c);
											c.getBoutiques().add(b);
										}
									}
									b.setCategories(bcat);
								}
		
								// A later shop with the same id replaces the earlier one in the
								// map, but the earlier one stays in any category lists it was
								// already added to.
								boutiques.put(b.getId(), b);
							}
							catch (Throwable t) {
								logger.e(null, t);
							}
						}
					}
				}
				catch (Throwable t) {
					logger.e("Erreur lors de l'import des boutiques.", t);
				}
			}
			// Sinon c'est le cas 2 ("search", juste name, logos et id)
			else if (jso.has("results")) {
				try {
					JSONArray jbouts = jso.getJSONArray("results");
					for (int i = 0; i < jbouts.length(); i++) {
						
						try {
							JSONObject jbout = (JSONObject) jbouts.get(i);
							
							// Données
							int id ;
							String name;
							int idRetailer;
							String urlImage;
							BoutiqueSummary b;
						
							// In this shape the shop id comes from "idBoutique", and the display
							// name is passed through StringUtils.filterHtml.
							id = getInt(jbout, "idBoutique", true, -1);
							name = StringUtils.filterHtml(getString(jbout, "nom", true, null));
							idRetailer = getInt(jbout, "idBoutique", true, -1);
							urlImage = getString(jbout, "image", false, null);
							
							b = new BoutiqueSummary();
							
							b.setId(id);
							b.setName(name);
							b.setIdRetailer(idRetailer);
							b.setLogos(urlImage);
							
							boutiques.put(b.getId(), b);
							
						} catch (Throwable t) {
							logger.e(null, t);
						}
					}
					
				} catch (Throwable t) {
					logger.e("Erreur lors de l'import des boutiques.", t);
				}
			}
			else {
				// A response with neither key is logged, and the empty Boutiques is returned.
				logger.e("Attribut list non présent");
			}
		}

		return retour;
	}

}
