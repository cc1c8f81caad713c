/*
 * Serializable styling product for one target at one position, with validity dates, brand, name,
 * and a visual path that is turned into a full address when read.
 */
package com.pritalia.datas.bean;

import com.pritalia.datas.WebserviceUrlBuilder;

import java.io.Serializable;
import java.util.Date;

public class StylingProduit implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cible;
	private int position;
	private Date dateDebut;
	/**
	 * Read by StylingDatas.removeOutdatedStylingProduits, where null means the product never
	 * expires.
	 */
	private Date dateFin;
	private String enseigne;
	private String nom;
	private String urlVisuel;

	public final String getCible() {
		return cible;
	}

	public final void setCible(String cible) {
		this.cible = cible;
	}

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final void setDateDebut(Date dateDebut) {
		this.dateDebut = dateDebut;
	}

	public final Date getDateFin() {
		return dateFin;
	}

	public final void setDateFin(Date dateFin) {
		this.dateFin = dateFin;
	}

	public final String getEnseigne() {
		return enseigne;
	}

	public final void setEnseigne(String enseigne) {
		this.enseigne = enseigne;
	}

	public final String getNom() {
		return nom;
	}

	public final void setNom(String nom) {
		this.nom = nom;
	}

	/** The visual's full address on the styling visuals host. */
	public final String getUrlVisuel() {
		// Built on every read: a stored "a.jpg" becomes the host constant, a slash and "a.jpg",
		// and a null path yields text ending in "null".
		return WebserviceUrlBuilder.WS_CARDI_VISUEL_STYLING_URL + "/" + urlVisuel;
	}

	public final void setUrlVisuel(String urlVisuel) {
		this.urlVisuel = urlVisuel;
	}
}
