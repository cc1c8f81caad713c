/*
 * Holds a user authentication token string together with a Me object; each is read and written
 * through plain accessors.
 */
package fr.fendelio.android.v2.datas.account;

public class MeResponse {

	private String userTokenAuth;
	private Me me;

	public String getUserTokenAuth() {
		return userTokenAuth;
	}

	public void setUserTokenAuth(String userTokenAuth) {
		this.userTokenAuth = userTokenAuth;
	}

	public Me getMe() {
		return me;
	}

	public void setMe(Me me) {
		this.me = me;
	}

}
