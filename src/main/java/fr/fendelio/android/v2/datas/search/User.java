/*
 * Holds one person found by a search, with fields filled one at a time through setters that store
 * each value as given. The fields are a key, name parts, a picture, a distance kept as a string, a
 * relation status and a coordinate pair.
 */
package fr.fendelio.android.v2.datas.search;

public class User {
	private String userKey;
	private String firstName;
	private String lastName;
	private String picture;
	private String distance;
	private Status status;
	/**
	 * These are primitives, so a User whose coordinates were never set reads 0.0, 0.0 and cannot
	 * be told apart from a real point there.
	 */
	private double latitude;
	private double longitude;

	public final void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public final void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public final void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public final void setPicture(String picture) {
		this.picture = picture;
	}

	public final void setDistance(String distance) {
		this.distance = distance;
	}

	public final void setStatus(Status status) {
		this.status = status;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * There are three relation states, but a User whose status was never set holds null rather
	 * than NONE.
	 */
	public static enum Status {
		FRIEND, PENDING, NONE
	}
}
