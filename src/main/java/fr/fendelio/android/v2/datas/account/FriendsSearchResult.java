/*
 * Serializable record of one user found by a friends search: key, names, picture, contact details
 * and a relationship status. Setters store values unchanged and the class exposes no getters.
 */
package fr.fendelio.android.v2.datas.account;

import java.io.Serializable;

public class FriendsSearchResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userKey;
	private String firstName;
	private String lastName;
	private String picture;
	/**
	 * A free-form String here, unlike the User.Status enum, so nothing limits it to PENDING,
	 * ACCEPTED or REFUSED.
	 */
	private String status;
	private String email;
	private String phoneNumber;

	public final void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public final void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public final void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public final void setPicture(String picture) {
		this.picture = picture;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
