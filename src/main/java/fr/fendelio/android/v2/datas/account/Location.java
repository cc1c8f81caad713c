/*
 * Serializable snapshot of a place: an address, coordinates, a date and a distance, filled through
 * setters that store values as given.
 */
package fr.fendelio.android.v2.datas.account;

import java.io.Serializable;

public class Location implements Serializable {
	private static final long serialVersionUID = 1L;

	private String locationAddress;
	/**
	 * A double field starts at 0.0, so a Location whose coordinates were never set reads as the
	 * real point 0.0, 0.0.
	 */
	private double latitude;
	private double longitude;
	private String locationDate;
	/**
	 * Kept as a String, so no unit or numeric parsing is applied here.
	 */
	private String distance;

	public final void setLocationAddress(String locationAddress) {
		this.locationAddress = locationAddress;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final void setLocationDate(String locationDate) {
		this.locationDate = locationDate;
	}

	public final void setDistance(String distance) {
		this.distance = distance;
	}
}
