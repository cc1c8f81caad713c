/*
 * Builds Service beans from the "services" array of a JSON object, including their schedules
 * through ScheduleParser and their price entries through parsepricesServices. Required keys are
 * read with get methods, so any missing one aborts the whole parse with JSONException, while
 * optional keys fall back to org.json defaults.
 */
package com.pritalia.datas.parser;

import com.pritalia.datas.bean.Service;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceParser extends Parser<List<Service>> {

    @Override
    public List<Service> parse(final Object json) throws JSONException {
        // The input must be a JSONObject holding a "services" array; null fails with
        // NullPointerException and another type with ClassCastException before any service is
        // built.
        final JSONArray arrays = ((JSONObject) json).getJSONArray("services");
        final List<Service> servs = new ArrayList<Service>();
        for (int i = 0; i < arrays.length(); i++) {
            final JSONObject item = (JSONObject) arrays.get(i);
            try{
                final Service serv = new Service();
                // id, name, schedule, category and priceServices are mandatory: a missing key
                // throws and no partial list is returned.
                serv.setId(item.getInt("id"));
                serv.setName(item.getString("name"));
                serv.setDescription(item.optString("description"));
                serv.setArea(item.optString("area"));
                serv.setHead(item.optString("head"));
                serv.setSchedules(ScheduleParser.parseSchedule(item.getJSONArray("schedule")));
                serv.setContact(item.optString("contacts"));
                serv.setLevel(item.optString("level"));
                serv.setPictosVisuelOn(item.optString("pictosVisuelsOn"));
                serv.setPictosVisuelsOff(item.optString("pictosVisuelsOff"));
                serv.setVideo(item.optString("video"));
                serv.setCategory(item.getString("category"));
                serv.setLocation(item.optString("location"));
                // optBoolean yields false when accesPMR is absent.
                serv.setAccesPMR(item.optBoolean("accesPMR"));
                serv.setPriceServices(parsepricesServices(item.getJSONArray("priceServices")));
                servs.add(serv);
            }catch(final JSONException e){
                throw e;
            }
        }
        return servs;
    }

    private static List<Service.ServicePrice> parsepricesServices(JSONArray priceServices) throws JSONException{
        final ArrayList<Service.ServicePrice> prices = new ArrayList<Service.ServicePrice>();
        for (int i = 0; i < priceServices.length(); i++) {
            final JSONObject priceObj = (JSONObject) priceServices.get(i);
            final Service.ServicePrice price = new Service.ServicePrice();
            // price, startDate and endDate are required, and the dates are kept as raw strings;
            // only condition may be absent, becoming an empty string.
            price.setPrice(priceObj.getDouble("price"));
            price.setCondition(priceObj.optString("condition"));
            price.setStartDate(priceObj.getString("startDate"));
            price.setEndDate(priceObj.getString("endDate"));
            prices.add(price);
        }
        return prices;
    }
}
