/*
 * Serializable meeting that gathers a key, the originating request key, a date, four text lines
 * and an image with a Status, the meeting's place and its people. The place can be a MeetingStop,
 * a Privatepoi, a MeetingPoi or a MeetingEvent, and nothing here requires that only one of them be
 * set. Setters keep the references they receive, so a guests list passed in stays shared with the
 * caller. Serializing a Meeting also serializes every non-null object it references, so each of
 * those types must be Serializable.
 */
package fr.fendelio.android.v2.datas.account;

import fr.fendelio.android.v2.datas.privatepois.Privatepoi;
import java.io.Serializable;
import java.util.List;

public class Meeting implements Serializable {
	private static final long serialVersionUID = 1L;

	private String meetingKey;
	private String requestKey;
	/**
	 * The date is held as a String and is not parsed or validated here.
	 */
	private String date;
	private String text1;
	private String text2;
	private String text3;
	private String text4;
	private String urlImage;
	private Status status;
	private MeetingStop stop;
	private Privatepoi privatepoi;
	private MeetingPoi poi;
	private MeetingEvent event;
	private User creator;
	/**
	 * Each guest is a User carrying its own User.Status, separate from the meeting-wide status
	 * below.
	 */
	private List<User> guests;

	public final void setMeetingKey(String meetingKey) {
		this.meetingKey = meetingKey;
	}

	public final void setRequestKey(String requestKey) {
		this.requestKey = requestKey;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final void setText1(String text1) {
		this.text1 = text1;
	}

	public final void setText2(String text2) {
		this.text2 = text2;
	}

	public final void setText3(String text3) {
		this.text3 = text3;
	}

	public final void setText4(String text4) {
		this.text4 = text4;
	}

	public final void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}

	/**
	 * The only getter in this class, so status is the one field other code can read directly.
	 */
	public final Status getStatus() {
		return status;
	}

	public final void setStatus(Status status) {
		this.status = status;
	}

	public final void setStop(MeetingStop stop) {
		this.stop = stop;
	}

	public final void setPrivatepoi(Privatepoi privatepoi) {
		this.privatepoi = privatepoi;
	}

	public final void setPoi(MeetingPoi poi) {
		this.poi = poi;
	}

	public final void setEvent(MeetingEvent event) {
		this.event = event;
	}

	public final void setCreator(User creator) {
		this.creator = creator;
	}

	public final void setGuests(List<User> guests) {
		this.guests = guests;
	}

	/**
	 * Java serializes enum constants by name, so renaming one breaks stored Meetings. Reordering
	 * them only changes ordinal().
	 */
	public static enum Status {
		PENDING, ACCEPTED, REFUSED, CANCELLED
	}
}
