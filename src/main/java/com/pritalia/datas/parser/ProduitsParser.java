/*
 * Reads the gift finder answer into one data object: two optional flags, a code-to-label message
 * map, budget and trend lists, and products indexed by id. Sections are read in a fixed sequence,
 * and each required array or field is fetched with a throwing getter, so any missing one aborts
 * the parse with JSONException.
 */
package com.pritalia.datas.parser;

import com.pritalia.datas.bean.Budget;
import com.pritalia.datas.bean.Produit;
import com.pritalia.datas.bean.ProduitsMEADatas;
import com.pritalia.datas.bean.Tendance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse les produits mis en avant du gift finder : messages, budgets, tendances et produits.
 */
public class ProduitsParser extends Parser<ProduitsMEADatas> {

	@Override
	public ProduitsMEADatas parse(Object json) throws JSONException {
		JSONObject jso = (JSONObject) json;
		ProduitsMEADatas datas = new ProduitsMEADatas();
		// optBoolean yields false when the key is absent, so both hidden and showChild default to
		// false.
		datas.setHidden(jso.optBoolean("hidden"));
		datas.setShowChild(jso.optBoolean("showChild"));

		HashMap<String, String> messages = new HashMap<String, String>();
		JSONArray array = jso.getJSONArray("messages");
		for (int i = 0; i < array.length(); i++) {
			// A repeated code keeps only the label of its last occurrence, since put replaces the
			// earlier value.
			messages.put(array.getJSONObject(i).getString("code"), array.getJSONObject(i).getString("libelle"));
		}
		datas.setMessagesMap(messages);

		List<Budget> budgets = new ArrayList<Budget>();
		array = jso.getJSONArray("budgets");
		for (int i = 0; i < array.length(); i++) {
			Budget budget = new Budget();
			budget.setCode(array.getJSONObject(i).getString("code"));
			budget.setLibelle(array.getJSONObject(i).getString("libelle"));
			budgets.add(budget);
		}
		datas.setBudgets(budgets);

		List<Tendance> tendances = new ArrayList<Tendance>();
		array = jso.getJSONArray("tendances");
		for (int i = 0; i < array.length(); i++) {
			Tendance tendance = new Tendance();
			tendance.setCode(array.getJSONObject(i).getString("code"));
			tendance.setLibelle(array.getJSONObject(i).getString("libelle"));
			tendances.add(tendance);
		}
		datas.setTendances(tendances);

		// Kept in the order of the answer.
		LinkedHashMap<String, Produit> produits = new LinkedHashMap<String, Produit>();
		array = jso.getJSONArray("produits");
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			Produit produit = new Produit();
			// Id, name, trend, target and budget are required; shop id, shop name, price and
			// visual fall back to an empty string through optString.
			produit.setIdProduit(obj.getString("idProduit"));
			produit.setNomProduit(obj.getString("nomProduit"));
			produit.setIdBoutique(obj.optString("idBoutique"));
			produit.setNomBoutique(obj.optString("nomBoutique"));
			produit.setPrix(obj.optString("prix"));
			produit.setTendance(obj.getString("tendance"));
			produit.setVisuel(obj.optString("visuel"));
			produit.setCible(obj.getString("cible"));
			produit.setBudget(obj.getString("budget"));
			// Two products with the same id leave one entry: the later product's data, at the
			// position where that id first appeared.
			produits.put(produit.getIdProduit(), produit);
		}
		datas.setProduitsMap(produits);
		return datas;
	}
}
