/*
 * Serializable result that pairs a list of nearby POIs with one PubEvent; both stay null until
 * their setters are called.
 */
package fr.fendelio.android.v2.datas.city;

import fr.fendelio.android.v2.datas.pub.PubEvent;

import java.io.Serializable;
import java.util.List;

public class ClosestPoiList implements Serializable {

	private static final long serialVersionUID = -8241746913953335641L;
	private List<ClosestCityPoi> pois;
	private PubEvent pubEvent;
	
	public List<ClosestCityPoi> getPois() {
		return pois;
	}
	
	public void setPois(List<ClosestCityPoi> pois) {
		this.pois = pois;
	}

	public PubEvent getPubEvent() {
		return pubEvent;
	}

	public void setPubEvent(PubEvent pubEvent) {
		this.pubEvent = pubEvent;
	}

	
}
