package fr.fendelio.android.v2.ws.parsers;

import fr.fendelio.android.v2.datas.lines.Line;
import fr.fendelio.android.v2.datas.lines.SubLine;
import fr.fendelio.android.v2.datas.lines.SubLineStop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre class="core">
 * Parser pour la récupération de la liste des lignes d'un arrêt
 * 
 * <h1>Spécifications</h1>
 * 
 * Le parser renvoie une liste d'objets de type {@link fr.fendelio.android.v2.datas.lines.Line}
 * </pre>
 */
public class StopLinesParser extends Parser<List<Line>> {

	public StopLinesParser() {
		// This parser is always built without HD.
		super(false);
	}

	@Override
	public List<Line> parse(JSONObject jso) throws Exception {
		// On prépare le list de retour
		List<Line> retour = new ArrayList<>();

		// On vérifie que l'on a bien le champ requis ...
		if (jso.has("lines")) {

			// Parcours des lignes ...
			JSONArray linesArray = jso.getJSONArray("lines");
			for (int iL = 0; iL < linesArray.length(); iL++) {
				JSONObject lineJso = linesArray.getJSONObject(iL);

				// On prépare la lignes ...
				Line l = new Line();

				// Couleur ... valeur par défaut
				String color = null;
				// La couleur est optionnel ...
				if (lineJso.has("color")) {
					// C'est un champ optionnel ...
					color = getString(lineJso, "color", false);
				}
				// La couleur par défaut sous 000000
				if (color == null || color.length() < 6) {
					// A missing color, or one shorter than 6 characters, becomes black, e.g. "F00"
					// gives "#aa000000".
					color = "000000";
				} else {
					// The leading '#' is stripped so that the alpha can be prepended, e.g.
					// "#FF0000" gives "FF0000" and then "#aaFF0000".
					if (color.startsWith("#")) {
						color = color.substring(1);
					}
				}
				// On ajoute alpha
				color = "#aa" + color;
				// The stored value has the form #AARRGGBB, with alpha 0xaa, which is 170 out of
				// 255, about 67% opacity.
				l.setColor(color);

				if (lineJso.has("sublines")) {

					// Parcours des sublines
					JSONArray sublinesArray = lineJso.getJSONArray("sublines");

					for (int iSL = 0; iSL < sublinesArray.length(); iSL++) {
						JSONObject sublineJso = sublinesArray.getJSONObject(iSL);
						SubLine sl = new SubLine();

						// On vérifie que l'on a bien le champ requis ...
						if (sublineJso.has("stops")) {

							// Parcours des arrêts ...
							JSONArray stopsArray = sublineJso.getJSONArray("stops");

							for (int iS = 0; iS < stopsArray.length(); iS++) {
								JSONObject stopJso = stopsArray.getJSONObject(iS);
								SubLineStop stop = new SubLineStop();
								stop.setLatitude(getDouble(stopJso, "latitude", 0D, true));
								stop.setLongitude(getDouble(stopJso, "longitude", 0D, true));
								sl.getStops().add(stop);
							}
							// A subline without "stops" is left out of the line, while one with an
							// empty "stops" array is still added.
							l.getSublines().add(sl);
						}
					}
				}
				retour.add(l);
			}
		}
		return retour;
	}

}
