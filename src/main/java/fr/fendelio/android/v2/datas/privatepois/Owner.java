package fr.fendelio.android.v2.datas.privatepois;

import java.io.Serializable;

/**
 * Serializable owner reference carrying only a user key.
 */
public class Owner implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userKey;

	public final void setUserKey(String userKey) {
		this.userKey = userKey;
	}
}
