/*
 * Builds a User from one user object and adds its status when one is present.
 */
package fr.fendelio.android.v2.ws.parsers.account;

import fr.fendelio.android.v2.datas.account.User;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

/**
 * Parses a user and its optional status.
 */
public class UserParser extends Parser<User> { 

	public UserParser(boolean imageHd) {
		super(imageHd);
	}

	/* (non-Javadoc)
	 * @see fr.fendelio.android.v2.ws.parsers.Parser#parse(org.json.JSONObject)
	 */
	@Override
	public User parse(JSONObject jso) throws Exception {
		User user = new User();

		user.setUserKey(getString(jso, "userKey", true));
		user.setLastName(getString(jso, "lastName", true));
		user.setFirstName(getString(jso, "firstName", true));
		user.setPicture(getString(jso, "picture", false));

		// The status is optional, and when it is missing the user is returned without one.
		String jsoStatus = getString(jso, "status", false);

		// status is optional
		if (jsoStatus == null)
			return user;

		// The status is matched to User.Status by string form with letter case ignored. A value
		// that matches no constant leaves the status unset instead of failing, unlike
		// MeetingParser.
		for (User.Status status : User.Status.values()) {
			if (jsoStatus.equalsIgnoreCase(status.toString())) {
				user.setStatus(status);
				break;
			}
		}

		return user;
	}

}
