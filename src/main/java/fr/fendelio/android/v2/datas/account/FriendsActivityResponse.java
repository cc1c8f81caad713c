package fr.fendelio.android.v2.datas.account;

import fr.fendelio.android.v2.datas.privatepois.Privatepoi;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for the friends data: friends, sent and received friend requests, meetings,
 * and the user's own and friends' private POIs. Every list may be null until its setter runs.
 */
public class FriendsActivityResponse implements Serializable {

	private static final long serialVersionUID = -6099767385185948575L;

	private List<Friend> friends;
	private List<FriendRequest> friendRequestsSent;
	private List<FriendRequest> friendRequests;
	private List<Meeting> meetings;
	private List<Privatepoi> myPrivatepois;
	private List<Privatepoi> friendsPrivatepois;

	/**
	 * @return the friends
	 */
	public List<Friend> getFriends() {
		return friends;
	}

	/**
	 * @param friends
	 *            the friends to set
	 */
	public void setFriends(List<Friend> friends) {
		this.friends = friends;
	}

	/**
	 * @return the friendRequestsSent
	 */
	public List<FriendRequest> getFriendRequestsSent() {
		return friendRequestsSent;
	}

	/**
	 * @param friendRequestsSent
	 *            the friendRequestsSent to set
	 */
	public void setFriendRequestsSent(List<FriendRequest> friendRequestsSent) {
		this.friendRequestsSent = friendRequestsSent;
	}

	/**
	 * @return the friendRequests
	 */
	public List<FriendRequest> getFriendRequests() {
		return friendRequests;
	}

	/**
	 * @param friendRequests
	 *            the friendRequests to set
	 */
	public void setFriendRequests(List<FriendRequest> friendRequests) {
		this.friendRequests = friendRequests;
	}

	/**
	 * @return the meetings
	 */
	public List<Meeting> getMeetings() {
		return meetings;
	}

	/**
	 * @param meetings
	 *            the meetings to set
	 */
	public void setMeetings(List<Meeting> meetings) {
		this.meetings = meetings;
	}

	/**
	 * @return the myPrivatepois
	 */
	public List<Privatepoi> getMyPrivatepois() {
		return myPrivatepois;
	}

	/**
	 * @param privatepois
	 *            the myPrivatepois to set
	 */
	public void setMyPrivatepois(List<Privatepoi> privatepois) {
		myPrivatepois = privatepois;
	}

	/**
	 * All five lists shown must be set before this is called, because each has toString called on
	 * it directly. friendsPrivatepois is left out of the output.
	 */
	public String toString() {
		return String.format("%s %s %s %s %s", friends.toString(), friendRequestsSent.toString(), friendRequests.toString(),
				meetings.toString(), myPrivatepois.toString());
	}

	/**
	 * @return the friendsPrivatepois
	 */
	public List<Privatepoi> getFriendsPrivatepois() {
		return friendsPrivatepois;
	}

	/**
	 * @param friendsPrivatepois
	 *            the friendsPrivatepois to set
	 */
	public void setFriendsPrivatepois(List<Privatepoi> friendsPrivatepois) {
		this.friendsPrivatepois = friendsPrivatepois;
	}

	/**
	 * Linear search returning the first friend whose user key equals userKey. Returns null when
	 * the list is null or nothing matches, including for a null argument. Every friend in the list
	 * must have a non-null user key.
	 */
	public Friend getFriend(String userKey) {
		if (friends != null) {
			for (Friend friend : friends) {
				if (friend.getUserKey().equals(userKey)) {
					return friend;
				}
			}
		}
		return null;
	}
}
