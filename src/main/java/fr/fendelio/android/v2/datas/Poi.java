/*
 * A serializable bean for a point on the map, with a key, a name and a position. Latitude and
 * longitude read 0.0 until they are set. The image URL, universe and city code can be set but have
 * no getter here.
 */
package fr.fendelio.android.v2.datas;

import java.io.Serializable;

/**
 * Base of every point on the map: a key, a name and a position.
 */
public class Poi implements Serializable {
	private static final long serialVersionUID = 1L;

	private String poiKey;
	private String name;
	private double latitude;
	private double longitude;
	private String urlImage;
	private String univers;
	private String cityCode;

	public String getPoiKey() {
		return poiKey;
	}

	public void setPoiKey(String poiKey) {
		this.poiKey = poiKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}

	public void setUnivers(String univers) {
		this.univers = univers;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
