package fr.fendelio.android.v2.datas.search;

import fr.fendelio.android.v2.datas.city.TipList;

public class WebPlaceDetail {
	private String address;
	private String title;
	private String description;
	private String webPlaceKey;
	private String image;
	private String proposedByImage;
	/**
	 * These are primitives, so unset coordinates read 0.0 rather than null.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Kept by reference exactly as passed in, and null until setTipList is called.
	 */
	private TipList tipList;

	public final void setAddress(String address) {
		this.address = address;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setWebPlaceKey(String webPlaceKey) {
		this.webPlaceKey = webPlaceKey;
	}

	public final void setImage(String image) {
		this.image = image;
	}

	public final void setProposedByImage(String proposedByImage) {
		this.proposedByImage = proposedByImage;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final void setTipList(TipList tipList) {
		this.tipList = tipList;
	}
}
