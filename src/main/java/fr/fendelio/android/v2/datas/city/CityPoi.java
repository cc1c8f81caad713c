package fr.fendelio.android.v2.datas.city;

import fr.fendelio.android.v2.datas.Poi;

import java.io.Serializable;

/**
 * Point of interest placed on the city grid. It extends Poi with a square id, row and column, a
 * minimum zoom level for display, and anchor and meeting flags. It also holds a display category,
 * a pub campaign id and a provider key. The campaign id and provider key are stored as plain
 * strings; City offers lookups by such a campaign id and, for a given category type, by a provider
 * key. All fields are set and read through plain accessors with no validation.
 */
public class CityPoi extends Poi implements Serializable {
	private static final long serialVersionUID = -6814784593571436600L;

	private int showFromZoomLevel;
	private String squareId;
	private int row;
	private int column;
	/**
	 * Both flags start false until set, so a point counts as neither anchor nor meeting by
	 * default.
	 */
	private boolean anchor = false;
	private boolean meeting = false;
	private String displayCategory;
	private String pubCampaignId;
	private String providerKey;

	/**
	 * The zoom level is only stored here; no comparison against a current zoom happens in this
	 * class.
	 */
	public final int getShowFromZoomLevel() {
		return showFromZoomLevel;
	}

	public final void setShowFromZoomLevel(int showFromZoomLevel) {
		this.showFromZoomLevel = showFromZoomLevel;
	}

	public final String getSquareId() {
		return squareId;
	}

	public final void setSquareId(String squareId) {
		this.squareId = squareId;
	}

	/**
	 * Row and column are kept alongside squareId; nothing here checks that they agree.
	 */
	public final int getRow() {
		return row;
	}

	public final void setRow(int row) {
		this.row = row;
	}

	public final int getColumn() {
		return column;
	}

	public final void setColumn(int column) {
		this.column = column;
	}

	/**
	 * @return the anchor
	 */
	public boolean isAnchor() {
		return anchor;
	}

	/**
	 * @param anchor
	 *            the anchor to set
	 */
	public void setAnchor(boolean anchor) {
		this.anchor = anchor;
	}

	/**
	 * @return the meeting
	 */
	public boolean isMeeting() {
		return meeting;
	}

	/**
	 * @param meeting
	 *            the meeting to set
	 */
	public void setMeeting(boolean meeting) {
		this.meeting = meeting;
	}

	/**
	 * @return the displayCategory
	 */
	public String getDisplayCategory() {
		return displayCategory;
	}

	/**
	 * @param displayCategory
	 *            the displayCategory to set
	 */
	public void setDisplayCategory(String displayCategory) {
		this.displayCategory = displayCategory;
	}

	public String getPubCampaignId() {
		return pubCampaignId;
	}

	public void setPubCampaignId(String pubCampaignId) {
		this.pubCampaignId = pubCampaignId;
	}

	public String getProviderKey() {
		return providerKey;
	}

	public void setProviderKey(String providerKey) {
		this.providerKey = providerKey;
	}

}
