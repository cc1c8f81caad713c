package fr.fendelio.android.v2.datas.pub;

import java.io.Serializable;

/**
 * Serializable Boussole settings: an active flag read by isActive and an image URL.
 */
public class Boussole implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to false, so isActive returns false until setActive(true).
	 */
	private boolean active;
	private String urlImage;

	public final boolean isActive() {
		return active;
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	public final void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}
}
