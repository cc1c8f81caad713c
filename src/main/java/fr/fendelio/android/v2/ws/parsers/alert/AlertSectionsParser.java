/*
 * Parses the "alerts" array of a response into a list of Alert objects. The base getList helper
 * hands each entry to an AlertParser built with the same image flag.
 */
package fr.fendelio.android.v2.ws.parsers.alert;

import fr.fendelio.android.v2.datas.alert.Alert;
import fr.fendelio.android.v2.ws.parsers.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AlertSectionsParser extends Parser<List<Alert>> {

	private boolean imageHd;
	
	public AlertSectionsParser(boolean imageHd) {
		super(imageHd);
		this.imageHd = imageHd;
	}

	@Override
	public List<Alert> parse(JSONObject jso) throws Exception {
		List<Alert> alerts = new ArrayList<Alert>();
		// This parser gets no wrapper key, so each entry is unwrapped from an "alert" key if it
		// has one and is read as is otherwise.
		AlertParser parser = new AlertParser(imageHd);
		return parser.getList(jso, "alerts", false);
		
	}
}
