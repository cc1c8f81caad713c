/*
 * Maps one point-of-interest event JSON object onto a PoiEvent, copying keys, the campaign id and
 * four text lines as strings. The HD flag stored in hd picks which image key is read, both for the
 * event itself and for its optional proposer.
 */
package fr.fendelio.android.v2.ws.parsers.search;

import fr.fendelio.android.v2.datas.search.PoiEvent;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

public class PoiEventParser
        extends Parser<PoiEvent> {

    private boolean hd;

    public PoiEventParser(boolean isHD) {
        super(isHD);
        this.hd = isHD;
    }

    @Override
    public PoiEvent parse(JSONObject jso) throws Exception {
        PoiEvent poiEvent = new PoiEvent();
        poiEvent.setEventKey(getString(jso, "eventKey", false));
        poiEvent.setSubeventKey(getString(jso, "subeventKey", false));
        poiEvent.setPubCampaignId(getString(jso, "pubCampaignId", false));
        // With hd true the URL comes from "imageHd", otherwise from "image". For example, a parser
        // built with false reads "image".
        poiEvent.setImage(getString(jso, hd ? "imageHd" : "image", false));
        poiEvent.setPoiKey(getString(jso, "poiKey", false));
        poiEvent.setText1(getString(jso, "text1", false));
        poiEvent.setText2(getString(jso, "text2", false));
        poiEvent.setText3(getString(jso, "text3", false));
        poiEvent.setText4(getString(jso, "text4", false));

        // The proposer's image and label are set only when a "proposedBy" object exists, and the
        // same hd choice applies to its image key.
        if (jso.has("proposedBy")) {
            JSONObject jsonObject = jso.getJSONObject("proposedBy");
            poiEvent.setProposedByImage(getString(jsonObject, hd ? "imageHd" : "image", false));
            poiEvent.setProposedByLabel(getString(jsonObject, "label", false));
        }
        return poiEvent;
    }
}
