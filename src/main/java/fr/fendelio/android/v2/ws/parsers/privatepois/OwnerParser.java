/*
 * Builds an Owner that holds only the userKey read from the JSON object; isValid accepts every
 * result, so no owner is rejected after parsing.
 */
package fr.fendelio.android.v2.ws.parsers.privatepois;

import fr.fendelio.android.v2.datas.privatepois.Owner;
import fr.fendelio.android.v2.ws.parsers.NewParser;

import org.json.JSONObject;

public class OwnerParser extends NewParser<Owner> {

	@Override
	public Owner parse(JSONObject jso) {
		Owner obj = new Owner();
		obj.setUserKey(getString(jso, "userKey"));
		return obj;
	}

	@Override
	public boolean isValid(Owner part) {
		return true;
	}




}
