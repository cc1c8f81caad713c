/*
 * Serializable opening-hours block: a title, a display order, closing and aggregated flags, an
 * optional exceptional date, and per-day ScheduleDetail rows. Restaurant and Service each hold a
 * list of these.
 */
package com.pritalia.datas.bean;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Schedule implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private int displayOrder;
	private boolean closing;
	private boolean aggregated;
	private List<ScheduleDetail> scheduleDetails;
	/**
	 * Stored as a Date but set from text; it stays null until setExceptionDate succeeds.
	 */
	private Date exceptionDate;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getDisplayOrder() {
		return displayOrder;
	}

	public final void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public final boolean isClosing() {
		return closing;
	}

	public final void setClosing(boolean closing) {
		this.closing = closing;
	}

	public final void setAggregated(boolean aggregated) {
		this.aggregated = aggregated;
	}

	public final List<ScheduleDetail> getScheduleDetails() {
		return scheduleDetails;
	}

	public final void setScheduleDetails(List<ScheduleDetail> scheduleDetails) {
		this.scheduleDetails = scheduleDetails;
	}

	public final Date getExceptionDate() {
		return exceptionDate;
	}

	/**
	 * An exceptional opening or closing day, written dd/MM/yyyy.
	 */
	public final void setExceptionDate(String exceptionDate) throws ParseException {
		// A new formatter is built on each call. The parsed value is midnight of that day in the
		// default time zone. Text that does not match the pattern throws ParseException and leaves
		// the previous value in place.
		this.exceptionDate = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).parse(exceptionDate);
	}

	public static class ScheduleDetail implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * A day number as given, while opening and closing times are kept as unparsed text.
		 */
		private int day;
		private String timeOpen;
		private String timeClose;

		public final int getDay() {
			return day;
		}

		public final void setDay(int day) {
			this.day = day;
		}

		public final String getTimeOpen() {
			return timeOpen;
		}

		public final void setTimeOpen(String timeOpen) {
			this.timeOpen = timeOpen;
		}

		public final String getTimeClose() {
			return timeClose;
		}

		public final void setTimeClose(String timeClose) {
			this.timeClose = timeClose;
		}
	}
}
