package fr.fendelio.android.v2.datas.privatepois;

import java.io.Serializable;

/**
 * Serializable private POI: key, image URL, two text lines, an int typeId and coordinates, all
 * stored by setters without checks.
 */
public class Privatepoi implements Serializable {
	private static final long serialVersionUID = 1L;

	private String poiKey;
	private String urlImage;
	private String text1;
	private String text2;
	/**
	 * An int like PrivatepoiType's typeId. It defaults to 0 when unset.
	 */
	private int typeId;
	/**
	 * Coordinates also default to 0.0 when unset.
	 */
	private double latitude;
	private double longitude;

	public final void setPoiKey(String poiKey) {
		this.poiKey = poiKey;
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

	public final void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
