/*
 * A timeline item: event code and label, texts, an optional video, its store, a display window
 * between two dates, categories, visuals and a display order. Getters hand out the stored Date and
 * List references themselves, so a caller that changes them changes this bean.
 */
package com.pritalia.datas.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Une actualité de la timeline.
 */
public class Actualite implements Serializable {
	/**
	 * Java serialization checks this id when reading. Adding or removing fields keeps old data
	 * readable, while changing a field's type makes reading fail.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String eventCode;
	private String eventLabel;
	private String description;
	private String head;
	private String title;
	private String video;
	private String storeName;
	private int storeId;
	/**
	 * Unset dates stay null, and the bean neither compares nor orders the two dates.
	 */
	private Date appearanceDate;
	private Date disappearanceDate;
	/**
	 * Categories are plain strings, not Categorie objects, so matching them to a category list is
	 * up to the caller.
	 */
	private List<String> categories;
	private List<String> visuals;
	private int displayOrder;
	private String filmId;

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getEventCode() {
		return eventCode;
	}

	public final void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	public final String getEventLabel() {
		return eventLabel;
	}

	public final void setEventLabel(String eventLabel) {
		this.eventLabel = eventLabel;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getHead() {
		return head;
	}

	public final void setHead(String head) {
		this.head = head;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getVideo() {
		return video;
	}

	public final void setVideo(String video) {
		this.video = video;
	}

	public final String getStoreName() {
		return storeName;
	}

	public final void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public final int getStoreId() {
		return storeId;
	}

	public final void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public final Date getAppearanceDate() {
		return appearanceDate;
	}

	public final void setAppearanceDate(Date appearanceDate) {
		this.appearanceDate = appearanceDate;
	}

	public final Date getDisappearanceDate() {
		return disappearanceDate;
	}

	public final void setDisappearanceDate(Date disappearanceDate) {
		this.disappearanceDate = disappearanceDate;
	}

	public final List<String> getCategories() {
		return categories;
	}

	public final void setCategories(List<String> categories) {
		this.categories = categories;
	}

	public final List<String> getVisuals() {
		return visuals;
	}

	public final void setVisuals(List<String> visuals) {
		this.visuals = visuals;
	}

	public final void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public final void setFilmId(String filmId) {
		this.filmId = filmId;
	}

	/**
	 * Null visuals count as zero, so a caller can size a gallery without a null check; a list of
	 * three URLs gives 3.
	 */
	public final int getVisualsCount() {
		return visuals == null ? 0 : visuals.size();
	}

	/**
	 * A null or empty string means no video: "" gives false, while any non-empty text, even a
	 * single space, gives true.
	 */
	public final boolean hasAVideo() {
		return video != null && video.length() > 0;
	}
}
