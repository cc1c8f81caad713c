/*
 * Turns a livestream JSON object into a Livestream. The top-level name is read first, then each
 * element of the optional entries array becomes an Alert. Each Alert gets the logo URL, long and
 * short texts, start date and urlRenvoi copied from its element. An object without entries yields
 * a Livestream carrying only its name.
 */
package fr.fendelio.android.v2.ws.parsers.livestream;

import fr.fendelio.android.v2.datas.alert.Alert;
import fr.fendelio.android.v2.datas.livestream.Livestream;
import fr.fendelio.android.v2.ws.parsers.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LivestreamParser extends Parser<Livestream> {

	public LivestreamParser(boolean avecImagesHD) {
		super(avecImagesHD);
	}

	@Override
	public Livestream parse(JSONObject jso) throws Exception {
		List<Alert> listeEntrees = new ArrayList<Alert>();
		Livestream retour = new Livestream(listeEntrees);

		retour.setName(getString(jso, "name", false));

		// Without an entries key the parse stops here, so the result has a name but no alerts
		// added.
		if (!jso.has("entries")) {
			return retour;
		}
		JSONArray jsa = jso.getJSONArray("entries");

		for (int i = 0; i < jsa.length(); i++) {
			JSONObject jsi = jsa.getJSONObject(i);

			String contributorLogoUrl = getImage(jsi, "contributorLogoUrl", false);
			String longText = getString(jsi, "longText", false);
			String shortText = getString(jsi, "shortText", false);
			String startDate = getString(jsi, "startDate", false);
			String urlRenvoi = getString(jsi, "urlRenvoi", false);
			Alert entry = new Alert();
			entry.setContributorLogoUrl(contributorLogoUrl);
			entry.setLongText(longText);
			entry.setShortText(shortText);
			entry.setStartDate(startDate);
			entry.setUrlRenvoi(urlRenvoi);
			listeEntrees.add(entry);
		}

		return retour;
	}

}
