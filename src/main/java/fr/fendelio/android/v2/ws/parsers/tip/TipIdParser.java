/*
 * Extracts the "tipId" string from a tip response. The parsed value is that string alone, not an
 * object.
 */
package fr.fendelio.android.v2.ws.parsers.tip;

import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

public class TipIdParser extends Parser<String> {

    public TipIdParser(boolean isHD) {
        super(isHD);
    }

	@Override
	public String parse(JSONObject jso)
			throws Exception {
		return getString(jso, "tipId", true);
	}

}
