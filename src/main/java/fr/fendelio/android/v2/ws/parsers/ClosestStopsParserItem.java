/*
 * Turns one stop JSON object into a ClosestStop: position, name, key, distance, provider, the
 * per-line infos parsed by StopInfoParser, and an expiration read from the infosList object.
 */
package fr.fendelio.android.v2.ws.parsers;

import fr.fendelio.android.v2.datas.stops.ClosestStop;

import java.util.List;

import org.json.JSONObject;

public class ClosestStopsParserItem extends Parser<ClosestStop>
{
    private boolean hd = false;

    private String	mode;

    public ClosestStopsParserItem(String mode)
    {
        super(false);
        this.mode = mode;
    }

    public ClosestStopsParserItem(boolean hd, String mode)
    {
        super(hd);
        this.hd = hd;
        this.mode = mode;
    }

    @Override
    public ClosestStop parse(JSONObject jso) throws Exception
    {
        ClosestStop stop = new ClosestStop();

        stop.setDistance(getString(jso,		"distance",	false));
        stop.setLatitude(getDouble(jso,		"latitude",	0,		false));
        stop.setLongitude(getDouble(jso,	"longitude",0,		false));
        stop.setName(getString(jso,			"name",		false));
        stop.setStopId(getString(jso,		"stopKey",	true));
        stop.setInfos((List) new StopInfoParser(hd).getObject(jso, "infosList", true));
        stop.setMode(getString(jso, "modeId", false));
        // When getString returns null for modeId, the mode given to this parser is used instead.
        if(stop.getMode()==null) stop.setMode(mode);
        stop.setProviderKey(getString(jso, "providerKey", false));
        // getJSONObject throws if infosList is absent, so that key is needed here as well as
        // above.
        JSONObject infosListJSO = jso.getJSONObject("infosList");
        // Expiration stays 0 when reading the date field throws.
        long expiration = 0;
        try {
            expiration = getDateField(infosListJSO, "expiration", false);
        } catch (Exception e) {

        }
        stop.setExpiration(expiration);
        return stop;
    }



}
