/*
 * Serializable holder for a list of friend lists; the list is stored and returned by reference and
 * stays null until set.
 */
package fr.fendelio.android.v2.datas.privatepois;

import java.io.Serializable;
import java.util.List;

public class PrivatepoiFriendsResponse implements Serializable {
	private static final long serialVersionUID = 1608170532734470406L;
	private List<PrivatepoiFriendList> lists;

	public List<PrivatepoiFriendList> getLists() {
		return lists;
	}

	public void setLists(List<PrivatepoiFriendList> lists) {
		this.lists = lists;
	}
}
