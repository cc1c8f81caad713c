/*
 * Builds a Provider from JSON: name, key and main image, plus an optional closed-map image chosen
 * strictly by the HD flag. It also adds a list of external tracking artefacts, parsed by a nested
 * parser that gets the same HD setting.
 */
package fr.fendelio.android.v2.ws.parsers;

import fr.fendelio.android.v2.datas.city.Provider;

import org.json.JSONObject;

public class ProviderDataParser extends Parser<Provider> {
    private final boolean hd;


    public ProviderDataParser(boolean imageHd) {
        super(imageHd);
        hd = imageHd;
    }

    @Override
    public Provider parse(JSONObject jso) throws Exception {
        Provider provider = new Provider();
        provider.setImage(getImage(jso,false));
        provider.setName(getString(jso, "name", false));
        provider.setProviderKey(getString(jso, "providerDataKey", false));
        // Unlike getImage, there is no fallback here: with HD on only imageHd is read, so a
        // sub-object that holds just imageSd yields null.
        if (jso.has("imagesCarteFerme")) {
            JSONObject JsonImageCarteFerme = jso.getJSONObject("imagesCarteFerme");
            if (hd) {
                provider.setImageMapClosedPoi(getString(JsonImageCarteFerme, "imageHd", false));
            } else {
                provider.setImageMapClosedPoi(getString(JsonImageCarteFerme, "imageSd", false));

            }
        }
        provider.setExternalTrackingartefacts(new ExternalTrackingArtefactParser(isHD()).getList(jso, "externalTrackingArtefact"));
        return provider;
    }
}
