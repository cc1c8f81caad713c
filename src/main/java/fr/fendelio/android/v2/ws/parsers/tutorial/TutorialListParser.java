/*
 * Turns the "tutorials" entry of a response into a list of Tutorial objects by handing its
 * elements to a TutorialParser.
 */
package fr.fendelio.android.v2.ws.parsers.tutorial;

import fr.fendelio.android.v2.datas.tutorial.Tutorial;
import fr.fendelio.android.v2.ws.parsers.Parser;

import java.util.List;

import org.json.JSONObject;

public class TutorialListParser extends Parser<List<Tutorial>> {

	private final boolean hd;
	
	public TutorialListParser(boolean imageHd) {
		super(imageHd);
		
		// Kept so the per-item parser created in parse uses the same HD flag as the base class.
		hd = imageHd;
	}

	@Override
	public List<Tutorial> parse(JSONObject jso) throws Exception {
		TutorialParser parser = new TutorialParser(hd);
		
		return parser.getList(jso, "tutorials", false);
	}

}
