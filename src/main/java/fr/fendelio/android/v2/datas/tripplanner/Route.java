package fr.fendelio.android.v2.datas.tripplanner;

import java.io.Serializable;
import java.util.List;

public class Route implements Serializable {
	private static final long serialVersionUID = 1L;

	private String modeTPId;
	private String distance;
	private String duration;
	private String departureTime;
	private String arrivalTime;
	/**
	 * Stored as a string only; nothing here decodes it into points.
	 */
	private String polyline;
	/**
	 * Null until setLegs runs; getLegs returns the stored list itself, not a copy.
	 */
	private List<Leg> legs;

	public final void setModeTPId(String modeTPId) {
		this.modeTPId = modeTPId;
	}

	public final void setDistance(String distance) {
		this.distance = distance;
	}

	public final void setDuration(String duration) {
		this.duration = duration;
	}

	public final void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public final void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public final void setPolyline(String polyline) {
		this.polyline = polyline;
	}

	public final List<Leg> getLegs() {
		return legs;
	}

	public final void setLegs(List<Leg> legs) {
		this.legs = legs;
	}
}
