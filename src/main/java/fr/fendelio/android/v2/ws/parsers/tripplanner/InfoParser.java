/*
 * Reads trip summary info (distance, duration and the "tripMode" id) into an Info. It has no HD
 * constructor, so it uses the base class's no-argument constructor.
 */
package fr.fendelio.android.v2.ws.parsers.tripplanner;

import fr.fendelio.android.v2.datas.tripplanner.Info;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

public class InfoParser extends Parser<Info> {

	@Override
	public Info parse(JSONObject jso)
			throws Exception {
		Info info = new Info();
		
		info.setDistance(getString(jso, "distance", false));
		info.setDuration(getString(jso, "duration", false));
		info.setModeTPId(getString(jso, "tripMode", false));
		
		return info;
	}

	/**
	 * Valid only when a trip mode id was read.
	 */
	@Override
    protected boolean isValid(Info v) {
		return v.getModeTPId() != null;
	}
}
