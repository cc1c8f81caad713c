/*
 * Parses the detail of one point of interest into a CityPoiDetail. The key, city, address,
 * coordinates, category keys, image and optional tips are read first, then each element of
 * eventsDetailList.events becomes an EventDetail. Each event copies the POI key and name already
 * stored on the result, so those must be set before the loop. Nested tip lists at both levels are
 * handed to TipListParser with the same HD flag.
 */
package fr.fendelio.android.v2.ws.parsers.pois;

import fr.fendelio.android.v2.datas.city.CityPoiDetail;
import fr.fendelio.android.v2.ws.parsers.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoiEventsDetailParser extends Parser<CityPoiDetail> {

	/**
	 * Held so that each nested TipListParser can be created with the same HD choice given to this
	 * parser.
	 */
	private final boolean imageHd;

	public PoiEventsDetailParser(boolean imageHd) {
		super(imageHd);
		this.imageHd = imageHd;
	}

	@Override
	public CityPoiDetail parse(JSONObject jso) throws Exception {
		CityPoiDetail retour = new CityPoiDetail();
		retour.setPoiKey(getString(jso, "poiKey", true));
		retour.setCityCode(getString(jso, "cityId", true));
		// Each "<sep>" marker in the address becomes a space; for example, "a<sep>b" gives "a b".
		retour.setAddress(getString(jso, "address", true).replaceAll("<sep>", " "));
		retour.setLongitude(getDouble(jso, "longitude", 0.0, true));
		retour.setLatitude(getDouble(jso, "latitude", 0.0, true));
		retour.setUnivers(getString(jso, "univers", true));

		retour.setName(getString(jso, "name", false));

		if (jso.has("tipsList")) {
			retour.setTipList(new TipListParser(imageHd).parse(jso.getJSONObject("tipsList")));
		}

		if (jso.has("categoryKeyList")) {
			JSONArray jsa = jso.getJSONArray("categoryKeyList");
			// An empty categoryKeyList leaves the category keys unset instead of setting an empty
			// list.
			if (jsa.length() > 0) {
				List<String> keys = new ArrayList<String>();
				for (int i = 0; i < jsa.length(); i++) {
					keys.add(jsa.getString(i));
				}
				retour.setCategoryKeyList(keys);
			}
		}

		retour.setUrlImage(getImage(jso, false));

		// Unlike the optional blocks above, eventsDetailList and its events array are read with
		// plain getters, so their absence throws JSONException.
		JSONObject jso2 = jso.getJSONObject("eventsDetailList");

		ArrayList<CityPoiDetail.EventDetail> eventsDetails = new ArrayList<CityPoiDetail.EventDetail>();

		JSONArray jsa2 = jso2.getJSONArray("events");
		for (int i = 0; i < jsa2.length(); i++) {
			JSONObject jso3 = jsa2.getJSONObject(i);

			CityPoiDetail.EventDetail detail = new CityPoiDetail.EventDetail();

			detail.setDescription(getString(jso3, "description", false));
			detail.setHasSubEvents(getBoolean(jso3, "hasSubevents", false, false));
			detail.setFacebookActionEnabled(getBoolean(jso3, "faceBook", false, true));
			detail.setMeetupActionEnabled(getBoolean(jso3, "RDV", false, true));
			detail.setUrlImage(getImage(jso3, false));
			detail.setTitle(getString(jso3, "title", true));
			detail.setCategoryKey(getString(jso3, "categoryKey", false));
			detail.setSubtitle(getString(jso3, "subtitle", false));
			detail.setEventKey(getString(jso3, "eventKey", true));
			// The event takes the POI key from the result, which was set at the start of this
			// method.
			detail.setPoiKey(retour.getPoiKey());
			// Action
			if (jso3.has("action")) {
				JSONObject jso4 = jso3.getJSONObject("action");

				CityPoiDetail.EventDetail.EventDetailAction action = new CityPoiDetail.EventDetail.EventDetailAction();
				action.setText1(getString(jso4, "text1", false));
				action.setText2(getString(jso4, "text2", false));
				action.setHighlighted(getBoolean(jso4, "highlighted", false, false));
				action.setUrl(getString(jso4, "url", false));
				action.setUrlImage(getImage(jso4, false));

				detail.setAction(action);
			}
			// TipList
			if (jso3.has("tipList")) {
				detail.setTipList(new TipListParser(imageHd).parse(jso3.getJSONObject("tipList")));
			}
			detail.setPoiTitle(retour.getName());

			eventsDetails.add(detail);
		}

		retour.setEventsDetails(eventsDetails);
		retour.setProviderKey(getString(jso, "providerDataKey", true));

		retour.setUnivers(getString(jso, "univers", false));
		return retour;
	}
}
