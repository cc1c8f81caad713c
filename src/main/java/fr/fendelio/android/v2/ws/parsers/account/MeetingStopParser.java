/*
 * Reads the "stop" sub-object of a meeting into a MeetingStop with its key, coordinates and name,
 * or returns null when the key is absent.
 */
package fr.fendelio.android.v2.ws.parsers.account;

import fr.fendelio.android.v2.datas.account.MeetingStop;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

/**
 * MeetingStopParser
 */
public class MeetingStopParser extends Parser<MeetingStop> { 

    public MeetingStopParser(boolean imageHd) {
        super(imageHd);
    }

    /* (non-Javadoc)
     * @see fr.fendelio.android.v2.ws.parsers.Parser#parse(org.json.JSONObject)
     */
    @Override
    public MeetingStop parse(JSONObject jso) throws Exception {
        // Takes the parent meeting object and looks up "stop" itself.
        if (!jso.has("stop"))
            return null;
        JSONObject jsonObject = jso.getJSONObject("stop");
        MeetingStop stop = new MeetingStop();
        stop.setStopKey(getString(jsonObject, "stopKey", true));
        // The coordinates are read with the required flag, and 0.0 is passed as the default value.
        stop.setLatitude(getDouble(jsonObject, "latitude", 0.0, true));
        stop.setLongitude(getDouble(jsonObject, "longitude", 0.0, true));
        stop.setName(getString(jsonObject, "name", false));
        return stop;
    }
}
