/*
 * Turns one location JSON object into a PrivatepoiLocation that holds an address and two
 * coordinates. PrivatepoiEditResponseParser uses it for each entry of its locations array, and 0.0
 * is passed to getDouble for each coordinate.
 */
package fr.fendelio.android.v2.ws.parsers.privatepois;

import fr.fendelio.android.v2.datas.privatepois.PrivatepoiLocation;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

public class PrivatepoiLocationParser extends Parser<PrivatepoiLocation> {

	public PrivatepoiLocationParser(boolean hd) {
		super(hd);
	}

	@Override
	public PrivatepoiLocation parse(JSONObject jso) throws Exception {
		PrivatepoiLocation privatepoiLocation = new PrivatepoiLocation();
		privatepoiLocation.setAddress(getString(jso, "address", true));
		privatepoiLocation.setLatitude(getDouble(jso, "latitude", 0.0, true));
		privatepoiLocation.setLongitude(getDouble(jso, "longitude", 0.0, true));
		return privatepoiLocation;
	}
}
