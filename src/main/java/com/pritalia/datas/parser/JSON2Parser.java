/*
 * Fills a UserFid with name, title, card number, email, points and card image URLs. If any read
 * throws JSONException, the error code and message are read instead, and fields set before the
 * failure stay on the returned object.
 */
package com.pritalia.datas.parser;

import com.pritalia.datas.UserFid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse les informations JSON2
 *
 */
public class JSON2Parser extends Parser<UserFid> {

	@Override
	public UserFid parse(Object obj) throws JSONException {
		UserFid retour = new UserFid();
		JSONObject jso = (JSONObject) obj;
		try {
			retour.setNom(getString(jso, "nom", true, null));
			retour.setPrenom(getString(jso, "prenom", true, null));
			retour.setCivilite(getString(jso, "civilite", true, null));
			retour.setCardNumber(getString(jso, "numeroCarte", true, null));
			retour.setEmail(getString(jso, "email", true, null));
			retour.setNbPoints(getInt(jso, "nb_points", false, 0));
			retour.setUrlCarteVerso(getString(jso, "verso", true, null));
			// The recto URL is read twice so that setUrlCarteRecto is only called when the value
			// is non-null.
			if(getString(jso, "recto", false, null) != null) {
				retour.setUrlCarteRecto(getString(jso, "recto", false, null));
			}
			retour.setUrlCodeBarres(getString(jso, "urlCodeBarres", false, null));
		}
		catch (JSONException e) {
			retour.setErreurCode(getInt(jso, "erreur_code", true, 0));
			retour.setErreurMessage(getString(jso, "erreur_message", true, null));
		}

		return retour;
	}
}
