/*
 * Reads the reply to a private POI edit: PrivatepoiLocationParser turns the locations array into a
 * list, using this parser's HD flag, and the privatepoiKey string is stored beside that list.
 */
package fr.fendelio.android.v2.ws.parsers.privatepois;

import fr.fendelio.android.v2.datas.privatepois.PrivatepoiEditResponse;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

public class PrivatepoiEditResponseParser extends Parser<PrivatepoiEditResponse> {

    public PrivatepoiEditResponseParser(boolean hd) {
        super(hd);
    }

    @Override
    public PrivatepoiEditResponse parse(JSONObject jso) throws Exception {
        PrivatepoiEditResponse obj = new PrivatepoiEditResponse();
        obj.setLocations(new PrivatepoiLocationParser(isHD()).getList(jso, "locations", false));
        obj.setPrivatepoiKey(getString(jso, "privatepoiKey", false));
        return obj;
    }
}
