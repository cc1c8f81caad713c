/*
 * Builds one titled group of friends from the header string and the friendsList array, and each
 * entry of that array is parsed by PrivatepoiFriendParser. isValid accepts every list, with or
 * without a header.
 */
package fr.fendelio.android.v2.ws.parsers.privatepois;

import fr.fendelio.android.v2.datas.privatepois.PrivatepoiFriendList;
import fr.fendelio.android.v2.ws.parsers.NewParser;

import org.json.JSONObject;

public class PrivatepoiFriendListParser extends NewParser<PrivatepoiFriendList> {

	@Override
	public PrivatepoiFriendList parse(JSONObject jso) {
		PrivatepoiFriendList obj = new PrivatepoiFriendList();
		obj.setHeader(getString(jso, "header"));
		obj.setList(new PrivatepoiFriendParser().getList(jso, "friendsList"));
		return obj;
	}

	@Override
	public boolean isValid(PrivatepoiFriendList obj) {
		return true;
	}
}
