/*
 * Turns a search response, either one JSON object or an array of objects, into a list of Result
 * beans; parse picks the path by the input's type and hands each object to createResultFromJson,
 * which copies eight string fields.
 */
package com.pritalia.datas.parser;

import com.pritalia.datas.bean.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchParser extends Parser<List<Result>> {

    @Override
    public List<Result> parse(Object json) throws JSONException {
        List<Result> retour;
        // A null input yields null rather than an empty list, so callers must handle both.
        if (json == null) {
            retour = null;
        } else {
            retour = new ArrayList<Result>();
            if (json instanceof JSONArray) {
                JSONArray jsa = (JSONArray) json;
                for (int i = 0; i < jsa.length(); i++) {
                    // Each array element must be a JSONObject, otherwise the cast throws
                    // ClassCastException.
                    JSONObject jso = (JSONObject) jsa.get(i);
                    Result result = createResultFromJson(jso);
                    retour.add(result);
                }
            } else {
                // Any non-array input is cast to JSONObject, so a single object still comes back
                // as a one-element list.
                JSONObject jso = (JSONObject) json;
                Result result = createResultFromJson(jso);
                retour.add(result);
            }
        }
        return retour;
    }

    private Result createResultFromJson(JSONObject jso) throws JSONException {
        // optString gives an empty string for a missing key, so absent fields never leave nulls on
        // the Result.
        Result result = new Result();
        result.setId(jso.optString("id"));
        result.setValue(jso.optString("value"));
        result.setUrl(jso.optString("url"));
        result.setLabel(jso.optString("label"));
        result.setType(jso.optString("type"));
        result.setParentId(jso.optString("parentId"));
        result.setLogo(jso.optString("logo"));
        result.setLogoBoutique(jso.optString("logo_boutique"));
        return result;
    }
}
