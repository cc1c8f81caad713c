/*
 * Builds a single Alert from JSON that is either the alert itself or wraps it under a key. The key
 * defaults to "alert" and can be replaced through the two-argument constructor.
 */
package fr.fendelio.android.v2.ws.parsers.alert;

import fr.fendelio.android.v2.datas.alert.Alert;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

public class AlertParser extends Parser<Alert> {

	private boolean hd;
	/**
	 * Wrapper key to step into before reading fields. The one-argument constructor leaves it null,
	 * and "alert" is used instead.
	 */
	private String alertName;
	
	public AlertParser(boolean imageHd, String alertName) {
		super(imageHd);
		hd = imageHd;
		this.alertName = alertName;
	}
	
	public AlertParser(boolean imageHd) {
		super(imageHd);
		hd = imageHd;
	}

	@Override
	public Alert parse(JSONObject jso) throws Exception {
		Alert alert = new Alert();
		
		
		// When the wrapper key is absent, the fields are read from jso itself, so both wrapped and
		// bare objects parse.
		if (jso.has(alertName!=null?alertName:"alert")) {
			jso = jso.getJSONObject(alertName!=null?alertName:"alert");
		}
		
		alert.setAlertId(getString(jso, "alertId", true));
		// The logo URL comes from "contributorLogoHdUrl" when hd is set and from
		// "contributorLogoUrl" otherwise. Both land in the same field.
		if (hd) {
			alert.setContributorLogoUrl(getString(jso, "contributorLogoHdUrl", false));
		} else {
			alert.setContributorLogoUrl(getString(jso, "contributorLogoUrl", false));
		}
		alert.setContributorText(getString(jso, "contributorText", false));
		alert.setLongText(getString(jso, "longText", true));
		alert.setShortText(getString(jso, "shortText", true));
		alert.setStartDate(getString(jso, "startDate", false));
		alert.setUrlRenvoi(getString(jso, "urlRenvoi", false));
		alert.setVoteAllowed(getBoolean(jso, "voteAllowed", false, true));
		return alert;
	}

}
