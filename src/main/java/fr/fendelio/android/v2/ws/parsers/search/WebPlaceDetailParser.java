/*
 * Reads web place details into a WebPlaceDetail. It accepts either the detail object itself or a
 * wrapper holding it under "webPlaceDetail". Text fields, coordinates (default 0) and an image are
 * read from the unwrapped object, tips go to a TipListParser with the HD flag, and a proposer
 * image is read last.
 */
package fr.fendelio.android.v2.ws.parsers.search;

import fr.fendelio.android.v2.datas.search.WebPlaceDetail;
import fr.fendelio.android.v2.ws.parsers.Parser;
import fr.fendelio.android.v2.ws.parsers.pois.TipListParser;

import org.json.JSONObject;

public class WebPlaceDetailParser 
		extends Parser<WebPlaceDetail> {

	 /**
	  * Mirrors the constructor flag so the nested TipListParser gets the same HD setting.
	  */
	 private boolean imageHd;

	    public WebPlaceDetailParser(boolean isHD) {
	        super(isHD);
	        
	        this.imageHd = isHD;
	    }

	@Override
	public WebPlaceDetail parse(JSONObject jso)
			throws Exception {
		WebPlaceDetail webPlaceDetail = new WebPlaceDetail();
		
		// Unwrapping reassigns jso, so every later read targets the inner object.
		if (jso.has("webPlaceDetail")) {
            jso = jso.getJSONObject("webPlaceDetail");
        }
		
		webPlaceDetail.setAddress(
                getString(jso, "address", false));
		
		webPlaceDetail.setTitle(
                getString(jso, "title", false));
		
		webPlaceDetail.setDescription(
                getString(jso, "description", false));
		
		webPlaceDetail.setLatitude(
                getDouble(jso, "latitude", 0, false));
		
		webPlaceDetail.setLongitude(
                getDouble(jso, "longitude", 0, false));
		
		webPlaceDetail.setWebPlaceKey(
                getString(jso, "webPlaceKey", false));
		
		webPlaceDetail.setImage(
                getImage(jso, false));
		
        webPlaceDetail.setTipList(new TipListParser(imageHd).parseObject(jso, "tipsList"));
        
        // jso is reassigned again here, so this must stay the final step: any read placed after it
        // would look inside "proposedBy".
        if (jso.has("proposedBy")) {
            jso = jso.getJSONObject("proposedBy");
            webPlaceDetail.setProposedByImage(getImage(jso, false));
        }
        
		return webPlaceDetail;
	}

}
