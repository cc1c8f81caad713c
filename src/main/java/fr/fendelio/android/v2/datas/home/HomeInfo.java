/*
 * Home-screen item: coordinates, a bubble image and label, three text lines, a key and subkey, an
 * address, a univers key, a distance string, a background image key and a pub flag. Not
 * Serializable; setters store values as given.
 */
package fr.fendelio.android.v2.datas.home;

public class HomeInfo {
	/**
	 * Coordinates stay 0.0 until set, and 0.0 is indistinguishable from a real position.
	 */
	private double latitude;
	private double longitude;
	private String bubbleImage;
	private String bubbleLabel;
	private String text1;
	private String text2;
	private String text3;
	/**
	 * key and subkey are independent strings, and nothing here requires subkey to be set when key
	 * is.
	 */
	private String key;
	private String subkey;
	private String address;
	private String universKey;
	private String distance;
	private String backgroundImageKey;
	/**
	 * Defaults to false until setPub(true) is called.
	 */
	private boolean pub;

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final void setBubbleImage(String bubbleImage) {
		this.bubbleImage = bubbleImage;
	}

	public final void setBubbleLabel(String bubbleLabel) {
		this.bubbleLabel = bubbleLabel;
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

	public final void setKey(String key) {
		this.key = key;
	}

	public final void setSubkey(String subkey) {
		this.subkey = subkey;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final void setUniversKey(String universKey) {
		this.universKey = universKey;
	}

	public final void setDistance(String distance) {
		this.distance = distance;
	}

	public final void setBackgroundImageKey(String backgroundImageKey) {
		this.backgroundImageKey = backgroundImageKey;
	}

	public final void setPub(boolean pub) {
		this.pub = pub;
	}
}
