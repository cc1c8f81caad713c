/*
 * Reads the "poi" sub-object of a meeting into a MeetingPoi, or returns null when the key is
 * absent.
 */
package fr.fendelio.android.v2.ws.parsers.account;

import fr.fendelio.android.v2.datas.account.MeetingPoi;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

/**
 * MeetingPoiParser
 */
public class MeetingPoiParser extends Parser<MeetingPoi> { 

    public MeetingPoiParser(boolean imageHd) {
        super(imageHd);
    }

    /* (non-Javadoc)
     * @see fr.fendelio.android.v2.ws.parsers.Parser#parse(org.json.JSONObject)
     */
    @Override
    public MeetingPoi parse(JSONObject jso) throws Exception {
        if (!jso.has("poi"))
            return null;
        JSONObject jsonObject = jso.getJSONObject("poi");
        MeetingPoi poi = new MeetingPoi();
        poi.setPoiKey(getString(jsonObject, "poiKey", true));
        // The coordinates are read with the required flag, and 0.0 is passed as the default value.
        poi.setLatitude(getDouble(jsonObject, "latitude", 0.0, true));
        poi.setLongitude(getDouble(jsonObject, "longitude", 0.0, true));
        poi.setName(getString(jsonObject, "name", false));
        poi.setAddress(getString(jsonObject, "address", false));
        poi.setUrlImage(getImage(jsonObject, false));
        poi.setPubCampaignId(getString(jsonObject, "pubCampaignId", false));
        // The campaign id is set just before isPubPoi is asked. When isPubPoi returns true,
        // univers is forced to "pub" and the JSON "univers" is never read; otherwise univers is
        // read with the required flag.
        if (poi.isPubPoi())
        	poi.setUnivers("pub");
        else
        	poi.setUnivers(getString(jsonObject, "univers", true));
        return poi;
    }
}
