/*
 * Builds a transport mode from JSON. Its id comes from the "shortcut" field, along with a name and
 * a banner image read from "imagesBandeau".
 */
package fr.fendelio.android.v2.ws.parsers.tripplanner;

import fr.fendelio.android.v2.datas.tripplanner.ModeTP;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

public class ModeTPParser extends Parser<ModeTP> {

	public ModeTPParser(boolean isHD) {
		super(isHD);
	}
	
	@Override
	public ModeTP parse(JSONObject jso)
			throws Exception {
		ModeTP modeTP = new ModeTP();
		
		modeTP.setModeTPID(getString(jso, "shortcut", false));
		modeTP.setName(getString(jso, "name", false));
		modeTP.setImageBandeau(getImage(jso, "imagesBandeau", false));
		
		return modeTP;
	}
}
