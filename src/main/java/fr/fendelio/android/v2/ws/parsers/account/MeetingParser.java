/*
 * Builds a Meeting from one meeting object and checks its status before reading anything else. The
 * stop, privatepoi, poi, event, creator and guests are handed to their own parsers, and each gets
 * the same HD image flag, which is stored in a field for that purpose.
 */
package fr.fendelio.android.v2.ws.parsers.account;

import fr.fendelio.android.v2.datas.account.Meeting;
import fr.fendelio.android.v2.ws.parsers.Parser;
import fr.fendelio.android.v2.ws.parsers.privatepois.PrivatepoiParser;

import org.json.JSONObject;

/**
 * MeetingParser
 *
 * Parses a meeting: its key, status, date, place (stop, privatepoi, poi or
 * event), creator, guests, widget texts and picture.
 */
public class MeetingParser extends Parser<Meeting> { 

	private boolean imageHd;

	public MeetingParser(boolean imageHd) {
		super(imageHd);
		this.imageHd = imageHd;
	}

	/* (non-Javadoc)
	 * @see fr.fendelio.android.v2.ws.parsers.Parser#parse(org.json.JSONObject)
	 */
	@Override
	public Meeting parse(JSONObject jso) throws Exception {
		Meeting meeting = new Meeting();
		meeting.setMeetingKey(getString(jso, "meetingKey", true));

		// The status is matched to Meeting.Status by string form with letter case ignored, so a
		// value that differs from a constant's toString only in case still matches.
		String jsoStatus = getString(jso, "status", true);
		for (Meeting.Status status : Meeting.Status.values()) {
			if (jsoStatus.equalsIgnoreCase(status.toString())) {
				meeting.setStatus(status);
				break;
			}
		}
		// force an exception if status is not found
		if (meeting.getStatus() == null) {
			// A status that matches no constant aborts the whole meeting with a bare Exception,
			// before any later field is read.
			throw new Exception();
		}

		meeting.setRequestKey(getString(jso, "requestKey", false));
		meeting.setDate(getString(jso, "date", true));
		meeting.setStop(new MeetingStopParser(imageHd).getObject(jso, "stop", false));
		// The privatepoi and creator are parsed from their sub-objects only when the key exists;
		// otherwise they stay unset.
		if (jso.has("privatepoi"))
			meeting.setPrivatepoi(new PrivatepoiParser(imageHd).parse(jso.getJSONObject("privatepoi")));
		meeting.setPoi(new MeetingPoiParser(imageHd).getObject(jso, "poi", false));
		meeting.setEvent(new MeetingEventParser(imageHd).getObject(jso, "event", false));
		if (jso.has("creator"))
			meeting.setCreator(new UserParser(imageHd).parse(jso.getJSONObject("creator")));
		// Guests are read with the required flag, unlike the other optional parts here.
		meeting.setGuests(new UserParser(imageHd).getList(jso, "guests", true));
		meeting.setText1(getString(jso, "text1", false));
		meeting.setText2(getString(jso, "text2", false));
		meeting.setText3(getString(jso, "text3", false));
		meeting.setText4(getString(jso, "text4", false));
		meeting.setUrlImage(getImage(jso, "picture", false));


		return meeting;
	}

}
