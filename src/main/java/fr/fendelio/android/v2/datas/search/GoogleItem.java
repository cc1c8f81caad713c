package fr.fendelio.android.v2.datas.search;

/**
 * Search result item: four text lines, a webPlaceKey, image and proposedBy image references, and
 * coordinates. Not Serializable; setters store values unchanged.
 */
public class GoogleItem {
	private String text1;
	private String text2;
	private String text3;
	private String text4;
	/**
	 * The only key field here; there is no poiKey or eventKey, unlike PoiEvent.
	 */
	private String webPlaceKey;
	private String image;
	private String proposedByImage;
	/**
	 * Both coordinates stay 0.0 when unset.
	 */
	private double latitude;
	private double longitude;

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
}
