/*
 * Parses the city list JSON into a CityList of active and inactive cities grouped by country, plus
 * an optional message for inactive cities. parse starts from two empty country lists and a null
 * label, and replaces a list only when its section is present. parseCities does the same work for
 * either section.
 */
package fr.fendelio.android.v2.ws.parsers;

import fr.fendelio.android.v2.datas.city.CityList;
import fr.fendelio.android.v2.datas.city.Country;
import fr.fendelio.android.v2.datas.city.DownloadableCity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityListParser extends Parser<CityList>
{
    public CityListParser(boolean hd)
    {
        super(hd);
    }

    public CityList parse(JSONObject jso) throws Exception
    {
        CityList cities = new CityList(new ArrayList<Country>(), new ArrayList<Country>(), null);

        if (jso.has("activeCities"))
        {
            // Parse active cities
            JSONObject activeCitiesJson = jso.getJSONObject("activeCities");
            cities.setActiveCities(parseCities(activeCitiesJson));
        }

        // The inactive message is only read inside this section, so without an inactiveCities
        // object the label stays null.
        if (jso.has("inactiveCities"))
        {
            // Parse inactive cities
            JSONObject inactiveCitiesJson = jso.getJSONObject("inactiveCities");
            cities.setInactiveCities(parseCities(inactiveCitiesJson));

            // Parse message
            if (inactiveCitiesJson.has("labelInactive"))
            {
                cities.setLabelInactive(inactiveCitiesJson.getString("labelInactive"));
            }
        }

        return cities;
    }

    /**
     * Each country entry becomes a Country even when it has no name or no cities, in which case
     * its city list is empty. A city is added only when both cityId and name exist, and
     * activationDate is read through getString with the false flag. A missing countries key gives
     * an empty list.
     */
    private List<Country> parseCities(JSONObject activeOrNotCitiesJson) throws Exception
    {
        List<Country> activeOrNotCitiesList = new ArrayList<Country>();

        if (activeOrNotCitiesJson.has("countries"))
        {
            JSONArray countriesJson = activeOrNotCitiesJson.getJSONArray("countries");
            if (countriesJson != null && countriesJson.length() > 0)
            {
                for (int i=0 ; i<countriesJson.length() ; i++)
                {
                    // The country name starts as null and is set only when the country key exists.
                    Country country = new Country(new ArrayList<DownloadableCity>(), null);
                    JSONObject countryJson = countriesJson.getJSONObject(i);

                    if (countryJson.has("country"))
                    {
                        country.setCountry(countryJson.getString("country"));
                    }

                    if (countryJson.has("cities"))
                    {
                        JSONArray citiesJson = countryJson.getJSONArray("cities");
                        if (citiesJson != null && citiesJson.length() > 0)
                        {
                            for (int j=0 ; j<citiesJson.length() ; j++)
                            {
                                JSONObject cityJson = citiesJson.getJSONObject(j);

                                if (cityJson.has("cityId") && cityJson.has("name"))
                                {
                                    // Cities are appended in the order of the JSON array.
                                    country.getCities().add(new DownloadableCity(cityJson.getString("cityId"), 
                                                                                cityJson.getString("name"), 
                                                                                getString(cityJson, "activationDate", false)));
                                }
                            }
                        }
                    }
                    activeOrNotCitiesList.add(country);
                }
            }
        }
        return activeOrNotCitiesList;
    }
}
