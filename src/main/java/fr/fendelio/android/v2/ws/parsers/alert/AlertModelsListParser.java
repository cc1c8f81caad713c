/*
 * Turns the "alertModels" array of a response into a list of AlertModel objects, one per array
 * entry. Each entry carries an id, an image read by the base getImage helper, and a label.
 */
package fr.fendelio.android.v2.ws.parsers.alert;

import fr.fendelio.android.v2.datas.alert.AlertModel;
import fr.fendelio.android.v2.ws.parsers.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlertModelsListParser extends Parser<List<AlertModel>> {

	public AlertModelsListParser(boolean imageHd) {
		super(imageHd);
	}

	@Override
	public List<AlertModel> parse(JSONObject jso) throws Exception {
		List<AlertModel> alertModels = new ArrayList<AlertModel>();
		
		// A response without the "alertModels" key yields an empty list rather than an exception.
		// An array entry that is not an object still makes getJSONObject throw JSONException.
		if (jso.has("alertModels")) {
			JSONArray jsoArray = jso.getJSONArray("alertModels");
			for (int i = 0; i < jsoArray.length(); i++) {
				JSONObject jsonObject = jsoArray.getJSONObject(i);
				AlertModel alertModel = new AlertModel();
				
				alertModel.setAlertModelId(getString(jsonObject, "alertModelId", true));
				alertModel.setImage(getImage(jsonObject, false));
				alertModel.setLibelle(getString(jsonObject, "libelle", true));
				
				alertModels.add(alertModel);
			}
		}
		
		return alertModels;
		
	}

}
