/*
 * Models a cinema film filled in through setters, and derives its showtime views from one shared
 * list of Date values. getDay truncates a time to local midnight, getRegroupedSchedules buckets
 * the list by that day, and getTodaySchedules and getNextScheduleTxt read from the list.
 * isReleasedThisWeek parses the release text and compares it with the Wednesday that opens the
 * current week. Display text comes from Android string resources through a passed Context.
 */
package com.pritalia.datas.bean;

import android.content.Context;

import com.pritalia.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Film implements Serializable {
	private static final long serialVersionUID = 1L;

	private String filmId;
	private String title;
	private String summary;
	private String director;
	private String actors;
	private String duration;
	private String category;
	private String visual;
	private String video;
	private String releaseDate;
	private String releaseYear;
	private String productionCountry;
	private String version;
	private float noteVote;
	private boolean voted;
	/**
	 * Starts empty, so the schedule methods work before any setter call. setScheduleList replaces
	 * it with the caller's own list, and a null list makes those methods throw
	 * NullPointerException.
	 */
	private List<Date> scheduleList = new ArrayList<Date>();

	public final String getFilmId() {
		return filmId;
	}

	public final void setFilmId(String filmId) {
		this.filmId = filmId;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getDirector() {
		return director;
	}

	public final void setDirector(String director) {
		this.director = director;
	}

	public final String getActors() {
		return actors;
	}

	public final void setActors(String actors) {
		this.actors = actors;
	}

	public final String getDuration() {
		return duration;
	}

	public final void setDuration(String duration) {
		this.duration = duration;
	}

	public final String getCategory() {
		return category;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final String getVisual() {
		return visual;
	}

	public final void setVisual(String visual) {
		this.visual = visual;
	}

	public final String getVideo() {
		return video;
	}

	public final void setVideo(String video) {
		this.video = video;
	}

	public final String getReleaseDate() {
		return releaseDate;
	}

	public final void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public final String getReleaseYear() {
		return releaseYear;
	}

	public final void setReleaseYear(String releaseYear) {
		this.releaseYear = releaseYear;
	}

	public final String getProductionCountry() {
		return productionCountry;
	}

	public final void setProductionCountry(String productionCountry) {
		this.productionCountry = productionCountry;
	}

	public final String getVersion() {
		return version;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final float getNoteVote() {
		return noteVote;
	}

	public final void setNoteVote(float noteVote) {
		this.noteVote = noteVote;
	}

	public final boolean isVoted() {
		return voted;
	}

	public final void setVoted(boolean voted) {
		this.voted = voted;
	}

	public final void setScheduleList(List<Date> scheduleList) {
		this.scheduleList = scheduleList;
	}

	/** The day of a date, at midnight: the key of getRegroupedSchedules. */
	public static Date getDay(Date date) {
		// Uses the default time zone, so a 14:30 showtime becomes 00:00:00.000 of the same local
		// day. Date equality compares milliseconds, so every time of a day must map to exactly
		// this instant to share a HashMap key.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/** The showtimes grouped by day, each day's times in order. */
	public final HashMap<Date, ArrayList<Date>> getRegroupedSchedules() {
		HashMap<Date, ArrayList<Date>> res = new HashMap<Date, ArrayList<Date>>();
		for (Date schedule : scheduleList) {
			Date day = getDay(schedule);
			if (!res.containsKey(day)) {
				res.put(day, new ArrayList<Date>());
			}
			res.get(day).add(schedule);
		}
		for (ArrayList<Date> times : res.values()) {
			// Sorting runs after all adds, so each day's list ends up chronological whatever the
			// order of scheduleList.
			Collections.sort(times);
		}
		return res;
	}

	/** Today's showtimes, in order; empty when there is none. */
	public final List<Date> getTodaySchedules() {
		// The map is rebuilt on every call, so the returned list is new each time and edits to it
		// do not reach scheduleList.
		List<Date> today = getRegroupedSchedules().get(getDay(new Date()));
		return today == null ? new ArrayList<Date>() : today;
	}

	/** The next showtime from now, or a text saying there is none. */
	public final String getNextScheduleTxt(Context context) {
		Date now = new Date();
		Date next = null;
		for (Date schedule : scheduleList) {
			// Keeps the earliest showtime strictly after now. A showtime equal to now or in the
			// past is skipped, and among equal times the first one in the list wins.
			if (schedule.after(now) && (next == null || schedule.before(next))) {
				next = schedule;
			}
		}
		if (next == null) {
			return context.getString(R.string.film_aucune_seance);
		}
		// Renders in French as weekday name, day of month, month name and 24-hour time.
		SimpleDateFormat format = new SimpleDateFormat("EEEE d MMMM HH:mm", Locale.FRANCE);
		return context.getString(R.string.film_prochaine_seance, format.format(next));
	}

	/**
	 * True for a film released in the current cinema week, which starts on Wednesday. The release
	 * date is written dd/MM/yyyy.
	 */
	public final boolean isReleasedThisWeek() {
		try {
			Date release = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).parse(releaseDate);
			Calendar weekStart = Calendar.getInstance();
			weekStart.setTime(getDay(new Date()));
			// Walks back one day at a time from today's midnight: on a Wednesday it stops at once,
			// on a Saturday after three steps.
			while (weekStart.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY) {
				weekStart.add(Calendar.DAY_OF_MONTH, -1);
			}
			// Parsing yields the release day at midnight, so a film out today counts, while a
			// release dated after now does not.
			return !release.before(weekStart.getTime()) && !release.after(new Date());
		} catch (Exception e) {
			// A null or unparseable releaseDate ends up here and counts as not released this week.
			return false;
		}
	}
}
