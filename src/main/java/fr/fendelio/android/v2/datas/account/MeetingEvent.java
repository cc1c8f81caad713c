/*
 * Serializable event linked to a meeting: a key, a title, a subtitle, a description and an image
 * reference, each set as given.
 */
package fr.fendelio.android.v2.datas.account;

import java.io.Serializable;

public class MeetingEvent implements Serializable {
	private static final long serialVersionUID = 1L;

	private String eventKey;
	private String title;
	private String subtitle;
	private String description;
	private String image;

	public final void setEventKey(String eventKey) {
		this.eventKey = eventKey;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setImage(String image) {
		this.image = image;
	}
}
