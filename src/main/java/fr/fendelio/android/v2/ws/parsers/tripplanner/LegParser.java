/*
 * Parses one route leg: distance and duration strings, start and end places, its steps and its
 * break points, each handed to the matching parser.
 */
package fr.fendelio.android.v2.ws.parsers.tripplanner;

import fr.fendelio.android.v2.datas.tripplanner.Leg;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

public class LegParser extends Parser<Leg> {
	
	public LegParser(boolean isHD) {
		super(isHD);
	}

	@Override
	public Leg parse(JSONObject jso)
			throws Exception {
		Leg leg = new Leg();
		
		leg.setDistance(getString(jso, "distance", false));
		leg.setDuration(getString(jso, "duration", false));
		leg.setStartLocation(new PlaceParser().parseObject(jso, "startLocation", false));
		leg.setEndLocation(new PlaceParser().parseObject(jso, "endLocation", false));
		leg.setSteps(new StepParser().getList(jso, "steps", false));
		// Only BreakPointParser receives the HD flag; PlaceParser and StepParser are built without
		// one.
		leg.setBreakPoints(new BreakPointParser(isHD()).getList(jso, "breakPoints", false));
		
		return leg;
	}
}
