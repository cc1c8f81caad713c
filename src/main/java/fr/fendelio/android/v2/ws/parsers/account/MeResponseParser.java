/*
 * Reads the auth token and the nested "me" user of a response. isValid accepts the result only
 * when both of them are non-null.
 */
package fr.fendelio.android.v2.ws.parsers.account;

import fr.fendelio.android.v2.datas.account.MeResponse;
import fr.fendelio.android.v2.ws.parsers.NewParser;

import org.json.JSONObject;

/**
 * Parses the auth token and the "me" object of a response.
 */
public class MeResponseParser extends NewParser<MeResponse> {

	public MeResponseParser(boolean imageHd) {
		super(imageHd);
	}

	@Override
	public MeResponse parse(JSONObject jso) {
		final MeResponse obj = new MeResponse();
		obj.setUserTokenAuth(getString(jso,  "userTokenAuth"));
		// The HD image flag of this parser is passed on to the nested MeParser.
		obj.setMe(new MeParser(isHD()).parseObject(jso, "me"));
		return obj; 
	}

	@Override
	public boolean isValid(MeResponse obj) {
	    if (obj.getUserTokenAuth()!=null && obj.getMe()!=null)
	        return true;
		return false;
	}


}
