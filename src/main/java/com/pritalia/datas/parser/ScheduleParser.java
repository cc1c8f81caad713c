/*
 * Builds Schedule beans from JSON in two ways. parse reads the schedule array under the first
 * "CentreInfos" element, sets only the fields that are present and fails as a whole on any JSON
 * error. The static parseSchedule, used by RestaurantParser, skips each entry that fails, fills
 * defaults and returns null when nothing is kept. Both pass hour lists to parseScheduleDetails,
 * which drops bad entries and days of 8 or more.
 */
package com.pritalia.datas.parser;

import com.pritalia.datas.bean.Schedule;
import com.pritalia.datas.bean.Schedule.ScheduleDetail;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleParser extends Parser<List<Schedule>> {

	@Override
	public List<Schedule> parse(Object json) throws JSONException {
		ArrayList<Schedule> ls = new ArrayList<Schedule>();
		// A missing key or an empty "CentreInfos" array along this path throws a JSONException out
		// of parse.
		JSONArray array = ((JSONObject) json).getJSONArray("CentreInfos").getJSONObject(0).getJSONArray("schedule");
		for(int i=0; i<array.length(); i++){
			Schedule s = new Schedule();
			JSONObject obj = array.getJSONObject(i);
	
			if(obj.has("title")){
				s.setTitle(obj.getString("title"));
			}
			if(obj.has("displayOrder")){
				s.setDisplayOrder(obj.getInt("displayOrder"));
			}
			if(obj.has("isAggregated")){
				s.setAggregated(obj.getBoolean("isAggregated"));
			}
			if(obj.has("isClosing")){
				s.setClosing(obj.getBoolean("isClosing"));
			}
			if(obj.has("exceptionDate")){
				try {
					s.setExceptionDate(obj.getString("exceptionDate"));
				} catch (ParseException e) {
					// The checked ParseException from setExceptionDate is turned into a
					// JSONException, so callers only handle one exception type.
					throw new JSONException("Cannot parse date :" + obj.getString("exceptionDate"));
				}
			}

			if(obj.has("scheduleDetails")){
				s.setScheduleDetails(parseScheduleDetails(obj.getJSONArray("scheduleDetails")));
			}

			ls.add(s);
		}

		return ls;
	}

	public static List<Schedule> parseSchedule(JSONArray jsa) {
		List<Schedule> res = null;
		if(jsa.length()>0){
			res = new ArrayList<Schedule>();
			for(int i=0; i<jsa.length(); i++){
				try{
					JSONObject jso = jsa.getJSONObject(i);
					Schedule s = new Schedule();
					// A missing or empty title makes the mandatory getter throw, so the entry is
					// skipped rather than titled "Horaires".
					s.setTitle(getString(jso, "title", true, "Horaires"));
					s.setDisplayOrder(getInt(jso, "displayOrder", false, -1));
					s.setAggregated(getBoolean(jso, "isAggregated", false, true));
					s.setClosing(getBoolean(jso, "isClosing", false, false));
					if(jso.has("scheduleDetails")){
						JSONArray jsa1 = jso.getJSONArray("scheduleDetails");
						s.setScheduleDetails(parseScheduleDetails(jsa1));
					}
					if(jso.has("exceptionDate")){
						try {
							s.setExceptionDate(jso.getString("exceptionDate"));
						} catch (ParseException e) {
							throw new JSONException("Cannot parse date :" + jso.getString("exceptionDate"));
						}
					}
					res.add(s);
				}catch(JSONException t){
				}
			}
		}
		// An empty input array gives null, and so does one where every entry failed.
		if(res!=null && res.isEmpty()){
			res = null;
		}
		return res;
	}
	
	public static List<ScheduleDetail> parseScheduleDetails(JSONArray jsa) {
		// An empty array gives an empty list: an exceptional closing has no hours.
		List<ScheduleDetail> res = new ArrayList<ScheduleDetail>();
		if(jsa.length()>0){
			for(int i=0; i<jsa.length(); i++){
				try{
					JSONObject jso = jsa.getJSONObject(i);
					// Day is mandatory, so an entry without it is skipped. Values from 8 up are
					// dropped, while lower ones, zero and negatives included, are kept.
					if(getInt(jso, "day", true, 1)<8){
						ScheduleDetail s = new ScheduleDetail();
						s.setDay(getInt(jso, "day", true, 1));
						s.setTimeOpen(getString(jso, "timeOpen", false, null));
						s.setTimeClose(getString(jso, "timeClose", false, null));
						res.add(s);
					}
				}catch(JSONException t){
				}
			}
		}
		return res;
	}
}
