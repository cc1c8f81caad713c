/*
 * Serializable pre-home screen item: a title, an image URL, a link URL and a duration, all stored
 * as Strings.
 */
package fr.fendelio.android.v2.datas.evenementiel;

import java.io.Serializable;

public class PrehomeEvenementielle implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The duration is a String, so no unit or number is enforced here.
	 */
	private String duration;
	private String title;
	private String urlImage;
	private String urlLien;

	public final void setDuration(String duration) {
		this.duration = duration;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}

	public final void setUrlLien(String urlLien) {
		this.urlLien = urlLien;
	}
}
