/*
 * Returns the "result" text, or "erreur_message" when StringUtils.isEmpty judges the result empty.
 * optString makes either one fall back to an empty string when the key is absent.
 */
package com.pritalia.datas.parser;

import com.pritalia.ui.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse les informations l'appel json 2.3
 *
 */
public class JSON23Parser extends Parser<String> {

	@Override
	public String parse(Object obj) throws JSONException {
		JSONObject jso = (JSONObject) obj;

		String res = jso.optString("result");
		
		if (StringUtils.isEmpty(res)) {
			res = jso.optString("erreur_message");
		}

		return res;
	}
}
