/*
 * Builds an Action from a JSON object by reading its action key and its first publish tip text,
 * with the base parser created with a false flag.
 */
package fr.fendelio.android.v2.ws.parsers;

import fr.fendelio.android.v2.datas.city.Action;

import org.json.JSONObject;

public class ActionParser extends Parser<Action> {

	public ActionParser() {
		super(false);
	}

	@Override
	public Action parse(JSONObject jso) throws Exception {
		Action action = new Action();
		
		action.setActionKey(getString(jso,	"actionKey",		true));
		action.setPublishTipText1(getString(jso,	"publishTipText1",	false));
		
		return action;
	}

}
