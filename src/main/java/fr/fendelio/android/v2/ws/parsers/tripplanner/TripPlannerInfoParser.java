/*
 * Collects trip planner input data: lists of candidate origins and destinations, the chosen origin
 * and destination, the infos list and a departure time.
 */
package fr.fendelio.android.v2.ws.parsers.tripplanner;

import fr.fendelio.android.v2.datas.tripplanner.TripPlannerInfo;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

public class TripPlannerInfoParser extends Parser<TripPlannerInfo> {

	@Override
	public TripPlannerInfo parse(JSONObject jso)
			throws Exception {
		TripPlannerInfo tripPlannerDetail = new TripPlannerInfo();
		
		tripPlannerDetail.setOrigins(new PlaceParser().getList(jso, "origins", false));
		tripPlannerDetail.setDestinations(new PlaceParser().getList(jso, "destinations", false));
		// Each field gets a fresh PlaceParser. The single "origin" and "destination" objects are
		// parsed separately from the "origins" and "destinations" arrays.
		tripPlannerDetail.setOrigin(new PlaceParser().parseObject(jso, "origin", false));
		tripPlannerDetail.setDestination(new PlaceParser().parseObject(jso, "destination", false));
		tripPlannerDetail.setInfos(new InfoParser().getList(jso, "infos", false));
		tripPlannerDetail.setDepartureTime(getString(jso, "departureTime", false));
		
		return tripPlannerDetail;
	}
}
