/*
 * Builds a Provider from JSON with name, providerKey, main image and, when imagesCarteFerme is
 * present, the closed-map image that matches the HD flag; every field read is non-mandatory.
 */
package fr.fendelio.android.v2.ws.parsers;

import fr.fendelio.android.v2.datas.city.Provider;

import org.json.JSONObject;

public class ProviderParser extends Parser<Provider> {
    private final boolean hd;


    public ProviderParser(boolean imageHd) {
        super(imageHd);
        hd = imageHd;
    }

    @Override
    public Provider parse(JSONObject jso) throws Exception {
        Provider provider = new Provider();
        provider.setImage(getImage(jso,false));
        provider.setName(getString(jso, "name", false));
        provider.setProviderKey(getString(jso, "providerKey", false));
        if (jso.has("imagesCarteFerme")) {
            JSONObject JsonImageCarteFerme = jso.getJSONObject("imagesCarteFerme");
            // The hd field copies the constructor flag, so the choice between imageHd and imageSd
            // is fixed for the parser's life, and neither falls back to the other.
            if (hd) {
                provider.setImageMapClosedPoi(getString(JsonImageCarteFerme, "imageHd", false));
            } else {
                provider.setImageMapClosedPoi(getString(JsonImageCarteFerme, "imageSd", false));

            }
        }
        return provider;
    }
}
