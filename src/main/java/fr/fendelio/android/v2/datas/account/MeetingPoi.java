package fr.fendelio.android.v2.datas.account;

import fr.fendelio.android.v2.datas.Poi;

import java.io.Serializable;

/**
 * Serializable POI that adds an address and an optional advertising campaign id.
 */
public class MeetingPoi extends Poi implements Serializable {

	private static final long serialVersionUID = 6083278770148707538L;
	private String address;
	private String pubCampaignId;

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @return the pubCampaignId
	 */
	public String getPubCampaignId() {
		return pubCampaignId;
	}

	/**
	 * @param pubCampaignId
	 *            the pubCampaignId to set
	 */
	public void setPubCampaignId(String pubCampaignId) {
		this.pubCampaignId = pubCampaignId;
	}

	/**
	 * True only when pubCampaignId is non-null and not empty.
	 */
	public boolean isPubPoi() {
		return pubCampaignId != null && !pubCampaignId.equals("");
	}

}
