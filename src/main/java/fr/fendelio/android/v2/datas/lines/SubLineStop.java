package fr.fendelio.android.v2.datas.lines;

/**
 * Stop position on a sub-line; coordinates default to 0.0.
 */
public class SubLineStop {
	private double latitude;
	private double longitude;

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
