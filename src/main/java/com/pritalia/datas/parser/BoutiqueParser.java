/*
 * Builds a Boutique from the object nested under "shop", reading scalar fields through the base
 * Parser helpers and then the optional lists. Categories, visuals and shop events each sit in
 * their own try block, so a malformed section leaves the rest of the shop intact. Events are
 * handed to ActusParser and schedules to ScheduleParser. Products and related stores go through
 * the two private helpers, which skip bad entries one by one.
 */
package com.pritalia.datas.parser;

import com.pritalia.datas.bean.Boutique;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse les informations d'une boutique
 *
 */
public class BoutiqueParser extends Parser<Boutique> {

	@Override
	public Boutique parse(Object json) throws JSONException {
		JSONObject jso = (JSONObject) json;
		Boutique btq = new Boutique();
		
		// Everything below reads from the inner "shop" object. A response without it makes
		// getJSONObject throw out of parse.
		jso = jso.getJSONObject("shop");

		btq.setId(getInt(jso, "id", true, -1));
		btq.setIdRetailer(getInt(jso, "idRetailer", false, -1));
		btq.setName(getString(jso, "name", true, null));
		btq.setLocation(getString(jso, "location", false, null));
		btq.setLevel(getString(jso, "level", false, null));
		
		// Catégories
		boolean categorieSetted = false;
		try {
			if (jso.has("categories")) {
				JSONArray jsoArray = jso.getJSONArray("categories");
				if (jsoArray.length() > 0) {
					List<String> categories = new ArrayList<String>();
					for (int i = 0; i < jsoArray.length(); i++) {
						categories.add(jsoArray.getString(i));
					}
					btq.setCategories(categories);
					categorieSetted = true;
				}
			}
			if (!categorieSetted) {
				List<String> categories = new ArrayList<String>(1);
				categories.add("-1");
				btq.setCategories(categories);
			}
		} catch (JSONException e) {
		}

		btq.setQueue(getBoolean(jso, "isQueue", false, false));
		btq.setLogos(getString(jso, "logos", false, null));
		btq.setArea(getString(jso, "area", false, null));
		btq.setStoreType(getString(jso, "storeType", false, null));
		
		try {
			// Visuals are set only for a non-empty array. Otherwise setVisuals is never called.
			if (jso.has("visual")) {
				JSONArray jsoArray = jso.getJSONArray("visual");
				if (jsoArray.length() > 0) {
					List<String> visuals = new ArrayList<String>();
					for (int i = 0; i < jsoArray.length(); i++) {
						visuals.add(jsoArray.getString(i));
					}
					btq.setVisuals(visuals);
				}
			}
		} catch (JSONException e) {
		}
		btq.setPhone(getString(jso, "phone", false, null));

		btq.setDescription(getString(jso, "description", false, null));
		btq.setNoteVote(getString(jso, "noteVote", false, null));
		
		// Actualités en boutique
		if (jso.has("shopsEvents")) {
			try {
				// The events array is wrapped as {"events": [...]} because ActusParser.parse reads
				// that key. A JSONException here skips only the shop events.
				JSONObject tmpJso = new JSONObject();
				tmpJso.put("events", jso.getJSONArray("shopsEvents"));
				btq.setShopEvents(new ActusParser().parse(tmpJso));
			} catch (JSONException e) { }
		}
		
		// Plannings en boutique
		if (jso.has("schedule")) {
			btq.setSchedule(ScheduleParser.parseSchedule(jso.getJSONArray("schedule")));
		}
		
		// Liste des produits
		if (jso.has("products")) {
			btq.setProducts(parseProducts(jso.getJSONArray("products")));
		}
		
		// Liste des magasins connexes
		if (jso.has("relatedStores")) {
			btq.setRelatedStores(parseRelatedStores(jso.getJSONArray("relatedStores")));
		}
		
		return btq;
	}

	/**
	 * Returns null, not an empty list, when the array is empty. A product whose read throws
	 * JSONException is left out, and the loop moves on to the next one.
	 */
	private List<Boutique.Product> parseProducts(JSONArray jsa) {
		List<Boutique.Product> res = null;
		if (jsa.length() > 0) {
			res = new ArrayList<Boutique.Product>();
			for (int i = 0; i < jsa.length(); i++) {
				try {
					JSONObject jso = jsa.getJSONObject(i);
					Boutique.Product p = new Boutique.Product();
					p.setId(getInt(jso, "id", true, -1));
					p.setNom(getString(jso, "nom", false, null));
					p.setMarque(getString(jso, "marque", false, null));
					p.setSexe(getString(jso, "sexe", false, null));
					p.setCategorieProduit(getString(jso, "categorieProduit", false, null));
					p.setReferenceProduit(getString(jso, "referenceProduit", false, null));
					p.setNouveauteProduit(getString(jso, "nouveauteProduit", false, null));
					p.setDescriptifProduit(getString(jso, "descriptifProduit", false, null));
					p.setMatiere(getString(jso, "matiere", false, null));
					p.setMotif(getString(jso, "motif", false, null));
					p.setCouleurs(getString(jso, "couleurs", false, null));
					p.setTailles(getString(jso, "tailles", false, null));
					p.setPrix(getString(jso, "prix", false, null));
					p.setVisuel(getString(jso, "visuel", false, null));
					p.setVisuelMobile(getString(jso, "visuelMobile", false, null));
					res.add(p);
				} catch (JSONException e) {
					// no break
				}
			}
		}
		return res;
	}
	
	/**
	 * Follows the same pattern as parseProducts: null for an empty array, and each related store
	 * keeps only its id and logos.
	 */
	private List<Boutique.RelatedStore> parseRelatedStores(JSONArray jsa) {
		List<Boutique.RelatedStore> res = null;
		if (jsa.length() > 0) {
			res = new ArrayList<Boutique.RelatedStore>();
			for (int i = 0; i < jsa.length(); i++) {
				try {
					JSONObject jso = jsa.getJSONObject(i);
					Boutique.RelatedStore s = new Boutique.RelatedStore();
					s.setId(getInt(jso, "id", true, -1));
					s.setLogos(getString(jso, "logos", false, null));
					res.add(s);
				} catch (JSONException e) {
					// no break
				}
			}
		}
		return res;
	}
}
