/*
 * Serializable alert template holding an id, an image reference and a libelle string, all set
 * without checks.
 */
package fr.fendelio.android.v2.datas.alert;

import java.io.Serializable;

public class AlertModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String alertModelId;
	private String image;
	private String libelle;

	public final void setAlertModelId(String alertModelId) {
		this.alertModelId = alertModelId;
	}

	public final void setImage(String image) {
		this.image = image;
	}

	public final void setLibelle(String libelle) {
		this.libelle = libelle;
	}
}
