/*
 * Flattens a grid-based POI response into one list of CityPoi. The top-level cityId and univers
 * are copied to every POI. Each square in squares that has a pois array contributes its POIs,
 * tagged with the square id and its grid position, and squares without pois are skipped.
 */
package fr.fendelio.android.v2.ws.parsers.pois;

import fr.fendelio.android.v2.datas.city.CityPoi;
import fr.fendelio.android.v2.ws.parsers.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoisListParser extends Parser<List<CityPoi>> {

	public PoisListParser(boolean avecImagesHD) {
		super(avecImagesHD);
	}

	@Override
	public List<CityPoi> parse(JSONObject jso) throws Exception {
		List<CityPoi> retour = new ArrayList<CityPoi>();

		String city = getString(jso, "cityId", true);
		String poiType = getString(jso, "univers", true);

		JSONArray jsa = jso.getJSONArray("squares");
		for (int sq = 0; sq < jsa.length(); sq++) {
			JSONObject jso2 = jsa.getJSONObject(sq);
			if (jso2.has("pois")) {
				// The id is a dotted column.row pair, split on a literal dot; for example, "12.5"
				// gives column 12 and row 5. A non-numeric part throws NumberFormatException, and
				// an id with no dot throws ArrayIndexOutOfBoundsException.
				String squareId = jso2.getString("id");
				String[] sqrCoord = squareId.split("\\.");

				int column = Integer.parseInt(sqrCoord[0]);
				int row = Integer.parseInt(sqrCoord[1]);

				JSONArray jsa2 = jso2.getJSONArray("pois");

				for (int st = 0; st < jsa2.length(); st++) {
					JSONObject jso3 = jsa2.getJSONObject(st);
					CityPoi poi = new CityPoi();
					poi.setPoiKey(getString(jso3, "poiKey", true));
					poi.setUnivers(poiType);
					poi.setLatitude(jso3.getDouble("latitude"));
					poi.setLongitude(jso3.getDouble("longitude"));
					poi.setShowFromZoomLevel(jso3.getInt("showFromZoomLevel"));
					poi.setUrlImage(getImage(jso3, false));
					poi.setDisplayCategory(getString(jso3, "categoryKey", false));
					poi.setName(getString(jso3, "name", true));
					poi.setRow(row);
					poi.setColumn(column);
					poi.setCityCode(city);
					poi.setSquareId(squareId);
					poi.setPubCampaignId(getString(jso3, "pubCampaignId", false));
					poi.setProviderKey(getString(jso3, "providerDataKey", true));
					retour.add(poi);
				}
			}
		}

		return retour;
	}

}
