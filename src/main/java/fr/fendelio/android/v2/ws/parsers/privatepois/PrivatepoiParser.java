/*
 * Converts a private POI summary object into a Privatepoi with a type, picture, two text lines,
 * coordinates and a key. Unlike the NewParser subclasses it has no isValid check.
 */
package fr.fendelio.android.v2.ws.parsers.privatepois;

import fr.fendelio.android.v2.datas.privatepois.Privatepoi;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

public class PrivatepoiParser extends Parser<Privatepoi> {

    public PrivatepoiParser(boolean hd) {
        super(hd);
    }

    @Override
    public Privatepoi parse(JSONObject jso) throws Exception {

        // A null object gives a null result rather than an empty Privatepoi.
        if (jso == null) {
            return null;
        }

        Privatepoi privatepoi = new Privatepoi();

        // The -1 passed for typeId is the same value that PrivatepoiTypeParser treats as an
        // invalid type id.
        privatepoi.setTypeId(getInt(jso, "typeId", -1, false));
        privatepoi.setUrlImage(getString(jso, "picture", false));
        privatepoi.setText1(getString(jso, "text1", false));
        privatepoi.setText2(getString(jso, "text2", false));
        privatepoi.setLatitude(getDouble(jso, "latitude", 0.0, false));
        privatepoi.setLongitude(getDouble(jso, "longitude", 0.0, false));
        privatepoi.setPoiKey(getString(jso, "privatepoiKey", true));

        return privatepoi;
    }
}
