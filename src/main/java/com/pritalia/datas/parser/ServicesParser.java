/*
 * Reads a lighter view of services from the "services" array of a JSON object, filling only id,
 * name, description, head and location on each Service through the inherited getInt and getString
 * helpers.
 */
package com.pritalia.datas.parser;

import com.pritalia.datas.bean.Service;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicesParser extends Parser<List<Service>>{

    @SuppressWarnings({ "unchecked" })
	@Override
    public ArrayList<Service> parse(final Object json) throws JSONException {
        // A missing "services" key throws JSONException from getJSONArray.
        final JSONArray eventsarray = ((JSONObject)json).getJSONArray("services");
        final ArrayList<Service> services = new ArrayList<Service>();
        for(int i=0; i < eventsarray.length(); i++)
        {
            final Service service = new Service();
            final JSONObject jsonObject = (JSONObject) eventsarray.get(i);
            // Unlike ServiceParser, schedules, category and prices are left unset on each Service.
            service.setId(getInt(jsonObject, "id",true, 0));
            service.setName(getString(jsonObject, "name", false, null));
            service.setDescription(getString(jsonObject, "description", false, null));
            service.setHead(getString(jsonObject, "head", false, null));
            service.setLocation(getString(jsonObject, "location", false, null));
            services.add(service);
        }
        return services;
    }

}
