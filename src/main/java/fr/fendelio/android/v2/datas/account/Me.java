/*
 * Serializable profile of the signed-in account: names, user key and image URL, read back through
 * getters.
 */
package fr.fendelio.android.v2.datas.account;

import java.io.Serializable;

public class Me implements Serializable {
	private static final long serialVersionUID = 1L;

	private String firstName;
	private String lastName;
	private String userKey;
	/**
	 * Unlike the other three fields, this one has a setter but no getter in this class.
	 */
	private String urlImage;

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

	public final String getUserKey() {
		return userKey;
	}

	public final void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public final void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}
}
