/*
 * Trip planner info holding distance, duration and mode id, each kept as the string it was given,
 * with no parsing or unit conversion; every accessor is final.
 */
package fr.fendelio.android.v2.datas.tripplanner;

import java.io.Serializable;

public class Info implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Null until its setter runs, since no constructor or default fills these fields.
	 */
	private String distance;
	private String duration;
	private String modeTPId;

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

	public final String getModeTPId() {
		return modeTPId;
	}

	public final void setModeTPId(String modeTPId) {
		this.modeTPId = modeTPId;
	}
}
