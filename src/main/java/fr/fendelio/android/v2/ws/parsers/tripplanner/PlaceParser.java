/*
 * Reads a place's address and lat/lon, with both coordinates defaulting to 0 when absent. Legs,
 * steps and trip planner info all use it.
 */
package fr.fendelio.android.v2.ws.parsers.tripplanner;

import fr.fendelio.android.v2.datas.tripplanner.Place;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

public class PlaceParser extends Parser<Place> {

	@Override
	public Place parse(JSONObject jso)
			throws Exception {
		Place place = new Place();
		
		place.setAddress(getString(jso, "address", false));
		place.setLat(getDouble(jso, "lat", 0, false));
		place.setLon(getDouble(jso, "lon", 0, false));
		
		return place;
	}
}
