/*
 * Reads a friend's userKey and access status from JSON, and isValid accepts every friend it
 * parses.
 */
package fr.fendelio.android.v2.ws.parsers.privatepois;

import fr.fendelio.android.v2.datas.account.User;
import fr.fendelio.android.v2.datas.privatepois.PrivatepoiFriend;
import fr.fendelio.android.v2.ws.parsers.NewParser;

import org.json.JSONObject;

public class PrivatepoiFriendParser extends NewParser<PrivatepoiFriend> {

	@Override
	public PrivatepoiFriend parse(JSONObject jso) {
		PrivatepoiFriend obj = new PrivatepoiFriend();
		obj.setUserKey(getString(jso, "userKey"));
        // The accessStatus text is upper-cased so it can match a User.Status constant; any
        // exception here, such as one from an unknown name, makes the catch store Status.NULL
        // instead.
        try{
            obj.setStatus(User.Status.valueOf(getString(jso, "accessStatus").toUpperCase()));
        }catch(Exception e){
            obj.setStatus(User.Status.NULL);
        }
		return obj;
	}

	@Override
	public boolean isValid(PrivatepoiFriend obj) {
		return true;
	}
}
