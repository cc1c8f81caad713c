/*
 * Event together with its list of POIs for a folder screen. The outer object holds the event's
 * key, coordinates, texts, univers key and three labels: the screen, the event block and the
 * POI-list block. Each nested FolderPoi holds one POI's name, image, key, distance, campaign id
 * and detail flag. Neither type is Serializable.
 */
package fr.fendelio.android.v2.datas.folder;

import java.util.List;

public class FolderPoisByEvent {
	/**
	 * Spelled eventkey, with a lowercase k, and setEventkey matches that spelling.
	 */
	private String eventkey;
	private double latitude;
	private double longitude;
	private String title;
	private String subtitle;
	private String urlImage;
	private String description;
	private String universKey;
	private String screenLabel;
	private String eventBloclabel;
	private String poiListBlocLabel;
	/**
	 * Stored by reference through setPois, so later edits to the caller's list show up here. It
	 * stays null until set.
	 */
	private List<FolderPoi> pois;

	public final void setEventkey(String eventkey) {
		this.eventkey = eventkey;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setUniversKey(String universKey) {
		this.universKey = universKey;
	}

	public final void setScreenLabel(String screenLabel) {
		this.screenLabel = screenLabel;
	}

	public final void setEventBloclabel(String eventBloclabel) {
		this.eventBloclabel = eventBloclabel;
	}

	public final void setPoiListBlocLabel(String poiListBlocLabel) {
		this.poiListBlocLabel = poiListBlocLabel;
	}

	public final void setPois(List<FolderPoi> pois) {
		this.pois = pois;
	}

	/**
	 * Static nested, so FolderPoi instances can be created without an outer FolderPoisByEvent.
	 */
	public static class FolderPoi {
		/**
		 * Distance is a preformatted String, not a number.
		 */
		private String distance;
		private String name;
		private String urlImage;
		private String poiKey;
		private String pubCampaignId;
		private boolean ficheDetailEnabled;

		public final void setDistance(String distance) {
			this.distance = distance;
		}

		public final void setName(String name) {
			this.name = name;
		}

		public final void setUrlImage(String urlImage) {
			this.urlImage = urlImage;
		}

		public final void setPoiKey(String poiKey) {
			this.poiKey = poiKey;
		}

		public final void setPubCampaignId(String pubCampaignId) {
			this.pubCampaignId = pubCampaignId;
		}

		public final void setFicheDetailEnabled(boolean ficheDetailEnabled) {
			this.ficheDetailEnabled = ficheDetailEnabled;
		}
	}
}
