/*
 * Reads the application settings from JSON: tracker flags, router id, blog and icon URLs, actions,
 * Facebook permissions and private POI types. opentripplanner.routerId and urlBlog are required,
 * and a missing one throws and fails the whole parse; the other parts are optional.
 */
package fr.fendelio.android.v2.ws.parsers;

import fr.fendelio.android.v2.datas.code.Settings;
import fr.fendelio.android.v2.ws.parsers.privatepois.PrivatepoiTypeParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class SettingsParser extends Parser<Settings> {
    public SettingsParser(boolean imageHd) {
        super(imageHd);
    }

    @Override
    public Settings parse(JSONObject jso) throws Exception {
        Settings settings = new Settings();
        settings.setTrackerad4screen(getBoolean(jso, "trackerad4screen", false,false));
        settings.setTrackerinmobi(getBoolean(jso, "trackerInmobi", false,false));
        settings.setTrackerAppyzz(getBoolean(jso, "trackerAppyzz", false,false));
        settings.setTrackerAppyzz2(getBoolean(jso, "trackerAppyzz2", false,false));
        settings.setTrackerSwelen(getBoolean(jso, "trackerSwelen", false,false));
        settings.setTrackerMagicSolver(getBoolean(jso, "trackerMagicSolver", false,false));
        settings.setTrackerGiftyz(getBoolean(jso, "trackerGiftyzAndroid", false,false));
        // Throws with the same message format as Parser's mandatory checks, so a missing router
        // block is reported like any other required field.
        if (jso.has("opentripplanner")) {
            settings.setRouterId(getString(jso.getJSONObject("opentripplanner"), "routerId", true));
        } else {
            throw new Exception("opentripplanner obligatoire mais absent de " + jso.toString());
        }
        settings.setUrlBlog(getString(jso, "urlBlog", true));
        settings.setUrlIconeUP(getString(jso, "urlIconeUP", false));
        // The else branch guarantees a non-null, empty action list when the key is absent.
        if (jso.has("actions")) {
            settings.setActions(new ActionParser().getList(jso, "actions", false));
        } else {
            settings.setActions(new ArrayList<>());
        }
        settings.setPublishTipText2(getString(jso, "publishTipText2", false));
        // Publish permissions come first, then read ones, each split on commas with no trimming,
        // so "a, b" yields "a" and " b". Duplicates are kept, and an empty value adds one empty
        // string.
        List<String> permissions = new ArrayList<>();
        if (jso.has("facebook")) {
            JSONObject facebookJso = jso.getJSONObject("facebook");
            if (facebookJso.has("permissions")) {
                JSONObject facebookPermissionsJso = facebookJso.getJSONObject("permissions");
                if (facebookPermissionsJso.has("publish")) {
                    permissions.addAll(Arrays.asList(getString(facebookPermissionsJso, "publish", false).split(",")));
                }
                if (facebookPermissionsJso.has("read")) {
                    permissions.addAll(Arrays.asList(getString(facebookPermissionsJso, "read", false).split(",")));
                }
            }
        }
        settings.setFacebookPermissions(permissions);
        String privatepoiTypesListKey = "privatepoiTypesList";
        // Unlike actions, the private POI type list is left unset when the key is absent.
        if (jso.has(privatepoiTypesListKey)) {
            settings.setPrivatepoiTypeList(new PrivatepoiTypeParser(isHD()).getList(jso,privatepoiTypesListKey));
        }
        return settings;
    }
}
