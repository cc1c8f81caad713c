package fr.fendelio.android.v2.ws.parsers.account;

import fr.fendelio.android.v2.datas.account.Friend;
import fr.fendelio.android.v2.ws.parsers.Parser;
import fr.fendelio.android.v2.ws.parsers.pois.TipListParser;

import org.json.JSONObject;

//
// Friend
//
// Note :
// 	picture
//		Value : picture
//		Type : String
//		Mandatory : No
//		Description : Avatar of user.
//
// location (see LocationParser)
//		Value : locationAddress
//		Type : String
//		Mandatory : No
//		Description : Location address of the friend.
//
//		Value : latitude
//		Type : Double
//		Mandatory : Yes
//		Description : Latitude (ex: 45.767796).
//
//	 	Value : longitude
//		Type : Double
//		Mandatory : Yes
//		Description : Longitude (ex: 4.835929).
//
//  	Value : locationDate
//		Type : String
//		Mandatory : Yes
//		Description : Date of last location.
//
//		Value : distance
//		Type : String
//		Mandatory : No
//		Description : Distance between the friend and the me user.
//
public class FriendParser extends Parser<Friend> { 
	
	/**
	 * Kept so the nested location and tip parsers get the same image flag as this parser.
	 */
	private boolean imageHd;

	public FriendParser(boolean imageHd) {
		super(imageHd);
		this.imageHd = imageHd;
	}

	/* (non-Javadoc)
	 * @see fr.fendelio.android.v2.ws.parsers.Parser#parse(org.json.JSONObject)
	 */
	@Override
	public Friend parse(JSONObject jso) throws Exception {
		Friend friend = new Friend();
		friend.setUserKey(getString(jso, "userKey", true));
		friend.setLastName(getString(jso, "lastName", true));
		friend.setFirstName(getString(jso, "firstName", true));
		friend.setPicture(getString(jso, "picture", false));
		friend.setPhoneNumber(getString(jso, "phoneNumber", false));
		friend.setEmail(getString(jso, "email", true));
		// LocationParser takes the friend object itself and looks up "location" inside it. It
		// yields null when the friend has no location.
		friend.setLocation(new LocationParser(imageHd).parse(jso));
		friend.setTipsList(new TipListParser(imageHd).parseObject(jso, "tipsList"));
		return friend;
	}
}
