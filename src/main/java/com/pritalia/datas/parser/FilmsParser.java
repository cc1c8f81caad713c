/*
 * Converts a JSON array of films into a list of Film, including each film's showtimes as Date
 * values sorted in ascending order. Required fields are read outside any try block, so one
 * malformed film throws JSONException out of parse and no list is returned. Null input gives null.
 */
package com.pritalia.datas.parser;

import com.pritalia.datas.bean.Film;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilmsParser extends Parser<List<Film>> {
	
	/**
	 * The pattern expects four hour-and-minute digits followed by day/month/year text, which
	 * matches the concatenation below.
	 */
	private SimpleDateFormat _dateFormat = new SimpleDateFormat("HHmmdd/MM/yyyy");

	@Override
	public List<Film> parse(Object json) throws JSONException {

		List<Film> ls = new ArrayList<Film>();
		if (json == null) {
			ls = null;
		}
		else {
			JSONArray array = (JSONArray)json;
			
			for (int i = 0; i < array.length(); i++) {
				Film f = new Film();
				
				JSONObject obj = array.getJSONObject(i);
				
				f.setFilmId(obj.getString("filmId"));
				f.setTitle(obj.getString("title"));
				f.setSummary(obj.getString("summary"));
				f.setDirector(obj.getString("director"));
				f.setActors(obj.getString("actors"));
				f.setDuration(obj.getString("duration"));
				f.setCategory(obj.getString("category"));
				JSONArray schedules = obj.getJSONArray("schedule");
				List<Date> dates = new ArrayList<Date>();
				for (int j=0; j < schedules.length(); j++) {
					try {
						// The "hour" and "date" strings are joined, so an hour of 2030 followed by
						// a dd/MM/yyyy date parses as 20:30 on that day. Entries that fail to
						// parse are skipped.
						dates.add(_dateFormat.parse(((JSONObject)schedules.get(j)).getString("hour")+((JSONObject)schedules.get(j)).getString("date")));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				Collections.sort(dates, new DateComparator());
				f.setScheduleList(dates);
				
				f.setVisual(obj.getString("visual"));
				f.setVideo(obj.optString("video"));
				f.setReleaseDate(obj.getString("releaseDate"));
				f.setReleaseYear(obj.getString("releaseYear"));
				f.setProductionCountry(obj.getString("productionCountry"));
				f.setVersion(obj.getString("version"));
				try {
					// noteVote arrives as text. If it is missing or not a number, the note is not
					// set.
					f.setNoteVote(Float.parseFloat(obj.getString("noteVote")));
				}
				catch (Exception e) {}
				f.setVoted(obj.getBoolean("voted"));

				ls.add(f);
			}
		}

		return ls;
	}
	
	/**
	 * Orders dates chronologically, the same as Date's natural ordering.
	 */
	public static class DateComparator implements Comparator<Date> {
		@Override
		public int compare(Date date1, Date date2) {
			return date1.compareTo(date2);
		}
	}

}
