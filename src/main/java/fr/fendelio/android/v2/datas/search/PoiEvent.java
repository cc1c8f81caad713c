package fr.fendelio.android.v2.datas.search;

/**
 * Search result linking an event, a sub-event and a POI by key, with a campaign id, an image, four
 * text lines and a proposedBy image and label. Setters store each value unchanged.
 */
public class PoiEvent {
	private String eventKey;
	/**
	 * The event, sub-event and POI keys are set independently, and nothing ties them together
	 * here.
	 */
	private String subeventKey;
	private String pubCampaignId;
	private String image;
	private String poiKey;
	private String text1;
	private String text2;
	private String text3;
	private String text4;
	/**
	 * The proposedBy image and label have separate setters and may be set apart.
	 */
	private String proposedByImage;
	private String proposedByLabel;

	public final void setEventKey(String eventKey) {
		this.eventKey = eventKey;
	}

	public final void setSubeventKey(String subeventKey) {
		this.subeventKey = subeventKey;
	}

	public final void setPubCampaignId(String pubCampaignId) {
		this.pubCampaignId = pubCampaignId;
	}

	public final void setImage(String image) {
		this.image = image;
	}

	public final void setPoiKey(String poiKey) {
		this.poiKey = poiKey;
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

	public final void setProposedByImage(String proposedByImage) {
		this.proposedByImage = proposedByImage;
	}

	public final void setProposedByLabel(String proposedByLabel) {
		this.proposedByLabel = proposedByLabel;
	}
}
