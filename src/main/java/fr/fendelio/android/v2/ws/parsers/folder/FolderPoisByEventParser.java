/*
 * Builds a FolderPoisByEvent for one event: its key, coordinates, texts, image, universe key and
 * screen labels, then the "pois" array mapped to FolderPoi entries. The event key, latitude,
 * longitude and the pois array use org.json getters, which throw JSONException when the key is
 * missing. getDouble also throws when the value is not numeric.
 */
package fr.fendelio.android.v2.ws.parsers.folder;

import fr.fendelio.android.v2.datas.folder.FolderPoisByEvent;
import fr.fendelio.android.v2.ws.parsers.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FolderPoisByEventParser extends Parser<FolderPoisByEvent> {

	public FolderPoisByEventParser(boolean imageHd) {
		super(imageHd);
	}

	@Override
	public FolderPoisByEvent parse(JSONObject jso) throws Exception {
		FolderPoisByEvent container = new FolderPoisByEvent();
		
		// The setter is named setEventkey with a lowercase k, while the JSON key is "eventKey".
		container.setEventkey(jso.getString("eventKey"));
		container.setLatitude(jso.getDouble("latitude"));
		container.setLongitude(jso.getDouble("longitude"));
		container.setTitle(getString(jso,"title", true));		
		container.setSubtitle(getString(jso,"subtitle", false));
		container.setUrlImage(getImage(jso, false));
		container.setDescription(getString(jso,"description", false));
		container.setUniversKey(getString(jso, "univers", true));
		
		container.setScreenLabel(getString(jso, "screenLabel", true));
		// The JSON keys and setter names differ here. "eventBlocLabel" feeds setEventBloclabel,
		// and "poiListLabel" feeds setPoiListBlocLabel.
		container.setEventBloclabel(getString(jso, "eventBlocLabel", true));
		container.setPoiListBlocLabel(getString(jso, "poiListLabel", false));
		
		List<FolderPoisByEvent.FolderPoi> pois = new ArrayList<FolderPoisByEvent.FolderPoi>();
		// The list is attached before the loop fills it. An exception inside the loop propagates
		// out of parse, and the container is never returned.
		container.setPois(pois);
		JSONArray jsoPois = jso.getJSONArray("pois");
		for (int i = 0; i < jsoPois.length(); i++) {
			JSONObject jsoPoi = jsoPois.getJSONObject(i);
			FolderPoisByEvent.FolderPoi fp = new FolderPoisByEvent.FolderPoi();
			
			// Distance is kept as the string found in the JSON and is not converted to a number.
			fp.setDistance(getString(jsoPoi, "distance", true));
			// The JSON key "actionFicheDetail" sets the fiche-detail flag of each POI.
			fp.setFicheDetailEnabled(getBoolean(jsoPoi, "actionFicheDetail", false, true));
			fp.setName(getString(jsoPoi, "name", false));
			fp.setUrlImage(getImage(jsoPoi, false));
			fp.setPoiKey(getString(jsoPoi, "poiKey", true));
			fp.setPubCampaignId(getString(jsoPoi, "pubCampaignId", false));
			
			pois.add(fp);
		}
		return container;
	}

}
