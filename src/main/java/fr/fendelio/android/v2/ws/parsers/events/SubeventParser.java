/*
 * Builds a Subevent from JSON that either holds the fields directly or wraps them under
 * "subevent". In the wrapped case a fresh SubeventParser parses the inner object, and the "action"
 * sub-object goes to SubeventActionParser.
 */
package fr.fendelio.android.v2.ws.parsers.events;

import fr.fendelio.android.v2.datas.events.Subevent;
import fr.fendelio.android.v2.ws.parsers.NewParser;

import org.json.JSONObject;

public class SubeventParser extends NewParser<Subevent> {

	public SubeventParser(boolean imageHd) {
		super(imageHd);
	}

	@Override
	public Subevent parse(JSONObject jso) {
		Subevent obj = new Subevent();
		if(jso.has("subevent")){ // le subevent peut être encapsulé sous une clé "subevent"
			// The object created above is replaced by the inner result, so nothing set on it
			// survives. The inner object goes through this same method, so a further "subevent"
			// key would be unwrapped again.
			obj = new SubeventParser(isHD()).parseObject(jso, "subevent");
		} else {
			obj.setSubeventKey(getString(jso,"subeventKey"));
			obj.setTitle(getString(jso,"title"));
			obj.setProviderDataKey(getString(jso,"providerDataKey"));
	
			obj.setSubtitle(getString(jso,"subtitle"));
			obj.setDescription(getString(jso,"description"));
			obj.setUrlImage(getImage(jso,"image","imageHd"));

			// The action is parsed from the "action" key by its own parser, which shares this
			// parser's image flag.
			obj.setAction(new SubeventActionParser(isHD()).parseObject(jso, "action"));
		}
		return obj;
	}

	@Override
	public boolean isValid(Subevent obj) {
		return true;
	}
}
