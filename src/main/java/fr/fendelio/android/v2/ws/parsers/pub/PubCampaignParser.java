/*
 * Reads the pubCampaigns array into a list of PubCampaign. Each campaign may carry a banniere and
 * an interstitiel, and each of these is enabled only when its images object holds the key that
 * matches the HD flag. A campaign also carries a pins image, a universe, pulsar and Boussole
 * settings. parseParams reads the n, p and t limits of each zone and asks parseSmartAdParams for
 * the ad-server settings.
 */
package fr.fendelio.android.v2.ws.parsers.pub;

import fr.fendelio.android.v2.datas.pub.PubCampaign;
import fr.fendelio.android.v2.datas.pub.PubParams;
import fr.fendelio.android.v2.datas.pub.SmartAdParams;
import fr.fendelio.android.v2.ws.parsers.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PubCampaignParser extends Parser<List<PubCampaign>> {

    /**
     * A copy of the constructor flag, so that the presence checks below can choose between imageHd
     * and imageSd.
     */
    private boolean hd;

    public PubCampaignParser(boolean hd){
        super(hd);
        this.hd = hd;
    }


    @Override
    public List<PubCampaign> parse(JSONObject jso) throws Exception {
        List<PubCampaign> retour = new ArrayList<PubCampaign>();

        // A missing pubCampaigns key gives an empty list, not an error, but an entry that fails to
        // parse throws and aborts the whole list.
        if(jso.has("pubCampaigns")){
            JSONArray jsoArray = jso.getJSONArray("pubCampaigns");
            for(int i = 0; i < jsoArray.length(); i++){
                retour.add(parsePubCampaign(jsoArray.getJSONObject(i)));
            }
        }

        return retour;
    }

    private PubCampaign parsePubCampaign(JSONObject jso) throws Exception{
        PubCampaign r = new PubCampaign();

        r.setCampaignId(getString(jso, "pubCampaignId", true));
        r.setRedirectUrl(getString(jso, "redirectUrl", false));
        r.setClickToFicheDetail(getBoolean(jso, "clickToFicheDetail", false, false));

        // The banniere is shown only when banniere.images contains imageHd in HD mode, or imageSd
        // otherwise. For example, with hd true and only imageSd present, displayBanniere stays
        // false. The Carte and Liste params read the same limitationParams object and differ only
        // in the SmartAd zone suffix.
        if(jso.has("banniere") && jso.getJSONObject("banniere").has("images") &&
                ((hd) ? jso.getJSONObject("banniere").getJSONObject("images").has("imageHd") : jso.getJSONObject("banniere").getJSONObject("images").has("imageSd"))){
            r.setDisplayBanniere(true);
            JSONObject jsoB = jso.getJSONObject("banniere");
            r.setBanniereImage(getImage(jsoB, "images", false));
            r.setBanniereCarteParams(parseParams(jsoB, "limitationParams", "Carte"));
            r.setBanniereListeParams(parseParams(jsoB, "limitationParams", "Liste"));

        } else {
            r.setDisplayBanniere(false);
        }

        // This uses the same gate as the banniere. Once it passes, a button object is required,
        // because getJSONObject throws when it is absent.
        if(jso.has("interstitiel") && jso.getJSONObject("interstitiel").has("images") &&
                ((hd) ? jso.getJSONObject("interstitiel").getJSONObject("images").has("imageHd") : jso.getJSONObject("interstitiel").getJSONObject("images").has("imageSd"))){
            r.setDisplayInterstitiel(true);
            JSONObject jsoI = jso.getJSONObject("interstitiel");
            r.setInterstitielImage(getImage(jsoI, "images", false));
            r.setInterstitielParams(parseParams(jsoI, "limitationParams", ""));
            r.setInterstitielTextColor(getString(jsoI.getJSONObject("button"), "textColor", false));
            r.setInterstitielColor(getString(jsoI.getJSONObject("button"), "bgColor", false));
            r.setInterstitielDisplayButton(getBoolean(jsoI.getJSONObject("button"), "active", false, false));
            r.setInterstitielButtonPosX(getString(jsoI.getJSONObject("button"), "posX", false));
            r.setIntersitielDisplayDuration(getInt(jsoI, "displayDuration", 0, false));
        } else {
            r.setDisplayInterstitiel(false);
        }

        // The pins image is set only when one exists for the current resolution; otherwise it is
        // left untouched.
        if(jso.has("imagesPoiPubFerme") &&
                ((hd) ? jso.getJSONObject("imagesPoiPubFerme").has("imageHd") : jso.getJSONObject("imagesPoiPubFerme").has("imageSd"))){
            r.setImagePins(getImage(jso, "imagesPoiPubFerme", false));
        }

        r.setUniverse(getString(jso, "universe", false));
        // A campaign without a universe falls back to news.
        if(r.getUniverse() == null){
            r.setUniverse("news");
        }

        r.setDisplayPulsar(getBoolean(jso, "pulsar", false, false));
        r.setDisplayPubPois(getBoolean(jso, "pubPoisList", false, false));
        r.setBoussole(new BoussoleParser(isHD()).parseObject(jso, "boussole"));

        return r;
    }

    /**
     * limitationParams and its integer keys n, p and t are all required, because getJSONObject and
     * getInt throw when any of them is missing, and that fails the campaign.
     */
    private PubParams parseParams(JSONObject jso, String name, String zone) throws Exception{
        SmartAdParams smartAdParams;
        int n,p,t;

        smartAdParams = parseSmartAdParams(jso, "smartAdServer", zone);

        JSONObject jsonObject = jso.getJSONObject(name);
        n = jsonObject.getInt("n");
        p = jsonObject.getInt("p");
        t = jsonObject.getInt("t");

        return new PubParams(n, p, t, smartAdParams);
    }

    /**
     * When smartAdServer is absent or its active flag is false, an inactive SmartAdParams with
     * empty strings and zero ids is returned.
     */
    private SmartAdParams parseSmartAdParams(JSONObject jso, String name, String zone) throws Exception{
        SmartAdParams params;
        boolean active = false;

        if(!jso.has(name)){
            active = false;
        } else {
            jso = jso.getJSONObject(name);
            active = getBoolean(jso, "active", false, false);
        }

        if(!active){
            params = new SmartAdParams(false, "", 0, 0, "");
        }else{
            String target;
            int appId, formatId;
            String zoneId;

            target = getString(jso, "target", false);
            appId = getInt(jso, "appId", 0, true);
            formatId = getInt(jso, "formatId", 0, true);
            // The zone chooses the key: Carte gives zoneIdCarte, Liste gives zoneIdListe, and the
            // empty zone of the interstitiel gives plain zoneId.
            zoneId = getString(jso, "zoneId"+zone, true);

            params = new SmartAdParams(active, target, appId, formatId, zoneId);
        }

        return params;
    }
}
