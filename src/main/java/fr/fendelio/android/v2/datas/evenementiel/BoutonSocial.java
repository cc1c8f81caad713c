/*
 * Serializable social button: header colour, title, link URL, image URL and integer posX/posY
 * placement.
 */
package fr.fendelio.android.v2.datas.evenementiel;

import java.io.Serializable;

public class BoutonSocial implements Serializable {
	private static final long serialVersionUID = 1L;

	private String headerColor;
	private String title;
	private String urlLien;
	/**
	 * Unset positions stay 0, so a button never given a position sits at 0, 0.
	 */
	private int posX;
	private int posY;
	private String urlImage;

	public final void setHeaderColor(String headerColor) {
		this.headerColor = headerColor;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setUrlLien(String urlLien) {
		this.urlLien = urlLien;
	}

	public final void setPosX(int posX) {
		this.posX = posX;
	}

	public final void setPosY(int posY) {
		this.posY = posY;
	}

	/**
	 * urlImage is the only field with a getter.
	 */
	public final String getUrlImage() {
		return urlImage;
	}

	public final void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}
}
