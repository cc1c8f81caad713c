/*
 * Event shown in a folder: event and POI keys, title, subtitle, image URL, address, category key,
 * description and a ficheDetailEnabled flag. Its setters are not final, unlike most classes here,
 * so a subclass can override them.
 */
package fr.fendelio.android.v2.datas.folder;

public class FolderEvent {
	private String eventKey;
	private String poiKey;
	private String title;
	private String subtitle;
	private String urlImage;
	private String address;
	private String categoryKey;
	private String description;
	/**
	 * A boolean defaults to false, so the flag stays off unless it is set explicitly.
	 */
	private boolean ficheDetailEnabled;

	public void setEventKey(String eventKey) {
		this.eventKey = eventKey;
	}

	public void setPoiKey(String poiKey) {
		this.poiKey = poiKey;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCategoryKey(String categoryKey) {
		this.categoryKey = categoryKey;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFicheDetailEnabled(boolean ficheDetailEnabled) {
		this.ficheDetailEnabled = ficheDetailEnabled;
	}
}
