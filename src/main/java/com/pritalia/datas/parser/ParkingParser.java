/*
 * Maps a top-level JSON array of parking zones to Parking beans holding the zone name and the free
 * and occupied counts as strings; null input gives null.
 */
package com.pritalia.datas.parser;

import com.pritalia.datas.bean.Parking;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkingParser extends Parser<List<Parking>> {
	
	@Override
	public List<Parking> parse(Object json) throws JSONException {
		ArrayList<Parking> parkings = new ArrayList<Parking>();
		if (json == null) {
			parkings = null;
		} else {
			JSONArray array = (JSONArray)json;
			for (int i = 0; i < array.length(); i++) {
				Parking parking = new Parking();
				JSONObject obj = array.getJSONObject(i);
				
				// These strict getters throw on a missing key in any element, which ends parse
				// with no partial list.
				parking.setZoneName(obj.getString("zone"));
				parking.setNbFree(obj.getString("nb_free"));
				parking.setNbTaken(obj.getString("nb_occ"));
				parkings.add(parking);
			}
		}
		return parkings;
	}

}
