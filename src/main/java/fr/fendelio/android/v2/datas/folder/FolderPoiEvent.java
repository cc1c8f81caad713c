/*
 * Folder entry that joins an event key and a POI key with four text lines, an image URL, a
 * pubCampaignId and two flags. Setters store values unchanged.
 */
package fr.fendelio.android.v2.datas.folder;

public class FolderPoiEvent {
	/**
	 * Both flags default to false, so an entry built without calling their setters has neither
	 * fiche detail action nor a POI list.
	 */
	private boolean actionFicheDetail;
	private boolean hasPoiList;
	private String eventKey;
	private String poiKey;
	private String text1;
	private String text2;
	private String text3;
	private String text4;
	/**
	 * Stored separately from the keys and may stay null when no campaign applies.
	 */
	private String pubCampaignId;
	private String urlImage;

	public final void setActionFicheDetail(boolean actionFicheDetail) {
		this.actionFicheDetail = actionFicheDetail;
	}

	public final void setHasPoiList(boolean hasPoiList) {
		this.hasPoiList = hasPoiList;
	}

	public final void setEventKey(String eventKey) {
		this.eventKey = eventKey;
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

	public final void setPubCampaignId(String pubCampaignId) {
		this.pubCampaignId = pubCampaignId;
	}

	public final void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}
}
