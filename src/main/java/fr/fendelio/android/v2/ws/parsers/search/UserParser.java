/*
 * Builds a search User from JSON: a key and names, a picture from the "picture" entry, a status
 * enum, a distance string, and coordinates that default to 0.0.
 */
package fr.fendelio.android.v2.ws.parsers.search;

import fr.fendelio.android.v2.datas.search.User;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

public class UserParser
        extends Parser<User> {

    public UserParser(boolean isHD) {
        super(isHD);
    }

    @Override
    public User parse(JSONObject jso) throws Exception {
        User user = new User();
        user.setUserKey(getString(jso, "userKey", true));
        user.setFirstName(getString(jso, "firstName", true));
        user.setLastName(getString(jso, "lastName", true));
        user.setPicture(getImage(jso, "picture", false));
        // Status is matched by exact enum constant name. Null or unknown text leaves the status
        // unset instead of failing the parse.
        String jsostatus = getString(jso, "status", false);
        if (jsostatus != null) {
            for (fr.fendelio.android.v2.datas.search.User.Status status : fr.fendelio.android.v2.datas.search.User.Status.values()) {
                if (jsostatus.equals(status.name())) {
                    user.setStatus(status);
                    break;
                }
            }
        }
        // Distance is kept as the raw string from the response, not converted to a number.
        user.setDistance(getString(jso, "distance", false));
        user.setLatitude(getDouble(jso, "latitude", 0.0, false));
        user.setLongitude(getDouble(jso, "longitude", 0.0, false));
        return user;
    }
}
