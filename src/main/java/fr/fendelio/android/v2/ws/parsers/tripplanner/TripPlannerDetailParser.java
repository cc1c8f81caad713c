/*
 * Wraps the "routes" array into a TripPlannerDetail, parsing each route with a RouteParser that
 * carries this parser's HD flag.
 */
package fr.fendelio.android.v2.ws.parsers.tripplanner;

import fr.fendelio.android.v2.datas.tripplanner.TripPlannerDetail;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

public class TripPlannerDetailParser extends Parser<TripPlannerDetail> {
	
	/**
	 * The no-argument constructor defaults the HD flag to true.
	 */
	public TripPlannerDetailParser() {
		this(true);
	}
	
	public TripPlannerDetailParser(boolean isHD) {
		super(isHD);
	}

	@Override
	public TripPlannerDetail parse(JSONObject jso)
			throws Exception {
		TripPlannerDetail tripPlannerDetail = new TripPlannerDetail();
		
		tripPlannerDetail.setRoutes(new RouteParser(isHD()).getList(jso, "routes", false));
		
		return tripPlannerDetail;
	}
}
