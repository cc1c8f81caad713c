/*
 * Parses the around-me response: it reads the label, turns each entry of the stops array into a
 * ClosestStop through ClosestStopsParserItem, and attaches a pub event read from the same
 * top-level object. The hd flag and the fallback mode given at construction are passed to every
 * item parser.
 */
package fr.fendelio.android.v2.ws.parsers;

import fr.fendelio.android.v2.datas.stops.ClosestStop;
import fr.fendelio.android.v2.datas.stops.ClosestStopList;
import fr.fendelio.android.v2.ws.parsers.pub.PubEventParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class  ClosestStopsParser extends Parser<ClosestStopList>
{
    private boolean hd = false;

    private String	mode;

    /**
     * hd stays false here, and mode is the fallback for stops that carry no modeId.
     */
    public ClosestStopsParser(String mode)
    {
        super(false);
        this.mode = mode;
    }

    public ClosestStopsParser(boolean hd, String mode)
    {
        super(hd);
        this.hd = hd;
        this.mode = mode;
    }

    @Override
    public ClosestStopList parse(JSONObject jso) throws Exception
    {
        ClosestStopList closestStopList = new ClosestStopList();

        closestStopList.setLabelAroundMe(getString(jso, "labelAroundMe", true));
        
        List<ClosestStop> closestStops = new ArrayList<ClosestStop>();
        // getJSONArray throws when stops is missing, so the key is required, and an empty array
        // yields an empty list.
        JSONArray stops = jso.getJSONArray("stops");
        if(stops.length()>0)
        {
            for (int i = 0; i < stops.length(); i++)
            {
                closestStops.add(new ClosestStopsParserItem(hd, mode).parse(stops.getJSONObject(i)));
            }
        }
        closestStopList.setStops(closestStops);
        closestStopList.setPubEvent(new PubEventParser().parse(jso));

        return closestStopList;
    }



}
