/*
 * Extends Poi with an address, a title, an event title and subtitle and a category key, all stored
 * as plain strings.
 */
package fr.fendelio.android.v2.datas.anchor;

import fr.fendelio.android.v2.datas.Poi;

public class AnchoredPoi extends Poi {
	private static final long serialVersionUID = 8395090209902658783L;

	private String address;
	private String eventTitle;
	private String eventSubtitle;
	private String title;
	private String categoryKey;

	/**
	 * The address, title and event accessors are final, so subclasses cannot override them; only
	 * the category key accessors can be overridden.
	 */
	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getEventTitle() {
		return eventTitle;
	}

	public final void setEventTitle(String eventTitle) {
		this.eventTitle = eventTitle;
	}

	public final String getEventSubtitle() {
		return eventSubtitle;
	}

	public final void setEventSubtitle(String eventSubtitle) {
		this.eventSubtitle = eventSubtitle;
	}

	/**
	 * @return the categoryKey
	 */
	public String getCategoryKey() {
		return categoryKey;
	}

	/**
	 * @param categoryKey
	 *            the categoryKey to set
	 */
	public void setCategoryKey(String categoryKey) {
		this.categoryKey = categoryKey;
	}

}
