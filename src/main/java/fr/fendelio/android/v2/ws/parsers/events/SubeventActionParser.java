/*
 * Maps a subevent action object to a SubeventAction holding its "text1" and "url" strings. isValid
 * returns true for every object.
 */
package fr.fendelio.android.v2.ws.parsers.events;

import fr.fendelio.android.v2.datas.events.SubeventAction;
import fr.fendelio.android.v2.ws.parsers.NewParser;

import org.json.JSONObject;

public class SubeventActionParser extends NewParser<SubeventAction> {

	public SubeventActionParser(boolean imageHd) {
		super(imageHd);
	}

	@Override
	public SubeventAction parse(JSONObject jso) {
		SubeventAction obj = new SubeventAction();
		obj.setText1(getString(jso,"text1"));
		obj.setUrl(getString(jso,"url"));
		return obj;
	}

	@Override
	public boolean isValid(SubeventAction obj) {
		return true;
	}
}
