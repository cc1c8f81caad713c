/*
 * Maps one tutorial JSON object onto a Tutorial by copying its title, subtitle, image, univers and
 * url, and defines which results count as valid.
 */
package fr.fendelio.android.v2.ws.parsers.tutorial;

import fr.fendelio.android.v2.datas.tutorial.Tutorial;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

public class TutorialParser extends Parser<Tutorial> {

	public TutorialParser(boolean imageHd) {
		super(imageHd);
	}

	@Override
	public Tutorial parse(JSONObject jso) throws Exception {
		Tutorial tutorial = new Tutorial();

		tutorial.setTitle(getString(jso, "title", false));
		tutorial.setSubtitle(getString(jso, "subtitle", false));
		tutorial.setImage(getImage(jso, false));
		tutorial.setUnivers(getString(jso, "univers", false));
		tutorial.setUrl(getString(jso, "url", false));

		return tutorial;
	}

	/**
	 * Valid needs a title plus univers or url; for example, a title with only a subtitle and image
	 * fails.
	 */
	@Override
	protected boolean isValid(Tutorial tutorial) {
		return tutorial.getTitle() != null
				&& (tutorial.getUnivers() != null || tutorial.getUrl() != null);
	}

}
