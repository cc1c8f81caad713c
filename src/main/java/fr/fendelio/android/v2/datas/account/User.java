/*
 * Serializable person entry with a key, names, a picture and a User.Status relationship state;
 * setters store values unchanged.
 */
package fr.fendelio.android.v2.datas.account;

import java.io.Serializable;

public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userKey;
	private String lastName;
	private String firstName;
	private String picture;
	private Status status;

	public final void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public final void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public final void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public final void setPicture(String picture) {
		this.picture = picture;
	}

	public final void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * NULL is an ordinary constant, so a status field can hold either Java null or NULL, and code
	 * must handle both.
	 */
	public static enum Status {
		NULL, PENDING, ACCEPTED, REFUSED
	}
}
