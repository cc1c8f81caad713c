package fr.fendelio.android.v2.datas.stops;

import fr.fendelio.android.v2.datas.pub.PubEvent;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed closest-stops response: the heading label, and the stops in the order of the JSON stops
 * array.
 */
public class ClosestStopList implements Serializable {

	private static final long serialVersionUID = -8241746913953335641L;
	
	private String labelAroundMe;
	private List<ClosestStop> stops;
	/**
	 * ClosestStopsParser sets this from the same top-level object as the stops.
	 */
	private PubEvent pubEvent;
	
	/**
	 * @return the labelAroundMe
	 */
	public String getLabelAroundMe() {
		return labelAroundMe;
	}
	/**
	 * @param labelAroundMe the labelAroundMe to set
	 */
	public void setLabelAroundMe(String labelAroundMe) {
		this.labelAroundMe = labelAroundMe;
	}
	/**
	 * @return the stops
	 */
	public List<ClosestStop> getStops() {
		return stops;
	}
	/**
	 * @param stops the stops to set
	 */
	public void setStops(List<ClosestStop> stops) {
		this.stops = stops;
	}
	public PubEvent getPubEvent() {
		return pubEvent;
	}
	public void setPubEvent(PubEvent pubEvent) {
		this.pubEvent = pubEvent;
	}

}
