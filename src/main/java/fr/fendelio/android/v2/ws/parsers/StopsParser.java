package fr.fendelio.android.v2.ws.parsers;

import fr.fendelio.android.v2.datas.stops.Stop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre class="core">
 * Parser pour le service de récupération des arrêts d'un mode sous forme de carreau
 * 
 * <h1>Spécifications</h1>
 * 
 * Le parser renvoie une liste d'objets de type {@link fr.fendelio.android.v2.datas.stops.Stop}
 * 
 * </pre>
 */
public class StopsParser extends Parser<List<Stop>> {

	public StopsParser(boolean imageHd) {
		super(imageHd);
	}

	@Override
	public List<Stop> parse(JSONObject jso) throws Exception {

		// Liste de retour
		List<Stop> retour = new ArrayList<>();

		/**
		 * Champs principaux (nécessaire pour la "matrice" des arrêts)
		 */
		final String city = getString(jso, "cityId", true);
		// Le mode ... mis dans chaque Stop créé plutard
		final String mode = getString(jso, "modeId", true);
		/* Carreaux */
		JSONArray squares = jso.getJSONArray("squares");

		// Parcours des carreaux ...
		for (int sq = 0; sq < squares.length(); sq++) {

			// Squares without "stops" are skipped entirely, so they add no entries.
			final JSONObject square = squares.getJSONObject(sq);

			// On vérifie que l'on a bien le champs stops
			if (square.has("stops")) {

				// Champs pour les carreaux
				// le squareId se compose de la forme X.Y (on le met dans le stops lui même
				final String squareId = square.getString("id");

				// split takes a regex, so the dot is escaped; "12.7" gives column 12 and row 7. An
				// id without a dot or with non-numeric parts throws and fails the whole parse.
				final String[] sqrCoord = squareId.split("\\.");

				final int column = Integer.parseInt(sqrCoord[0]);
				final int row = Integer.parseInt(sqrCoord[1]);

				/* Arrêts */
				JSONArray stops = square.getJSONArray("stops");

				// Parcours des arrêts ...
				for (int st = 0; st < stops.length(); st++) {

					// Dossier JSON de l'arrêt en cours
					final JSONObject stopJO = stops.getJSONObject(st);

					// Création et remplissage des champs principaux
					Stop stop = new Stop();
					stop.setPoiKey(getString(stopJO, "stopKey", true));
					// org.json getDouble and getInt throw when the key is missing or not numeric,
					// so latitude, longitude and showFromZoomLevel are required for every stop.
					stop.setLatitude(stopJO.getDouble("latitude"));
					stop.setLongitude(stopJO.getDouble("longitude"));
					stop.setName(getString(stopJO, "name", true));
					stop.setShowFromZoomLevel(stopJO.getInt("showFromZoomLevel"));

					// Carreau ...
					stop.setRow(row);
					stop.setColumn(column);
					// City, mode and square data come from outside the stop object and are copied
					// onto every stop, so each Stop stands alone.
					stop.setCityCode(city);
					stop.setSquareId(squareId);
					// Mode ...
					stop.setMode(mode);
					// Provider ...
					stop.setProviderKey(getString(stopJO, "providerKey", true));

					// Ajout dans la liste ...
					retour.add(stop);
				}
			}
		}
		return retour;
	}
}
