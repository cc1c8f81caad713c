/*
 * Nothing here keeps the error and the holder fields exclusive of each other. An unset error reads
 * as null, and an unset vip flag reads as false.
 */
package com.pritalia.datas.bean;

/**
 * La réponse du service de fidélité sur une carte : son porteur, ou l'erreur.
 */
public class FidCardInfoResponse {
	private String error;
	private String cardNumber;
	private String firstName;
	private String lastName;
	/**
	 * Gender is raw text, with no mapping to UserFid's civilite.
	 */
	private String gender;
	/**
	 * A primitive boolean, so an answer without this flag reads as not VIP.
	 */
	private boolean vip;

	public final String getError() {
		return error;
	}

	public final void setError(String error) {
		this.error = error;
	}

	public final String getCardNumber() {
		return cardNumber;
	}

	public final void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public final String getFirstName() {
		return firstName;
	}

	public final void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public final String getLastName() {
		return lastName;
	}

	public final void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public final String getGender() {
		return gender;
	}

	public final void setGender(String gender) {
		this.gender = gender;
	}

	public final boolean isVip() {
		return vip;
	}

	public final void setVip(boolean vip) {
		this.vip = vip;
	}
}
