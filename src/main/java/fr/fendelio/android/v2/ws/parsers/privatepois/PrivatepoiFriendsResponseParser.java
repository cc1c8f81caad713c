/*
 * Parses the top level of the friends response: PrivatepoiFriendListParser turns the
 * privatepoiFriendsList array into a list of friend groups, and each group then parses its own
 * friends. Every response is accepted as valid.
 */
package fr.fendelio.android.v2.ws.parsers.privatepois;

import fr.fendelio.android.v2.datas.privatepois.PrivatepoiFriendsResponse;
import fr.fendelio.android.v2.ws.parsers.NewParser;

import org.json.JSONObject;

public class PrivatepoiFriendsResponseParser extends NewParser<PrivatepoiFriendsResponse> {

	@Override
	public PrivatepoiFriendsResponse parse(JSONObject jso) {
		PrivatepoiFriendsResponse obj = new PrivatepoiFriendsResponse();
		obj.setLists(new PrivatepoiFriendListParser().getList(jso, "privatepoiFriendsList"));
		return obj;
	}

	@Override
	public boolean isValid(PrivatepoiFriendsResponse obj) {
		return true;
	}
}
