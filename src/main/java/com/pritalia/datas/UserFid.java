/*
 * Holds the signed-in loyalty member as plain mutable state: identity, card number and password,
 * card and barcode image URLs, points, and an error code with its message. Being Serializable, it
 * can be kept through URCache.putObject, which casts to Serializable, and written out by
 * saveCache.
 */
package com.pritalia.datas;

import android.content.Context;

import com.pritalia.ui.utils.StringUtils;

import java.io.Serializable;

/**
 * Le membre du programme de fidélité connecté.
 */
public class UserFid implements Serializable {
	/**
	 * Objects stored through URCache are read back against this id. If a field's type changes
	 * without a new id, readObject fails, and URCache.objects() logs it and starts from an empty
	 * map, so every stored object is lost.
	 */
	private static final long serialVersionUID = 1L;

	private String nom;
	private String prenom;
	private String civilite;
	private String email;
	private String cardNumber;
	private String password;
	private String erreurMessage;
	private String urlCarteRecto;
	private String urlCarteVerso;
	private String urlCodeBarres;
	private int nbPoints;
	private int erreurCode;

	public final String getNom() {
		return nom;
	}

	public final void setNom(String nom) {
		this.nom = nom;
	}

	public final String getPrenom() {
		return prenom;
	}

	public final void setPrenom(String prenom) {
		this.prenom = prenom;
	}

	public final String getCivilite() {
		return civilite;
	}

	public final void setCivilite(String civilite) {
		this.civilite = civilite;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getCardNumber() {
		return cardNumber;
	}

	public final void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final String getErreurMessage() {
		return erreurMessage;
	}

	public final void setErreurMessage(String erreurMessage) {
		this.erreurMessage = erreurMessage;
	}

	public final String getUrlCarteRecto() {
		return urlCarteRecto;
	}

	public final void setUrlCarteRecto(String urlCarteRecto) {
		this.urlCarteRecto = urlCarteRecto;
	}

	public final String getUrlCarteVerso() {
		return urlCarteVerso;
	}

	public final void setUrlCarteVerso(String urlCarteVerso) {
		this.urlCarteVerso = urlCarteVerso;
	}

	/** The barcode image the answer gives, else the loyalty host's barcode of the card number. */
	public final String getUrlCodeBarres(Context context) {
		// Falls back to WebserviceUrlBuilder when isNotEmpty rejects the stored value. The
		// fallback is rebuilt from the current cardNumber on each call and is never written back
		// into urlCodeBarres.
		if (StringUtils.isNotEmpty(urlCodeBarres)) {
			return urlCodeBarres;
		}
		return WebserviceUrlBuilder.getInstance(context).getFidCodeBarresUrl(context, cardNumber);
	}

	public final void setUrlCodeBarres(String urlCodeBarres) {
		this.urlCodeBarres = urlCodeBarres;
	}

	public final void setNbPoints(int nbPoints) {
		this.nbPoints = nbPoints;
	}

	public final void setErreurCode(int erreurCode) {
		this.erreurCode = erreurCode;
	}
}
