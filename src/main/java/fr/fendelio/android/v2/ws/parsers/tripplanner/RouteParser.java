/*
 * Parses one route: mode id, distance, duration, departure and arrival times and the polyline as
 * strings. Its legs are parsed by a LegParser that inherits this parser's HD flag.
 */
package fr.fendelio.android.v2.ws.parsers.tripplanner;

import fr.fendelio.android.v2.datas.tripplanner.Route;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

public class RouteParser extends Parser<Route> {
	
	public RouteParser(boolean isHD) {
		super(isHD);
	}

	@Override
	public Route parse(JSONObject jso)
			throws Exception {
		Route route = new Route();
		
		route.setModeTPId(getString(jso, "modeTPId", false));
		route.setDistance(getString(jso, "distance", false));
		route.setDuration(getString(jso, "duration", false));
		route.setDepartureTime(getString(jso, "departureTime", false));
		route.setArrivalTime(getString(jso, "arrivalTime", false));
		route.setLegs(new LegParser(isHD()).getList(jso, "legs", false));
		route.setPolyline(getString(jso, "polyline", false));
		
		return route;
	}
}
