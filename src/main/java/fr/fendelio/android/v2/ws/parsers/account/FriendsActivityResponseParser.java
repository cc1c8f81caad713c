package fr.fendelio.android.v2.ws.parsers.account;

import fr.fendelio.android.v2.datas.account.FriendsActivityResponse;
import fr.fendelio.android.v2.ws.parsers.Parser;
import fr.fendelio.android.v2.ws.parsers.privatepois.PrivatepoiParser;

import org.json.JSONObject;

/**
 * FriendsActivityResponseParser
 *
 * Description : response containing the friends list, friend requests,
 * 				 meetings and private pois.
 *
 * Note :
 * 	friends
 * 		Value : friends
 * 		Type : List of Friend
 * 		Mandatory : No
 * 		Description : List of friends.
 *
 * 	friendRequestsSent
 * 		Value : friendRequestsSent
 * 		Type : List of FriendRequest
 * 		Mandatory : No
 * 		Description : List of requests sent by the user.
 *
 * 	friendRequests
 * 		Value : friendRequests
 * 		Type : List of FriendRequest
 * 		Mandatory : No
 * 		Description : List of requests received by the user.
 *
 * 	meetings
 * 		Value : meetings
 * 		Type : List of Meeting
 * 		Mandatory : No
 * 		Description : List of meetings.
 */
public class FriendsActivityResponseParser extends Parser<FriendsActivityResponse>{

    /**
     * Kept so every list parser gets the same image flag.
     */
    private boolean imageHd;

    public FriendsActivityResponseParser(boolean imageHd) {
        super(imageHd);
        this.imageHd = imageHd;
    }

    /* (non-Javadoc)
     * @see fr.fendelio.android.v2.ws.parsers.Parser#parse(org.json.JSONObject)
     */
    @Override
    public FriendsActivityResponse parse(JSONObject jso) throws Exception {
        FriendsActivityResponse friendsActivityResponse = new FriendsActivityResponse();
        // Every list is read as optional, so a response missing any of these keys still parses.
        friendsActivityResponse.setFriends(new FriendParser(imageHd).getList(jso, "friends", false));
        friendsActivityResponse.setFriendRequestsSent(new FriendRequestParser(imageHd).getList(jso, "friendRequestsSent", false));
        friendsActivityResponse.setFriendRequests(new FriendRequestParser(imageHd).getList(jso, "friendRequests", false));
        friendsActivityResponse.setMeetings(new MeetingParser(imageHd).getList(jso, "meetings", false));
        // "privatepois" holds the user's own private pois and "friendPrivatepois" those of
        // friends. Neither key is listed in the notes above.
        friendsActivityResponse.setMyPrivatepois(new PrivatepoiParser(imageHd).getList(jso, "privatepois", false));
        friendsActivityResponse.setFriendsPrivatepois(new PrivatepoiParser(imageHd).getList(jso, "friendPrivatepois", false));
        return friendsActivityResponse;
    }
}
