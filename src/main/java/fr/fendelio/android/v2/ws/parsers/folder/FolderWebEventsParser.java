/*
 * Reads one page of web events for a folder item: the item key, the page numbers, and the "events"
 * array mapped to FolderWebEvent objects. The item key, page number and events array use throwing
 * org.json getters, while the next-page fields use optInt.
 */
package fr.fendelio.android.v2.ws.parsers.folder;

import fr.fendelio.android.v2.datas.folder.FolderWebEvents;
import fr.fendelio.android.v2.ws.parsers.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FolderWebEventsParser extends Parser<FolderWebEvents> {
	
	public FolderWebEventsParser(boolean imageHd)  {
		super(imageHd);
	}

	@Override
	public FolderWebEvents parse(JSONObject jso) throws Exception {
		FolderWebEvents container = new FolderWebEvents();
		
		container.setItemKey(jso.getString("itemKey"));
		container.setCurrentPageNumber(jso.getInt("pageNumber"));
		// optInt returns -1 when the key is missing or not numeric. A response without
		// "nextPageNumber" and "nextPageEventNumber" therefore gets -1 in both fields.
		container.setNextPageNumber(jso.optInt("nextPageNumber",-1));
		container.setNextPageElementCount(jso.optInt("nextPageEventNumber",-1));
		
		List<FolderWebEvents.FolderWebEvent> events = new ArrayList<FolderWebEvents.FolderWebEvent>();
		container.setEvents(events);
		JSONArray jsoEvents = jso.getJSONArray("events");
		for (int i = 0; i < jsoEvents.length(); i++) {
			JSONObject jsoEvt = jsoEvents.getJSONObject(i);
			FolderWebEvents.FolderWebEvent fEvt = new FolderWebEvents.FolderWebEvent();
			
			fEvt.setEventKey(getString(jsoEvt, "eventKey", false));
			fEvt.setPoiKey(getString(jsoEvt, "poiKey", false));
			fEvt.setTitle(getString(jsoEvt, "title", true));
			fEvt.setSubtitle(getString(jsoEvt, "subtitle", false));
			// getImage receives true here, whereas the other folder parsers shown pass false.
			fEvt.setUrlImage(getImage(jsoEvt, true));
			fEvt.setUrlAction(getString(jsoEvt, "actionUrl", true));
			fEvt.setAddress(getString(jsoEvt, "address", false));
			
			fEvt.setCategoryKey(getString(jsoEvt, "categoryKey", false));
			fEvt.setDescription(getString(jsoEvt, "description", false));
			// The has check gives false when "actionFicheDetail" is absent. When the key is
			// present, getBoolean reads its value with true as the last argument.
			fEvt.setFicheDetailEnabled(jsoEvt.has("actionFicheDetail") ? getBoolean(jsoEvt, "actionFicheDetail", false, true) : false);
			
			events.add(fEvt);
		}
		
		return container;
	}

}
