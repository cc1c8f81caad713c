package fr.fendelio.android.v2.datas.tripplanner;

import java.io.Serializable;

public class Step implements Serializable {
	private static final long serialVersionUID = 1L;

	private String distance;
	private String duration;
	/**
	 * Returned exactly as stored, so any markup in it is not stripped or escaped here.
	 */
	private String htmlInstructions;
	private String polyline;
	/**
	 * This field and transportModeTransitId are set independently; neither is derived from the
	 * other.
	 */
	private String transportMode;
	private String transportModeTransitId;
	/**
	 * Held by reference, so a Place shared with a Leg shows any change made to it in both.
	 */
	private Place startLocation;
	private Place endLocation;

	public final String getDistance() {
		return distance;
	}

	public final void setDistance(String distance) {
		this.distance = distance;
	}

	public final String getDuration() {
		return duration;
	}

	public final void setDuration(String duration) {
		this.duration = duration;
	}

	public final String getHtmlInstructions() {
		return htmlInstructions;
	}

	public final void setHtmlInstructions(String htmlInstructions) {
		this.htmlInstructions = htmlInstructions;
	}

	public final void setPolyline(String polyline) {
		this.polyline = polyline;
	}

	public final void setTransportMode(String transportMode) {
		this.transportMode = transportMode;
	}

	public final void setTransportModeTransitId(String transportModeTransitId) {
		this.transportModeTransitId = transportModeTransitId;
	}

	public final void setStartLocation(Place startLocation) {
		this.startLocation = startLocation;
	}

	public final void setEndLocation(Place endLocation) {
		this.endLocation = endLocation;
	}
}
