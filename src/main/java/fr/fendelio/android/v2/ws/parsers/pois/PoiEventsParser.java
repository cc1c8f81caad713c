/*
 * Turns the event list of one POI into an Events object. The top-level poiKey and
 * actionFicheDetail flag are read first. The eventsList block then supplies an expiration date and
 * an events array, whose elements become Event objects tagged with that poiKey. An event may carry
 * a route Polyline from its outline block, and a single event lacking both main texts makes the
 * whole parse throw.
 */
package fr.fendelio.android.v2.ws.parsers.pois;

import fr.fendelio.android.v2.datas.events.Event;
import fr.fendelio.android.v2.datas.events.Events;
import fr.fendelio.android.v2.datas.lines.Polyline;
import fr.fendelio.android.v2.ws.parsers.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoiEventsParser extends Parser<Events> {

	public PoiEventsParser(boolean avecImagesHD) {
		super(avecImagesHD);
	}

	@Override
	public Events parse(JSONObject jso) throws Exception {
		Events retour = new Events();
		List<Event> eventsList = new ArrayList<Event>();
		retour.setEvents(eventsList);

		String poiKey = getString(jso, "poiKey", true);

		retour.setActionFicheDetail(getBoolean(jso, "actionFicheDetail", false, true));

		JSONObject jso2 = jso.getJSONObject("eventsList");
		retour.setExpiration(getDateField(jso2, "expiration", true));

		JSONArray jsa2 = jso2.getJSONArray("events");

		for (int i = 0; i < jsa2.length(); i++) {
			JSONObject jso3 = jsa2.getJSONObject(i);
			Event event = new Event();
			event.setPoiKey(poiKey);
			event.setEventKey(getString(jso3, "eventKey", true));
			event.setUrlImage(getImage(jso3, false));
			event.setText11(getString(jso3, "text11", false));
			event.setText12(getString(jso3, "text12", false));
			String texte21 = getString(jso3, "text21", false);
			String text22;
			// text22 is only read when text21 is present; with text21 null, text22 stays null even
			// if the JSON holds it.
			if (texte21 == null) {
				text22 = null;
			} else {
				text22 = getString(jso3, "text22", false);
			}
			event.setText21(texte21);
			event.setText22(text22);

			// Parcours
			if (jso3.has("outline")) {
				JSONObject jso4 = jso3.getJSONObject("outline");

				String color = getString(jso4, "color", false);
				String polyline = getString(jso4, "polyline", false);

				// A route needs both the colour and the encoded polyline; if either is null, the
				// event keeps no route.
				if (color != null && polyline != null) {
					event.setParcours(new Polyline(polyline, color));
				}
			}

			if (event.getText11() == null && event.getText21() == null) {
				throw new Exception("PoiEvents : Ni texte 1.1 ni texte 2.1 ...");
			}

			eventsList.add(event);
		}

		return retour;
	}

}
