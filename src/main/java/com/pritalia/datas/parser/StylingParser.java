/*
 * Reads the styling answer: an i18n code-to-label map, the list of targets, and the styled
 * products with their target, position, brand, visual and validity dates. Any missing required
 * field or any unparsable date ends the whole parse with JSONException.
 */
package com.pritalia.datas.parser;

import com.pritalia.datas.bean.Cible;
import com.pritalia.datas.bean.StylingDatas;
import com.pritalia.datas.bean.StylingProduit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse le styling : libellés (i18n), cibles et produits placés sur quatre rangs par cible.
 */
public class StylingParser extends Parser<StylingDatas> {

	/**
	 * Dates are expected as day/month/four-digit year; this one format instance is reused for
	 * every product.
	 */
	private final SimpleDateFormat _dateformat = new SimpleDateFormat("dd/MM/yyyy");

	@Override
	public StylingDatas parse(Object json) throws JSONException {
		JSONObject jso = (JSONObject) json;
		StylingDatas datas = new StylingDatas();

		HashMap<String, String> labels = new HashMap<String, String>();
		JSONArray array = jso.getJSONArray("i18n");
		for (int i = 0; i < array.length(); i++) {
			// A repeated i18n code keeps the label seen last.
			labels.put(array.getJSONObject(i).getString("code"), array.getJSONObject(i).getString("libelle"));
		}
		datas.setLabels(labels);

		List<Cible> cibles = new ArrayList<Cible>();
		array = jso.getJSONArray("cibles");
		for (int i = 0; i < array.length(); i++) {
			Cible cible = new Cible();
			cible.setCode(array.getJSONObject(i).getString("code"));
			cible.setLibelle(array.getJSONObject(i).getString("libelle"));
			cibles.add(cible);
		}
		datas.setCibles(cibles);

		List<StylingProduit> produits = new ArrayList<StylingProduit>();
		array = jso.getJSONArray("produits");
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			StylingProduit produit = new StylingProduit();
			produit.setCible(obj.getString("cible"));
			produit.setPosition(obj.getInt("position"));
			produit.setEnseigne(obj.getString("enseigne"));
			// Only the name is optional; it becomes an empty string when absent.
			produit.setNom(obj.optString("nom"));
			produit.setUrlVisuel(obj.getString("urlVisuel"));
			try {
				produit.setDateDebut(_dateformat.parse(obj.getString("dateDebut")));
				produit.setDateFin(_dateformat.parse(obj.getString("dateFin")));
			} catch (ParseException e) {
				throw new JSONException("Date invalide : " + obj);
			}
			produits.add(produit);
		}
		datas.setStylingProduits(produits);
		return datas;
	}
}
