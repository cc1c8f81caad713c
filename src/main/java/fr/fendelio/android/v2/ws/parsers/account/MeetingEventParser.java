/*
 * Reads the "event" sub-object of a meeting into a MeetingEvent, or returns null when the key is
 * absent.
 */
package fr.fendelio.android.v2.ws.parsers.account;

import fr.fendelio.android.v2.datas.account.MeetingEvent;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

/**
 * Parses the optional "event" object of a meeting; returns null when absent.
 */
public class MeetingEventParser extends Parser<MeetingEvent> { 

	public MeetingEventParser(boolean imageHd) {
		super(imageHd);
	}

	/* (non-Javadoc)
	 * @see fr.fendelio.android.v2.ws.parsers.Parser#parse(org.json.JSONObject)
	 */
	@Override
	public MeetingEvent parse(JSONObject jso) throws Exception {
		// Takes the parent meeting object and looks up "event" itself.
		if (!jso.has("event"))
			return null;
		JSONObject jsonObject = jso.getJSONObject("event");
		MeetingEvent event = new MeetingEvent();
		// The key and title are read with the required flag, while the subtitle and description
		// are optional.
		event.setEventKey(getString(jsonObject, "eventKey", true));
		event.setTitle(getString(jsonObject, "title", true));
		event.setSubtitle(getString(jsonObject, "subtitle", false));
		event.setDescription(getString(jsonObject, "description", false));
		// This getImage overload takes no key name, unlike the "picture" lookups in the other
		// parsers.
		event.setImage(getImage(jsonObject, false));
		return event;
	}
}
