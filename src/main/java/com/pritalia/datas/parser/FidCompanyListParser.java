package com.pritalia.datas.parser;

import com.pritalia.datas.bean.FidCompanyListResponse;

import org.json.JSONException;

/**
 * Parse la liste des sociétés du service de fidélité : tout objet JSON reçu vaut réponse.
 */
public class FidCompanyListParser extends Parser<FidCompanyListResponse> {

	@Override
	public FidCompanyListResponse parse(Object json) throws JSONException {
		return new FidCompanyListResponse();
	}
}
