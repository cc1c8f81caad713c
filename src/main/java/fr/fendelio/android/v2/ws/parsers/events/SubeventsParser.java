/*
 * Reads one page of a subevent category. It takes the category key and name, the "subevents" list
 * parsed entry by entry by SubeventParser, and the paging numbers.
 */
package fr.fendelio.android.v2.ws.parsers.events;

import fr.fendelio.android.v2.datas.events.Subevents;
import fr.fendelio.android.v2.ws.parsers.NewParser;

import org.json.JSONObject;

public class SubeventsParser extends NewParser<Subevents> {

	public SubeventsParser(boolean imageHd) {
		super(imageHd);
	}

	@Override
	public Subevents parse(JSONObject jso) {
		Subevents obj = new Subevents();
		obj.setCategoryKey(getString(jso,"categoryKey"));
		obj.setName(getString(jso,"name"));
		obj.setSubeventList(new SubeventParser(isHD()).getList(jso, "subevents"));
		obj.setCurrentPageNumber(getInt(jso,"pageNumber"));
		// The two next-page reads pass -1 as a third argument, unlike "pageNumber". This matches
		// FolderWebEventsParser, where optInt returns -1 for the same keys when they are missing.
		obj.setNextPageNumber(getInt(jso,"nextPageNumber",-1));
		obj.setNextPageSubeventNumber(getInt(jso,"nextPageSubeventNumber",-1));

		return obj;
	}

	@Override
	public boolean isValid(Subevents obj) {
		return true;
	}
}
