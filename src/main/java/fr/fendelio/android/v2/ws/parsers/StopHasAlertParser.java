package fr.fendelio.android.v2.ws.parsers;

import org.json.JSONObject;

/**
 * <pre class="core">
 * Parser pour la présence d'alertes sur un arrêt
 * 
 * <h1>Spécifications</h1>
 * 
 * Le parser renvoie la valeur du champ "hasAlerts" présent dans le service
 * </pre>
 */
public class StopHasAlertParser extends Parser<Boolean> {

	public StopHasAlertParser(boolean imageHd) {
		super(imageHd);
	}

	@Override
	public Boolean parse(JSONObject jso) throws Exception {
		// A missing "hasAlerts" key yields false instead of an error, so absence means no alerts.
		return jso.has("hasAlerts") ? Boolean.valueOf(getBoolean(jso, "hasAlerts", false, false)) : Boolean.valueOf(false);
	}

}
