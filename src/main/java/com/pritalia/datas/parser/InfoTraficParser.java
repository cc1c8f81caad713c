/*
 * Builds one traffic zone per entry of the "zones" array, in array order, each with its name and
 * image URL. Both fields are read with getString, so an entry lacking either one fails the whole
 * parse with JSONException rather than skipping that zone.
 */
package com.pritalia.datas.parser;

import com.pritalia.datas.bean.InfoTraficZone;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse les zones de l'info trafic : {"zones":[{"name", "imageURL"}]}.
 */
public class InfoTraficParser extends Parser<List<InfoTraficZone>> {

	@Override
	public List<InfoTraficZone> parse(Object json) throws JSONException {
		List<InfoTraficZone> zones = new ArrayList<InfoTraficZone>();
		JSONArray array = ((JSONObject) json).getJSONArray("zones");
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			InfoTraficZone zone = new InfoTraficZone();
			zone.setName(obj.getString("name"));
			zone.setImageURL(obj.getString("imageURL"));
			zones.add(zone);
		}
		return zones;
	}
}
