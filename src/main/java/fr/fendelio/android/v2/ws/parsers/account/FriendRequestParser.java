package fr.fendelio.android.v2.ws.parsers.account;

import fr.fendelio.android.v2.datas.account.FriendRequest;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

/**
 * FriendRequest
 *
 * Note :
 * 	requestKey
 * 		Value : requestKey
 * 		Type : String
 * 		Mandatory : Yes
 * 		Description : friend request id.
 *
 * 	userKey
 * 		Value : userKey
 * 		Type : String
 * 		Mandatory : Yes
 * 		Description : Requesting user id.
 *
 * 	firstName
 * 		Value : firstName
 * 		Type : String
 * 		Mandatory : Yes
 * 		Description : Requesting user firstname.
 *
 * 	lastName
 * 		Value : lastName
 * 		Type : String
 * 		Mandatory : Yes
 * 		Description : Requesting user lastname.
 *
 * 	picture
 * 		Value : picture
 * 		Type : String
 * 		Mandatory : No
 * 		Description : avatar of the requesting user.
 */
public class FriendRequestParser extends Parser<FriendRequest>{

    /**
     * Stores no flag of its own, since it builds no nested parsers.
     */
    public FriendRequestParser(boolean imageHd) {
        super(imageHd);
    }

    /* (non-Javadoc)
     * @see fr.fendelio.android.v2.ws.parsers.Parser#parse(org.json.JSONObject)
     */
    @Override
    public FriendRequest parse(JSONObject jso) throws Exception {
        FriendRequest friendRequest = new FriendRequest();
        // Unlike FriendParser, no email, phone, location or tips are read here.
        friendRequest.setRequestKey(getString(jso, "requestKey", true));
        friendRequest.setUserKey(getString(jso, "userKey", true));
        friendRequest.setLastName(getString(jso, "lastName", true));
        friendRequest.setFirstName(getString(jso, "firstName", true));
        friendRequest.setPicture(getString(jso, "picture", false));
        return friendRequest;
    }

}
