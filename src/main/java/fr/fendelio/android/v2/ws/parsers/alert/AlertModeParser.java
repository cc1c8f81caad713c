/*
 * Builds an AlertMode from one JSON object, copying five string fields through the base getString
 * helper. The chosen image key depends on the HD flag.
 */
package fr.fendelio.android.v2.ws.parsers.alert;

import fr.fendelio.android.v2.datas.alert.AlertMode;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

public class AlertModeParser extends Parser<AlertMode> {

	/**
	 * Kept locally so parse can pick the image key. With hd true it reads "imageFiltreHd",
	 * otherwise it reads "imageFiltre".
	 */
	private boolean hd;
	
	public AlertModeParser(boolean imageHd) {
		super(imageHd);
		hd = imageHd;
	}

	@Override
	public AlertMode parse(JSONObject jso) throws Exception {
		AlertMode alertMode = new AlertMode();
		alertMode.setAlertModeId(getString(jso, "alertModeId", true));
		alertMode.setImageFiltre(getString(jso, "imageFiltre"+(hd?"Hd":""), true));
		alertMode.setModeId(getString(jso, "modeId", false));
		alertMode.setName(getString(jso, "name", true));
		alertMode.setShortcut(getString(jso, "shortcut", true));
		return alertMode;
	}

}
