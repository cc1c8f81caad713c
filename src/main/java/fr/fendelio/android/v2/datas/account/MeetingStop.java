/*
 * Serializable stop used as a meeting place: a key, a name and coordinates, stored exactly as
 * passed to the setters.
 */
package fr.fendelio.android.v2.datas.account;

import java.io.Serializable;

public class MeetingStop implements Serializable {
	private static final long serialVersionUID = 1L;

	private String stopKey;
	/**
	 * Coordinates default to 0.0 when unset, which is itself a valid position.
	 */
	private double latitude;
	private double longitude;
	private String name;

	public final void setStopKey(String stopKey) {
		this.stopKey = stopKey;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final void setName(String name) {
		this.name = name;
	}
}
