/*
 * A serializable record of a friend's account: key, names, picture, phone, email, location and
 * tips. The key is the only value with a getter here. Every accessor is final, so subclasses
 * cannot override them.
 */
package fr.fendelio.android.v2.datas.account;

import fr.fendelio.android.v2.datas.city.TipList;
import java.io.Serializable;

public class Friend implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userKey;
	private String lastName;
	private String firstName;
	private String picture;
	private String phoneNumber;
	private String email;
	/**
	 * The Location type here is the one in this package, not the Android location class, since it
	 * is not imported.
	 */
	private Location location;
	private TipList tipsList;

	public final String getUserKey() {
		return userKey;
	}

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

	public final void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final void setLocation(Location location) {
		this.location = location;
	}

	public final void setTipsList(TipList tipsList) {
		this.tipsList = tipsList;
	}
}
