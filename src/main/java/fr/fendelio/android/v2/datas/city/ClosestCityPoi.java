/*
 * Serializable point of interest near a city, linked by poiKey and eventKey. It carries an image,
 * four display text lines, a proposedBy image and label, and coordinates. Setters copy values in
 * unchanged.
 */
package fr.fendelio.android.v2.datas.city;

import java.io.Serializable;

public class ClosestCityPoi implements Serializable {
	private static final long serialVersionUID = 1L;

	private String poiKey;
	private String eventKey;
	private String urlImage;
	private String text1;
	private String text2;
	private String text3;
	private String text4;
	/**
	 * The proposedBy image URL and label form a pair, and each has its own setter, so one may be
	 * set without the other.
	 */
	private String proposedByImageUrl;
	private String proposedByLabel;
	/**
	 * Unset coordinates default to 0.0, a real location, rather than to a marker meaning absent.
	 */
	private double latitude;
	private double longitude;

	public final void setPoiKey(String poiKey) {
		this.poiKey = poiKey;
	}

	public final void setEventKey(String eventKey) {
		this.eventKey = eventKey;
	}

	public final void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}

	public final void setText1(String text1) {
		this.text1 = text1;
	}

	public final void setText2(String text2) {
		this.text2 = text2;
	}

	public final void setText3(String text3) {
		this.text3 = text3;
	}

	public final void setText4(String text4) {
		this.text4 = text4;
	}

	public final void setProposedByImageUrl(String proposedByImageUrl) {
		this.proposedByImageUrl = proposedByImageUrl;
	}

	public final void setProposedByLabel(String proposedByLabel) {
		this.proposedByLabel = proposedByLabel;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
