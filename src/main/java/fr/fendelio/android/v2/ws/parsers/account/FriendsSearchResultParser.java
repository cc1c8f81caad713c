/*
 * Turns a friends search response into a list of FriendsSearchResult objects, one per element of
 * its "results" array, kept in array order. User key and both names are read with the required
 * flag, the picture goes through getImage, and status, email and phone are optional strings.
 */
package fr.fendelio.android.v2.ws.parsers.account;

import fr.fendelio.android.v2.datas.account.FriendsSearchResult;
import fr.fendelio.android.v2.ws.parsers.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the "results" array of a friends search into a list.
 */
public class FriendsSearchResultParser extends Parser<List<FriendsSearchResult>>{

    public FriendsSearchResultParser(boolean imageHd) {
        super(imageHd);
    }

    /* (non-Javadoc)
     * @see fr.fendelio.android.v2.ws.parsers.Parser#parse(org.json.JSONObject)
     */
    @Override
    public List<FriendsSearchResult> parse(JSONObject jso) throws Exception {
        // The list is created before the key check, so a response without "results" yields an
        // empty list rather than null.
        List<FriendsSearchResult> results = new ArrayList<FriendsSearchResult>();
        if (jso.has("results")){
            JSONArray array = jso.getJSONArray("results");
            // Each element must be a JSON object, because getJSONObject throws a JSONException for
            // any other type, and that ends the whole parse.
            for (int i=0; i<array.length(); i++){
                JSONObject jsonObject = array.getJSONObject(i);
                FriendsSearchResult r = new FriendsSearchResult();
                r.setUserKey(getString(jsonObject, "userKey", true));
                r.setFirstName(getString(jsonObject, "firstName", true));
                r.setLastName(getString(jsonObject, "lastName", true));
                // Only the picture uses getImage here; every other field uses getString.
                r.setPicture(getImage(jsonObject, "picture", false));
                r.setStatus(getString(jsonObject, "status", false));
                r.setEmail(getString(jsonObject, "email", false));
                r.setPhoneNumber(getString(jsonObject, "phoneNumber", false));
                results.add(r);
            }
        }
        return results;
    }

}
