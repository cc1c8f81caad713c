/*
 * Maps a JSON object to an ExternalTrackingArtefact by copying its artefact and url strings, using
 * the NewParser base with the image resolution flag passed through.
 */
package fr.fendelio.android.v2.ws.parsers;

import fr.fendelio.android.v2.datas.city.ExternalTrackingArtefact;

import org.json.JSONObject;

public class ExternalTrackingArtefactParser extends NewParser<ExternalTrackingArtefact>{

	public ExternalTrackingArtefactParser(boolean imageHd) {
		super(imageHd);
	}

	@Override
	public ExternalTrackingArtefact parse(JSONObject jso) {
		ExternalTrackingArtefact obj = new ExternalTrackingArtefact();

		obj.setArtefact(getString(jso, "artefact"));
		obj.setUrl(		getString(jso, "url"));

		return obj;
	}

	@Override
	public boolean isValid(ExternalTrackingArtefact obj) {
		return true;
	}

}
