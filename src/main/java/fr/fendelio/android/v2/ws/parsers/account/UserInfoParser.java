/*
 * Reads the nested "userInfo" object of a response into a UserInfo. It holds identity, contact and
 * picture strings and a tips list, and the parser returns null when the key is absent.
 */
package fr.fendelio.android.v2.ws.parsers.account;

import fr.fendelio.android.v2.datas.account.UserInfo;
import fr.fendelio.android.v2.ws.parsers.Parser;
import fr.fendelio.android.v2.ws.parsers.pois.TipListParser;

import org.json.JSONObject;

/**
 * Parses the optional "userInfo" object; returns null when absent.
 */
public class UserInfoParser extends Parser<UserInfo> {
	
	/**
	 * Stored so that the nested TipListParser gets the same HD image flag.
	 */
	private boolean imageHd;

	public UserInfoParser(boolean imageHd) {
		super(imageHd);
		this.imageHd = imageHd;
	}

	/* (non-Javadoc)
	 * @see fr.fendelio.android.v2.ws.parsers.Parser#parse(org.json.JSONObject)
	 */
	@Override
	public UserInfo parse(JSONObject jso) throws Exception {
		if (!jso.has("userInfo"))
			return null;
		JSONObject jsonObject = jso.getJSONObject("userInfo");
		UserInfo account = new UserInfo();
		// The key and both names are read with the required flag, while phone, email and picture
		// are optional.
		account.setUserKey(getString(jsonObject, "userKey", true));
		account.setLastName(getString(jsonObject, "lastName", true));
		account.setFirstName(getString(jsonObject, "firstName", true));
		account.setPhoneNumber(getString(jsonObject, "phoneNumber", false));
		account.setEmail(getString(jsonObject, "email", false));
		account.setPicture(getString(jsonObject, "picture", false));
		// The tips list is looked up inside the userInfo object, not in the outer response.
		account.setTipsList(new TipListParser(imageHd).parseObject(jsonObject, "tipsList"));
		
		return account;
	}
}
