/*
 * Turns the loyalty service's company list into a response holding the company names in array
 * order; a missing "companies" array or a company without a "name" string makes org.json throw
 * JSONException, so nothing partial is returned.
 */
package com.pritalia.datas.parser;

import com.pritalia.datas.bean.FidCompanyListResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse la liste des sociétés du service de fidélité : {"companies":[{"name"}]}.
 */
public class FidCompanyListParser extends Parser<FidCompanyListResponse> {

	@Override
	public FidCompanyListResponse parse(Object json) throws JSONException {
		JSONArray array = ((JSONObject) json).getJSONArray("companies");
		List<String> companies = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			companies.add(array.getJSONObject(i).getString("name"));
		}
		FidCompanyListResponse response = new FidCompanyListResponse();
		response.setCompanies(companies);
		return response;
	}
}
