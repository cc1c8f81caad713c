/*
 * A trip planner place: an address plus latitude and longitude as doubles.
 */
package fr.fendelio.android.v2.datas.tripplanner;

import java.io.Serializable;

public class Place implements Serializable {
	private static final long serialVersionUID = 1L;

	private String address;
	/**
	 * Primitive doubles default to 0.0, so an unset place reads as 0,0 rather than null.
	 */
	private double lat;
	private double lon;

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final double getLat() {
		return lat;
	}

	public final void setLat(double lat) {
		this.lat = lat;
	}

	public final double getLon() {
		return lon;
	}

	public final void setLon(double lon) {
		this.lon = lon;
	}
}
