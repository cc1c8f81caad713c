/*
 * Maps one POI event entry to a FolderPoiEvent. It reads two flags, event and POI keys, four text
 * lines, a campaign id, and an image URL drawn from the "image" and "imageHd" keys. isValid
 * returns true for every object.
 */
package fr.fendelio.android.v2.ws.parsers.folder;

import fr.fendelio.android.v2.datas.folder.FolderPoiEvent;
import fr.fendelio.android.v2.ws.parsers.NewParser;

import org.json.JSONObject;

public class FolderPoiEventParser extends NewParser<FolderPoiEvent> {

	public FolderPoiEventParser(boolean imageHd) {
		super(imageHd);
	}

	@Override
	public FolderPoiEvent parse(JSONObject jso) {
		FolderPoiEvent obj = new FolderPoiEvent();
		obj.setActionFicheDetail(getBoolean(jso,"actionFicheDetail"));
		obj.setHasPoiList(getBoolean(jso,"hasPoiList"));
		obj.setEventKey(getString(jso,"eventKey"));
		obj.setPoiKey(getString(jso,"poiKey"));
		obj.setText1(getString(jso,"text1"));
		obj.setText2(getString(jso,"text2"));
		obj.setText3(getString(jso,"text3"));
		obj.setText4(getString(jso,"text4"));
		obj.setPubCampaignId(getString(jso, "pubCampaignId"));
		// Both image key names are passed to the base helper, which decides which URL is stored.
		obj.setUrlImage(getImage(jso,"image","imageHd"));

		return obj;
	}

	@Override
	public boolean isValid(FolderPoiEvent obj) {
		return true;
	}
}
