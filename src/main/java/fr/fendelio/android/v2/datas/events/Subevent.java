/*
 * Non-serializable sub-event: key, title, provider data key, subtitle, description, image URL and
 * an optional SubeventAction. Setters store references as given.
 */
package fr.fendelio.android.v2.datas.events;

public class Subevent {
	private String subeventKey;
	private String title;
	private String providerDataKey;
	private String subtitle;
	private String description;
	private String urlImage;
	/**
	 * Held by reference, so changing the SubeventAction after setting it also changes this
	 * Subevent.
	 */
	private SubeventAction action;

	public final void setSubeventKey(String subeventKey) {
		this.subeventKey = subeventKey;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setProviderDataKey(String providerDataKey) {
		this.providerDataKey = providerDataKey;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}

	public final void setAction(SubeventAction action) {
		this.action = action;
	}
}
