package fr.fendelio.android.v2.datas.privatepois;

/**
 * Address with coordinates for a private POI; not Serializable; coordinates default to 0.0.
 */
public class PrivatepoiLocation {
	private String address;
	private double latitude;
	private double longitude;

	public final void setAddress(String address) {
		this.address = address;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
