/*
 * Turns a JSON object holding an "events" array into an Actualites collection, building one
 * Actualite per entry. Each entry is read in its own try block, so a malformed event is logged and
 * dropped while the others are still added, and the returned collection is never null.
 * BoutiqueParser reuses parse by wrapping a shop's event array under the same "events" key.
 */
package com.pritalia.datas.parser;

import com.pritalia.datas.bean.Actualite;
import com.pritalia.datas.bean.Actualites;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse les actualités
 *
 */
public class ActusParser extends Parser<Actualites> {

	// Format des dates
	private final SimpleDateFormat _dateformat;
	
	public ActusParser () {
		// Appearance and disappearance dates both arrive as day/month/year text, and this one
		// pattern serves every event parsed by this instance.
		_dateformat = new SimpleDateFormat("dd/MM/yyyy");
	}
	
	@Override
	public Actualites parse(Object json) throws JSONException {
		
		// Tableau des actus
		JSONArray eventsarray = ((JSONObject)json).getJSONArray("events");
		Actualites actus = new Actualites();

		// Parcours du tableau d'actualités
		try {
			for (int i = 0; i < eventsarray.length(); i++) {
	
				Actualite actu = new Actualite();
	
				// Catching Throwable also covers a ClassCastException from the casts below. An
				// entry that is not an object, or a visual that is not a string, therefore drops
				// only that event.
				try {
					// Chargement d'une actu
					JSONObject jsactu = (JSONObject) eventsarray.get(i);
	
					actu.setId(jsactu.getString("id"));
					actu.setEventCode(jsactu.getJSONObject("eventType").getString("code"));
					actu.setEventLabel(jsactu.getJSONObject("eventType").getString("label"));
					actu.setDescription(jsactu.getString("description"));
					actu.setHead(jsactu.getString("head"));
					
					// A date that cannot be parsed only prints a stack trace. The event is still
					// added with that date unset, and if the first date fails, the disappearance
					// date is unset too.
					try {
						actu.setAppearanceDate(_dateformat.parse(jsactu.getString("appearanceDate")));
						actu.setDisappearanceDate(_dateformat.parse(jsactu.getString("disappearanceDate")));
					} catch (ParseException e) {
						e.printStackTrace();
					}
	
					// Visuels
					if (jsactu.has("visuals")) {
						ArrayList<String> visuals = new ArrayList<String>();
						for (int j = 0; j < jsactu.getJSONArray("visuals").length(); j++) {
							visuals.add((String)jsactu.getJSONArray("visuals").get(j));
						}
						actu.setVisuals(visuals);
					}
					// optString and optInt give an empty string or 0 when the key is absent, so
					// these fields are optional. The getString and getInt reads above and below
					// are required and drop the event when missing.
					actu.setVideo(jsactu.optString("video"));
					actu.setTitle(jsactu.getString("title"));
					actu.setDisplayOrder(jsactu.getInt("displayOrder"));
					actu.setStoreId(jsactu.optInt("storeId"));
					actu.setFilmId(jsactu.optString("filmId"));
					actu.setStoreName(jsactu.optString("storeName"));
					
					if (jsactu.has("categories")) {
						JSONArray categoriesJSON = jsactu.getJSONArray("categories");
						ArrayList<String> categories = new ArrayList<String>();
						for (int j = 0; j < categoriesJSON.length(); j++) {
							// Each category is an object, and its "name" value becomes the stored
							// label.
							categories.add((String)((JSONObject)categoriesJSON.get(j)).get("name"));
						}
						actu.setCategories(categories);
					}
					
					actus.add(actu);
				} catch (Throwable t) {
					logger.e("Erreur lors de l'import d'une actu.", t);
				}
			}
		} catch (Exception e) {
			logger.e("Attribut events non présent");
		}
		return actus;
	}

}
