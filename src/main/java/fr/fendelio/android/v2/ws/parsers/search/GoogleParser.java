/*
 * Builds a GoogleItem from one search-result JSON object. It reads four text lines, a web place
 * key, an image from the "images" entry, and coordinates that default to 0.
 */
package fr.fendelio.android.v2.ws.parsers.search;

import fr.fendelio.android.v2.datas.search.GoogleItem;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

public class GoogleParser
        extends Parser<GoogleItem> {

    public GoogleParser(boolean isHD) {
        super(isHD);
    }

    @Override
    public GoogleItem parse(JSONObject jso) throws Exception {
        GoogleItem googleItem = new GoogleItem();
        googleItem.setText1(getString(jso, "text1", false));
        googleItem.setText2(getString(jso, "text2", false));
        googleItem.setText3(getString(jso, "text3", false));
        googleItem.setText4(getString(jso, "text4", false));
        googleItem.setWebPlaceKey(getString(jso, "webPlaceKey", false));
        googleItem.setImage(getImage(jso, "images", false));
        // Coordinates default to 0 when absent. Unlike the string fields, they are read with the
        // flag set to true.
        googleItem.setLatitude(getDouble(jso, "latitude", 0, true));
        googleItem.setLongitude(getDouble(jso, "longitude", 0, true));
        
        // The proposer image is read only when a "proposedBy" object is present, so a missing one
        // leaves that field unset instead of failing.
        if (jso.has("proposedBy")) {
            googleItem.setProposedByImage(getImage(jso.getJSONObject("proposedBy"), false));
        }
        
        return googleItem;
    }
}
