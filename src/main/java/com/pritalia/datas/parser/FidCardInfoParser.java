package com.pritalia.datas.parser;

import com.pritalia.datas.bean.FidCardInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse la réponse du service de fidélité sur une carte :
 * {"cardNumber", "firstName", "lastName", "gender", "vip"} ou {"error"}.
 */
public class FidCardInfoParser extends Parser<FidCardInfoResponse> {

	@Override
	public FidCardInfoResponse parse(Object json) throws JSONException {
		JSONObject jso = (JSONObject) json;
		FidCardInfoResponse response = new FidCardInfoResponse();
		response.setError(getString(jso, "error", false, null));
		response.setCardNumber(getString(jso, "cardNumber", false, null));
		response.setFirstName(getString(jso, "firstName", false, null));
		response.setLastName(getString(jso, "lastName", false, null));
		response.setGender(getString(jso, "gender", false, null));
		response.setVip(getBoolean(jso, "vip", false, false));
		return response;
	}
}
