/*
 * Builds a Me from a nested "me" object when one exists, or else from the given object itself.
 * isValid accepts the result only when first name, last name and user key are all non-null, so a
 * missing picture does not make it invalid.
 */
package fr.fendelio.android.v2.ws.parsers.account;

import fr.fendelio.android.v2.datas.account.Me;
import fr.fendelio.android.v2.ws.parsers.NewParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "me" object, or the given object itself when it has no "me" key.
 */
public class MeParser extends NewParser<Me> {

	public MeParser(boolean imageHd) {
		super(imageHd);
	}

	@Override
	public Me parse(JSONObject jso) {
		// If "me" exists but is not an object, the exception is printed and parsing goes on with
		// the outer object.
		if (jso.has("me")){
			try {
				jso = jso.getJSONObject("me");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		final Me obj = new Me();
		obj.setFirstName(getString(jso, "firstName"));
		obj.setLastName(getString(jso, "lastName"));
		obj.setUrlImage(getString(jso,  "picture"));
		obj.setUserKey(getString(jso,  "userKey"));
		return obj;
	}

	@Override
	public boolean isValid(Me obj) {
		if (obj.getFirstName()!=null && obj.getLastName()!=null &&
				obj.getUserKey()!=null)
			return true;
		return false;
	}

}
