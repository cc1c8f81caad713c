/*
 * Reads one page of POI events for a folder item. It takes the item key, the current and next page
 * numbers, the element count of the next page, and the "poiEvents" list parsed by
 * FolderPoiEventParser.
 */
package fr.fendelio.android.v2.ws.parsers.folder;

import fr.fendelio.android.v2.datas.folder.FolderPoiEvents;
import fr.fendelio.android.v2.ws.parsers.NewParser;

import org.json.JSONObject;

public class FolderPoiEventsParser extends NewParser<FolderPoiEvents> {

	public FolderPoiEventsParser(boolean imageHd) {
		super(imageHd);
	}

	@Override
	public FolderPoiEvents parse(JSONObject jso) {
		FolderPoiEvents obj = new FolderPoiEvents();
		obj.setItemKey(getString(jso,"itemKey"));
		obj.setCurrentPageNumber(getInt(jso,"pageNumber"));
		obj.setNextPageNumber(getInt(jso,"nextPageNumber",-1));
		// The count is read from the JSON key "nextPageEventNumber" and stored as the next page
		// element count.
		obj.setNextPageElementCount(getInt(jso,"nextPageEventNumber",-1));
		obj.setFolderPoiEvents(new FolderPoiEventParser(isHD()).getList(jso,"poiEvents"));
		return obj;
	}

	@Override
	public boolean isValid(FolderPoiEvents obj) {
		return true;
	}
}
