/*
 * Extracts the optional pubEvent object of a response into a PubEvent made of a distance string
 * and a poiKey, and returns null when that key is absent.
 */
package fr.fendelio.android.v2.ws.parsers.pub;

import fr.fendelio.android.v2.datas.pub.PubEvent;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

public class PubEventParser extends Parser<PubEvent> {

	@Override
	public PubEvent parse(JSONObject jso) throws Exception {
		
		PubEvent event = null;
		if (!jso.has("pubEvent")) {
			return event;
		}
		JSONObject jsonObject = jso.getJSONObject("pubEvent");
		
		String distance = getString(jsonObject, "distance", true);
		String poiKey = getString(jsonObject, "poiKey", true);
		
		event = new PubEvent(distance, poiKey);
		
		return event;
	}

}
