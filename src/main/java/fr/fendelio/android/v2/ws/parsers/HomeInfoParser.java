/*
 * Builds the home screen model from one JSON object. An optional stop becomes a one-element stop
 * list, and each entry of the poiTriplets array can feed the news, deal and social lists. The
 * headingHighlight and pulsar objects fill maps keyed by universe. parsePoi and parseStop turn
 * each sub-object into a HomeInfo. A missing required field throws out of parse, so one bad
 * triplet fails the whole result instead of being skipped.
 */
package fr.fendelio.android.v2.ws.parsers;

import fr.fendelio.android.v2.datas.home.HomeInfo;
import fr.fendelio.android.v2.datas.home.HomeInfos;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * parser pour les informations du home
 */
public class HomeInfoParser extends Parser<HomeInfos> {
    /**
     * Passing the flag to super turns on image handling; without it, the getImage call in parsePoi
     * would throw.
     */
    public HomeInfoParser(boolean imageHd) {
        super(imageHd);
    }

    @Override
    public HomeInfos parse(JSONObject jso) throws Exception {
        HomeInfos info = new HomeInfos();
        // The stop list is always set, and is empty when there is no stop key; the three triplet
        // lists below are only set when poiTriplets exists.
        List<HomeInfo> HomeStops = new ArrayList<HomeInfo>();
        if (jso.has("stop"))
        {
            HomeStops.add(parseStop(jso.getJSONObject("stop")));
        }
        info.setHomeStop(HomeStops);
        if (jso.has("poiTriplets"))
        {
            JSONArray jsa = jso.getJSONArray("poiTriplets");
            List<HomeInfo> HomeNews = new ArrayList<HomeInfo>();
            List<HomeInfo> HomeDeals = new ArrayList<HomeInfo>();
            List<HomeInfo> HomeSocials = new ArrayList<HomeInfo>();
            JSONObject jsop;
            // A triplet may hold any subset of the three keys, so the lists can differ in length:
            // two triplets with news and only one with goodDeal give two news entries and one
            // deal.
            for (int i = 0; i < jsa.length(); i++)
            {
                jsop = jsa.getJSONObject(i);
                if (jsop.has("news"))
                {
                    HomeNews.add(parsePoi(jsop.getJSONObject("news"),"news"));
                }
                if (jsop.has("goodDeal"))
                {
                    HomeDeals.add(parsePoi(jsop.getJSONObject("goodDeal"),"goodDeals"));
                }
                if (jsop.has("socialPoi"))
                {
                    HomeSocials.add(parsePoi(jsop.getJSONObject("socialPoi"),"social"));
                }
            }
            info.setHomeNews(HomeNews);
            info.setHomeDeal(HomeDeals);
            info.setHomeSocial(HomeSocials);
        }
        // These keys match the universe keys passed to parsePoi, so each map entry lines up with
        // the list it describes. Each map receives all three keys, with null stored for a heading
        // that is absent, and the maps must already exist in HomeInfos.
        String[] keys = new String[] { "goodDeals", "news", "social" };
        if (jso.has("headingHighlight")) {
            JSONObject JsoHeadingHighlight = jso.getJSONObject("headingHighlight");
            for (String key : keys) {
                info.getHeadingHighlight().put(key, this.getString(JsoHeadingHighlight, key, false));
            }
        }
        if (jso.has("pulsar")) {
            JSONObject JsoPulsar = jso.getJSONObject("pulsar");
            for (String key : keys) {
                info.getPulsar().put(key, this.getBoolean(JsoPulsar, key, false, false));
            }
        }
        return info;
    }

    /**
     * Latitude, longitude, description, poiKey, eventKey and distance are required, and a missing
     * one throws. The image is read from imageHd when HD is on and that field is present,
     * otherwise from image.
     */
    private HomeInfo parsePoi(JSONObject jso, String universKey) throws Exception {
        HomeInfo retour = new HomeInfo();

        retour.setLatitude(jso.getDouble("latitude"));
        retour.setLongitude(jso.getDouble("longitude"));
        retour.setBubbleImage(getImage(jso,false));
        retour.setText1(getString(jso, "description", true));
        retour.setKey(getString(jso, "poiKey", true));
        retour.setSubkey(getString(jso, "eventKey", true));
        retour.setAddress(getString(jso, "address", false));
        retour.setUniversKey(universKey);
        retour.setDistance(getString(jso, "distance", true));
        // Marked as advertising only when a pubCampaignId field is present; the value itself is
        // not kept.
        retour.setPub(getString(jso, "pubCampaignId", false) != null);
        return retour;
    }

    private HomeInfo parseStop(JSONObject jso) throws Exception {
        HomeInfo retour = new HomeInfo();

        retour.setLatitude(jso.getDouble("latitude"));
        retour.setLongitude(jso.getDouble("longitude"));
        retour.setBubbleLabel(getString(jso, "othersInfo", false));
        retour.setText1(getString(jso, "name", true));
        retour.setText2(getString(jso, "othersInfo2", false));
        retour.setText3(getString(jso, "modeDescription", false));
        retour.setKey(getString(jso, "stopKey", true));
        // A stop gets a fixed universe key instead of one passed in, since it always comes from
        // the single stop object.
        retour.setUniversKey("stops");
        retour.setBackgroundImageKey(getString(jso, "imageKeyHome", true));
        return retour;
    }
}
