/*
 * Returns a GeolocBean only when the expected nested object key is present, filled with that
 * object's pdbNameAndroid value. Otherwise it returns null.
 */
package com.pritalia.datas.parser;

import com.pritalia.datas.bean.GeolocBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse les informations de localisation
 *
 */
public class GeolocParser extends Parser<GeolocBean> {

	@Override
	public GeolocBean parse(Object obj) throws JSONException {

		GeolocBean geolocBean = null;

		JSONObject jso = (JSONObject) obj;

		if (jso.has("polestar")) {
			geolocBean = new GeolocBean();

			try {
				// If the nested value is not an object, the exception is swallowed and a bean
				// without that value is still returned.
				geolocBean.setPolestarPDB(getString(jso.getJSONObject("polestar"), "pdbNameAndroid", false, null));
			}
			catch (JSONException e) {
			}
		}

		return geolocBean;
	}
}
