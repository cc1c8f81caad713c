package fr.fendelio.android.v2.datas.tripplanner;

import java.io.Serializable;

public class BreakPoint implements Serializable {
	private static final long serialVersionUID = 1L;

	private String label;
	private String image;
	/**
	 * These are primitives, so unset coordinates read 0.0.
	 */
	private double lat;
	private double lon;

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getImage() {
		return image;
	}

	public final void setImage(String image) {
		this.image = image;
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
