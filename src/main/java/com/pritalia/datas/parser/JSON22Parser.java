/*
 * Turns the "services" array into an Offre array, one per entry in the same order, each with type
 * 1. Text fields are read with optString, so absent keys give empty strings and nouveaute gives
 * false. Any JSONException, such as a missing "services" array or a non-object entry, is logged
 * and makes the whole result null rather than a partial array.
 */
package com.pritalia.datas.parser;

import com.pritalia.Logger;
import com.pritalia.datas.bean.Offre;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse les informations l'appel json 2.2
 *
 */
public class JSON22Parser extends Parser<Offre[]> {

	private static Logger logger = Logger.getLogger(JSON22Parser.class);

	@Override
	public Offre[] parse(Object obj) throws JSONException {
		Offre[] offres;

		try {

			JSONObject jso = (JSONObject) obj;
			JSONArray services = jso.getJSONArray("services");

			offres = new Offre[services.length()];

			for (int i = 0; i < services.length(); i++) {
				JSONObject jo = services.getJSONObject(i);
				Offre offre = new Offre();

				offre.setType(1);
				offre.setLibelle(jo.optString("libelle"));
				offre.setDescriptionCourte(jo.optString("descriptionCourte"));
				offre.setLibelleMagasin(jo.optString("descriptionCourte"));
				offre.setDescriptionLongue(jo.optString("descriptionLongue"));
				offre.setNouveaute(jo.optBoolean("nouveaute"));
				offre.setImagePrincipale(jo.optString("imagePrincipale"));

				offres[i] = offre;
			}

		}
		catch (JSONException e) {
			logger.e("Erreur lors de l'appel du json 22 ", e);
			offres = null;
		}

		return offres;
	}
}
