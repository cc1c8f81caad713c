/*
 * Reads the alert identifier string from the "alertId" key of a response object, passing the
 * image-quality flag on to the base parser.
 */
package fr.fendelio.android.v2.ws.parsers.alert;

import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

public class AlertIdParser extends Parser<String> {

	public AlertIdParser(boolean imageHd) {
		super(imageHd);
	}

	@Override
	public String parse(JSONObject jso) throws Exception {
		return getString(jso, "alertId", true);
	}

}
