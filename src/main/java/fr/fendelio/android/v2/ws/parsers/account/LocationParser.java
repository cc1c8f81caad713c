/*
 * Reads the "location" sub-object of the given JSON into a Location, or returns null when that key
 * is missing.
 */
package fr.fendelio.android.v2.ws.parsers.account;

import fr.fendelio.android.v2.datas.account.Location;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

/**
 * Parses the optional "location" object; returns null when absent.
 */
public class LocationParser extends Parser<Location>{

    public LocationParser(boolean imageHd) {
        super(imageHd);
    }

    /* (non-Javadoc)
     * @see fr.fendelio.android.v2.ws.parsers.Parser#parse(org.json.JSONObject)
     */
    @Override
    public Location parse(JSONObject jso) throws Exception {
        // The caller passes the parent object, not the location itself, and FriendParser hands
        // over the whole friend JSON.
        if (!jso.has("location"))
            return null;
        JSONObject jsonObject = jso.getJSONObject("location");
        Location location = new Location();
        location.setLocationAddress(getString(jsonObject, "locationAddress", false));
        // Latitude and longitude are read with the required flag, and 0.0 is passed as the default
        // value.
        location.setLatitude(getDouble(jsonObject, "latitude", 0.0, true));
        location.setLongitude(getDouble(jsonObject, "longitude", 0.0, true));
        location.setLocationDate(getString(jsonObject, "locationDate", true));
        location.setDistance(getString(jsonObject, "distance", false));
        return location;
    }

}
