package fr.fendelio.android.v2.ws.parsers;

import fr.fendelio.android.v2.datas.stops.ClosestStop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <pre class="core">
 * Récupération des horaires des arrêts
 * 
 * <h1>Spécifications</h1>
 * 
 * On utilise un {@link ClosestStopsParserItem} sur le champ "stopInfosList" du JSON reçu
 * </pre>
 */
public class StopInfosListParser extends Parser<List<ClosestStop>> {

	private String mode;
	
	public StopInfosListParser(boolean imageHd,String mode) {
		super(imageHd);
		this.hd = imageHd;
		this.mode = mode;
	}
	
	/**
	 * Mode HD ?
	 */
	private boolean hd;

	@Override
	public List<ClosestStop> parse(JSONObject jso) throws Exception {

		// Without "stopInfosList" the result is an empty list, never null.
		List<ClosestStop> retour = new ArrayList<ClosestStop>();

		if (jso.has("stopInfosList")) {
			// The mode given to the constructor is passed unchanged to the item parser.
			retour = new ClosestStopsParserItem(hd,this.mode).getList(jso, "stopInfosList", true);
		}

		return retour;
	}

}
