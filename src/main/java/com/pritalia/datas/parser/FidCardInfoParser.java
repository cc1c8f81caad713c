package com.pritalia.datas.parser;

import com.pritalia.datas.bean.FidCardInfoResponse;

import org.json.JSONException;

/**
 * Parse la réponse du service de fidélité sur une carte : tout objet JSON reçu vaut réponse.
 */
public class FidCardInfoParser extends Parser<FidCardInfoResponse> {

	@Override
	public FidCardInfoResponse parse(Object json) throws JSONException {
		return new FidCardInfoResponse();
	}
}
