package fr.fendelio.android.v2.datas.privatepois;

import fr.fendelio.android.v2.datas.account.User;
import java.io.Serializable;

/**
 * Serializable pairing of a user key with a User.Status, reusing that enum, including its NULL
 * constant.
 */
public class PrivatepoiFriend implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userKey;
	private User.Status status;

	public final void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public final void setStatus(User.Status status) {
		this.status = status;
	}
}
