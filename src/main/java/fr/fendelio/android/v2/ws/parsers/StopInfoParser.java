package fr.fendelio.android.v2.ws.parsers;

import fr.fendelio.android.v2.datas.stops.StopInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre class="core">
 * Parser pour la récupération des informations d'un arrêt (prochains horaires)
 * 
 * <h1>Spécifications</h1>
 * 
 * Le parser renvoie une liste d'objets de type
 * {@link fr.fendelio.android.v2.datas.stops.StopInfo}
 * 
 * </pre>
 */
public class StopInfoParser extends Parser<List<StopInfo>> {

	public StopInfoParser(boolean imageHd) {
		super(imageHd);
	}

	@Override
	public List<StopInfo> parse(JSONObject jso) throws Exception {

		// Les champs principaux
		final String stopId = getString(jso, "stopKey", true);

		// "infosList" is required; org.json throws if it is missing, unlike "expiration" below.
		JSONObject infosListJSO = jso.getJSONObject("infosList");

		// Date d'expiration
		// L'expiration peut être absente : on garde alors une valeur de 0
		long expiration;
		// Any exception while reading the date falls back to 0, whether the field is missing or
		// unreadable, and every StopInfo then carries 0.
		try {
			expiration = getDateField(infosListJSO, "expiration", false);
		}
		catch (Exception ee) {
			expiration = 0L;
		}

		JSONArray jsoInfos = infosListJSO.getJSONArray("infos");
		List<StopInfo> retour = new ArrayList<StopInfo>();
		// Parcours des infos
		for (int i = 0; i < jsoInfos.length(); i++) {
			final JSONObject jsoInfo = jsoInfos.getJSONObject(i);
			final String scheduleType = getString(jsoInfo, "scheduleType", false);
			final String image = getImage(jsoInfo, false);

			// Ces champs peuvent recevoir null
			final String text11 = getString(jsoInfo, "text11", false);
			final String text12 = getString(jsoInfo, "text12", false);
			final String text21 = getString(jsoInfo, "text21", false);
			// "text22" is only read when "text21" exists, so text22 is always null when text21 is
			// null.
			final String text22 = text21 == null ? null : getString(jsoInfo, "text22", false);
			final String lineId = getString(jsoInfo, "lineKey", false);

			// Au moins un des textes 1.1 ou 2.1 est requis
			if (text11 == null && text21 == null) {
				throw new Exception("StopInfos : Ni texte 1.1 ni texte 2.1 ...");
			}

			StopInfo si = new StopInfo();
			si.setExpiration(expiration);
			si.setStopId(stopId);
			si.setLineId(lineId);
			si.setText11(text11);
			si.setText12(text12);
			si.setText21(text21);
			si.setText22(text22);
			si.setUrlImage(image);
			si.setScheduleType(scheduleType);
			retour.add(si);
		}
		return retour;
	}
}
