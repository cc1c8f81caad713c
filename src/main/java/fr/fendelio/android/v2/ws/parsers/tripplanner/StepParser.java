/*
 * Parses one route step: distance, duration, start and end places, HTML instructions and polyline,
 * plus optional transit data.
 */
package fr.fendelio.android.v2.ws.parsers.tripplanner;

import fr.fendelio.android.v2.datas.tripplanner.Step;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

public class StepParser extends Parser<Step> {

	@Override
	public Step parse(JSONObject jso)
			throws Exception {
		Step step = new Step();
		
		step.setDistance(getString(jso, "distance", false));
		step.setDuration(getString(jso, "duration", false));
		step.setStartLocation(new PlaceParser().parseObject(jso, "startLocation", false));
		step.setEndLocation(new PlaceParser().parseObject(jso, "endLocation", false));
		step.setHtmlInstructions(getString(jso, "htmlInstructions", false));
		step.setPolyline(getString(jso, "polyline", false));
		// Both transport fields share one try block that swallows any exception. If
		// "transitDetails" or its "modeId" is missing, the step keeps the transport mode already
		// set and gets no transit id.
		try {
			step.setTransportMode(getString(jso, "transportMode", false));
			step.setTransportModeTransitId(jso.getJSONObject("transitDetails").getString("modeId"));
		} catch (Exception e) {
			// Do nothing
		}
		
		return step;
	}
}
