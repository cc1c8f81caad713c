/*
 * Builds a ClosestPoiList from one JSON response. Each element of the optional poiEvents array
 * becomes a ClosestCityPoi, and the POIs keep their array order. The same top-level object is then
 * handed to PubEventParser to fill the pubEvent. A missing or empty poiEvents still produces a
 * result with no POIs plus the pub event.
 */
package fr.fendelio.android.v2.ws.parsers.pois;

import fr.fendelio.android.v2.datas.city.ClosestCityPoi;
import fr.fendelio.android.v2.datas.city.ClosestPoiList;
import fr.fendelio.android.v2.ws.parsers.Parser;
import fr.fendelio.android.v2.ws.parsers.pub.PubEventParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClosestCityPoiParser extends Parser<ClosestPoiList> {

	/**
	 * The no-argument form passes false to the base constructor, the same as new
	 * ClosestCityPoiParser(false).
	 */
	public ClosestCityPoiParser() {
		super(false);
	}

	public ClosestCityPoiParser(boolean hd) {
		super(hd);
	}

	@Override
	public ClosestPoiList parse(JSONObject jso) throws Exception {
		List<ClosestCityPoi> retour = new ArrayList<ClosestCityPoi>();
		if (jso.has("poiEvents")) {
			JSONArray jsa = jso.getJSONArray("poiEvents");
			if (jsa.length() > 0) {
				for (int sq = 0; sq < jsa.length(); sq++) {
					JSONObject jso2 = jsa.getJSONObject(sq);
					ClosestCityPoi poi = new ClosestCityPoi();
					poi.setPoiKey(getString(jso2, "poiKey", true));
					poi.setEventKey(getString(jso2, "eventKey", true));
					poi.setUrlImage(getImage(jso2, false));
					poi.setText1(getString(jso2, "text1", false));
					poi.setText2(getString(jso2, "text2", false));
					poi.setText3(getString(jso2, "text3", false));
					poi.setText4(getString(jso2, "text4", false));
					poi.setLatitude(getDouble(jso2, "latitude", 0.0, false));
					poi.setLongitude(getDouble(jso2, "longitude", 0.0, false));
					// The proposedBy block is optional; without it the proposer image and label
					// are never set on the POI.
					if (jso2.has("proposedBy")) {
						JSONObject jso3 = jso2.getJSONObject("proposedBy");

						poi.setProposedByImageUrl(getImage(jso3, false));

						poi.setProposedByLabel(getString(jso3, "label", false));
					}

					retour.add(poi);
				}
			}
		}
		ClosestPoiList closestList = new ClosestPoiList();
		
		closestList.setPois(retour);
		
		// pubEvent
		closestList.setPubEvent(new PubEventParser().parse(jso));
		
		return closestList;
	}

}
