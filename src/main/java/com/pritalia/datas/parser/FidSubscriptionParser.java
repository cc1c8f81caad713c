/*
 * Maps the response to a registration request onto a FidSubscriptionResponse, or returns null when
 * given null. The optional "error" string and each field of the optional "content" object are
 * copied only when their key is present, so absent fields are never passed to a setter.
 */
package com.pritalia.datas.parser;

import com.pritalia.datas.bean.FidSubscriptionResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse les informations de la reponse pour une inscription FID
 *
 */
public class FidSubscriptionParser extends Parser<FidSubscriptionResponse> {

	public FidSubscriptionParser () {
	}
	
	@Override
	public FidSubscriptionResponse parse(Object json) throws JSONException {

		FidSubscriptionResponse retour;

		// Aucune donnée
		if (json == null) {
			retour = null;
		}
		else {

			JSONObject jso = (JSONObject) json;
			retour = new FidSubscriptionResponse();

			//Param error
			if(jso.has("error")) {
				// Error and content are read independently, so one response can fill both.
				retour.setError(jso.getString("error"));
			}

			//Param content
			if(jso.has("content")) {
				JSONObject jsonContent = jso.getJSONObject("content");

				// getBoolean throws JSONException when the value is neither a boolean nor a
				// "true"/"false" string. That exception is not caught here and leaves parse.
				if(jsonContent.has("isSynchronized"))
					retour.setSynchronized(jsonContent.getBoolean("isSynchronized"));
				if(jsonContent.has("isActivated"))
					retour.setActivated(jsonContent.getBoolean("isActivated"));
				if(jsonContent.has("isPrinted"))
					retour.setPrinted(jsonContent.getBoolean("isPrinted"));
				if(jsonContent.has("centerId"))
					retour.setCenterID(jsonContent.getString("centerId"));
				if(jsonContent.has("gender"))
					retour.setGender(jsonContent.getString("gender"));
				if(jsonContent.has("birthDate"))
					retour.setBirthDate(jsonContent.getString("birthDate"));
				if(jsonContent.has("lastName"))
					retour.setLastName(jsonContent.getString("lastName"));
				if(jsonContent.has("firstName"))
					retour.setFirstName(jsonContent.getString("firstName"));
				if(jsonContent.has("email"))
					retour.setEmail(jsonContent.getString("email"));
				if(jsonContent.has("id"))
					retour.setIdentifiant(jsonContent.getString("id"));
			}
		}
		
		return retour;
	}
}
