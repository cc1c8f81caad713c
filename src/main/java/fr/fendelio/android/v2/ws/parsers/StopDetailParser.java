/*
 * Builds a StopDetail from a stop-detail JSON response. It reads the stop's identifiers and stop
 * alert first, then walks the nested linesDetail, directions, terminuses and
 * nextStops/noServiceStops arrays into LineDetail, Direction, Terminus and LineStop objects, then
 * takes the first infosList entry. Alert parsing goes to AlertParser, which receives the same HD
 * flag as this parser.
 */
package fr.fendelio.android.v2.ws.parsers;

import fr.fendelio.android.v2.datas.stops.StopDetail;
import fr.fendelio.android.v2.datas.stops.StopDetail.Infos;
import fr.fendelio.android.v2.datas.stops.StopDetail.LineDetail;
import fr.fendelio.android.v2.datas.stops.StopDetail.LineDetail.Direction;
import fr.fendelio.android.v2.datas.stops.StopDetail.LineDetail.Direction.Terminus;
import fr.fendelio.android.v2.datas.stops.StopDetail.LineDetail.Direction.Terminus.LineStop;
import fr.fendelio.android.v2.ws.parsers.alert.AlertParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre class="core">
 * Parser pour le détail d'arrêt
 * 
 * <h1>Spécifications</h1>
 * 
 * Le parser renvoie une instance de la classe {@link StopDetail} en cas de succès
 * </pre>
 */
public class StopDetailParser extends Parser<StopDetail> {

	/**
	 * Mode HD ?
	 */
	private final boolean hd;

	/**
	 * Constructeur pour le mode HD (par défaut)
	 */
	public StopDetailParser() {
		// The no-argument form always selects HD images.
		this(true);
	}

	/**
	 * Constructeur
	 * 
	 * @param imageHd
	 *            Mode HD ?
	 */
	public StopDetailParser(boolean imageHd) {
		super(imageHd);
		// The flag is kept here as well because parse creates a new AlertParser for each stop and
		// line alert and passes this flag to it.
		this.hd = imageHd;
	}

	@Override
	public StopDetail parse(JSONObject jso) throws Exception {
		StopDetail retour = new StopDetail();

		retour.setCity(getString(jso, "cityId", true));
		retour.setName(getString(jso, "name", true));

		retour.setStopId(getString(jso, "stopKey", true));
		retour.setModeId(getString(jso, "modeId", true));
		retour.setProviderKey(getString(jso, "providerKey", true));

		// The stop alert is read as optional (false), and totalAlerts falls back to 0 when it is
		// not required and absent.
		retour.setAlertStop(new AlertParser(hd, "alertStop").getObject(jso, "alertStop", false));
		retour.setTotalAlerts(getInt(jso, "totalAlerts", 0, false));

		// linesDetail ...
		if (jso.has("linesDetail")) {

			JSONArray linesDetailArray = jso.getJSONArray("linesDetail");

			List<LineDetail> lines = new ArrayList<LineDetail>();

			// Parcours des lignes ...
			for (int iL = 0; iL < linesDetailArray.length(); iL++) {
				JSONObject lineDetailJso = linesDetailArray.getJSONObject(iL);

				LineDetail lineDetail = new LineDetail();

				lineDetail.setAlertLine(new AlertParser(hd, "alertLine").getObject(lineDetailJso, "alertLine", false));

				// Image ...
				lineDetail.setImage(getImage(lineDetailJso, false));

				// ScheduleType ... peut contenir NULL
				lineDetail.setScheduleType(getString(lineDetailJso, "scheduleType", false));

				lineDetail.setLineId(getString(lineDetailJso, "lineKey", true));

				// Unlike linesDetail, directions is not checked with has, so a line without it
				// makes org.json throw JSONException and the whole parse fails.
				JSONArray directionArray = lineDetailJso.getJSONArray("directions");

				// Parcours des directions ...
				for (int iD = 0; iD < directionArray.length(); iD++) {

					JSONObject directionJso = directionArray.getJSONObject(iD);
					Direction direction = new Direction();

					// Nom ...
					direction.setName(getString(directionJso, "name", true));

					// As with directions, a direction without a terminuses array makes
					// getJSONArray throw.
					JSONArray terminusArray = directionJso.getJSONArray("terminuses");

					for (int iT = 0; iT < terminusArray.length(); iT++) {

						JSONObject terminusJso = terminusArray.getJSONObject(iT);
						Terminus terminus = new Terminus();
						terminus.setName(getString(terminusJso, "name", true));
						// Peut récupérer null
						terminus.setTime(getString(terminusJso, "time", false));

						// noServiceStops is examined only inside this branch, so it is read only
						// when nextStops is also present on the terminus.
						if (terminusJso.has("nextStops")) {
							JSONArray nextStopsArray = terminusJso.getJSONArray("nextStops");

							for (int iN = 0; iN < nextStopsArray.length(); iN++) {
								JSONObject nextStopsJso = nextStopsArray.getJSONObject(iN);
								LineStop nextStop = new LineStop();
								nextStop.setName(getString(nextStopsJso, "name", true));
								terminus.getNextStops().add(nextStop);
							}
							if (terminusJso.has("noServiceStops")) {
								JSONArray noStopsArray = terminusJso.getJSONArray("noServiceStops");
								for (int iN = 0; iN < noStopsArray.length(); iN++) {
									JSONObject noStopsJso = noStopsArray.getJSONObject(iN);
									LineStop nextStop = new LineStop();
									nextStop.setName(getString(noStopsJso, "name", true));
									terminus.getNoStops().add(nextStop);
								}
							}
						}
						// Each terminus is added after its stop lists are filled, and the
						// direction is added to its line after all its terminuses.
						direction.getTerminus().add(terminus);
					}
					lineDetail.getDirections().add(direction);
				}
				lines.add(lineDetail);
			}
			// An empty linesDetail array yields an empty list. When the key is absent,
			// setLineDetails is not called at all.
			retour.setLineDetails(lines);
		}

		// infosList ...
		if (jso.has("infosList")) {

			// On prend les infos du premier
			JSONObject jsoInfos = jso.getJSONObject("infosList").getJSONArray("infos").getJSONObject(0);
			// Only the element at index 0 of infos is used; an empty infos array makes the
			// getJSONObject(0) call above throw.
			Infos infos = new Infos();
			// Picto de la ligne ...
			infos.setImage(getImage(jsoInfos, false));

			// Champs ...
			infos.setText11(getString(jsoInfos, "text11", false));
			// All four text fields are read as optional, so each may be null independently.
			infos.setText12(getString(jsoInfos, "text12", false));
			infos.setText21(getString(jsoInfos, "text21", false));
			infos.setText22(getString(jsoInfos, "text22", false));

			retour.setInfos(infos);
		}

		return retour;
	}
}
