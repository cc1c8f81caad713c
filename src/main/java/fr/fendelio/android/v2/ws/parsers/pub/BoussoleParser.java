/*
 * Reads a Boussole block: its active flag and an image taken from the imageSd and imageHd entries
 * of images. PubCampaignParser fills it from each campaign's boussole key, and every result is
 * valid.
 */
package fr.fendelio.android.v2.ws.parsers.pub;

import fr.fendelio.android.v2.datas.pub.Boussole;
import fr.fendelio.android.v2.ws.parsers.NewParser;

import org.json.JSONObject;

public class BoussoleParser extends NewParser<Boussole> {

    public BoussoleParser(boolean hd) {
        super(hd);
    }

    @Override
    public Boussole parse(JSONObject jso) {
        Boussole obj = new Boussole();
        obj.setActive(getBoolean(jso, "active"));
        obj.setUrlImage(getImage(jso, "images", "imageSd", "imageHd", null));

        return obj;
    }

    @Override
    public boolean isValid(Boussole obj) {
        return true;
    }
}
