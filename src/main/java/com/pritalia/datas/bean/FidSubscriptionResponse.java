/*
 * The result of a loyalty subscription: an error text, or the subscriber's center, gender, birth
 * date, names, email, identifier and three status flags. Only the error can be read back; all the
 * other fields have setters only.
 */
package com.pritalia.datas.bean;

public class FidSubscriptionResponse {
	private String error;
	private String centerID;
	private String gender;
	/**
	 * The birth date stays a String and is neither parsed nor checked for format.
	 */
	private String birthDate;
	private String lastName;
	private String firstName;
	private String email;
	private String identifiant;
	private boolean isSynchronized;
	private boolean activated;
	private boolean printed;

	public final String getError() {
		return error;
	}

	public final void setError(String error) {
		this.error = error;
	}

	public final void setCenterID(String centerID) {
		this.centerID = centerID;
	}

	public final void setGender(String gender) {
		this.gender = gender;
	}

	public final void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public final void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public final void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final void setIdentifiant(String identifiant) {
		this.identifiant = identifiant;
	}

	/**
	 * By JavaBeans naming, this setter exposes a property named synchronized, while the field
	 * itself is named isSynchronized.
	 */
	public final void setSynchronized(boolean isSynchronized) {
		this.isSynchronized = isSynchronized;
	}

	public final void setActivated(boolean activated) {
		this.activated = activated;
	}

	public final void setPrinted(boolean printed) {
		this.printed = printed;
	}
}
