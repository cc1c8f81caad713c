/*
 * Turns a JSON object holding an "offres" array into an array of Offre, one per element and in the
 * same order, each with type 0 and filled from its title, optional shop, two images and two
 * descriptions. Fields read with optString come out as empty strings, not null, when their key is
 * absent.
 */
package com.pritalia.datas.parser;

import com.pritalia.Logger;
import com.pritalia.datas.bean.Offre;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse un JSON de type 4
 *
 */
public class JSON4Parser extends Parser<Offre[]> {
	
	private static Logger logger = Logger.getLogger(JSON4Parser.class);
	
	@Override
	public Offre[] parse(Object obj) throws JSONException {
		Offre[] menus = null;
		try {
			
			JSONObject jso = (JSONObject)obj;
			
			JSONArray services = jso.getJSONArray("offres");
			
			menus = new Offre[services.length()];
			
			for (int i = 0; i < services.length(); i++) {
				
				JSONObject jo = services.getJSONObject(i);
				
				final Offre offre = new Offre();
				
				// Type
				offre.setType(0);
				// Libellé
				offre.setLibelle(jo.optString("titre"));
				// Magasin
				try {
					// A missing or non-object "boutique" throws here and is caught just below, so
					// the offer keeps no shop data but is still stored.
					JSONObject boutique = jo.getJSONObject("boutique");
					if (boutique != null) {
						// Id magasin
						offre.setIdMagasin(boutique.optString("id"));
						// Libellé magasin
						offre.setLibelleMagasin(boutique.optString("libelle"));						
					}
				} catch (JSONException e) {
					System.out.println("boutique not found");
				}
				// Image miniature
				offre.setImageMiniature(jo.optString("visuelMiniature"));
				// Image large
				offre.setImageLarge(jo.optString("visuelLarge"));
				// Description courte
				offre.setDescriptionCourte(jo.optString("description"));
				// Description longue
				offre.setDescriptionLongue(jo.optString("descriptionLongue"));
				
				menus[i] = offre;
			}
			
		} catch (JSONException e) {
			logger.e("Erreur lors de la lecture du json des offres ponctuelles", e);
			// Any JSONException, such as a missing "offres" key or a non-object element, drops the
			// whole array, including offers already built, and null is returned.
			menus = null;
		}
		
		return menus;
	}
}
