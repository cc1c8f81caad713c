/*
 * Builds the navigation menu list from the "menusNavigationV3" array of a JSON object. Entries
 * carrying "urlWebView" become web-view items with their two images. Other entries are keyed by
 * "idCardiweb", and a later entry whose id matches one already kept is skipped, so the first one
 * wins. Both kinds then take the object type, object id and optional start and end dates. A null
 * input gives null, while an object without the array gives an empty list.
 */
package com.pritalia.datas.parser;

import com.pritalia.Logger;
import com.pritalia.datas.bean.MenuItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuItemsParser extends Parser<List<MenuItem>> {

	private static Logger logger = Logger.getLogger(MenuItemsParser.class);

	@Override
	public List<MenuItem> parse(Object json) throws JSONException {
		List<MenuItem> retour = null;
		
		if (json != null) {
			JSONObject jso = null;
			retour = new ArrayList<MenuItem>();
			jso = (JSONObject) json;

			if (jso.has("menusNavigationV3")) {
				try {
					JSONArray jMenus = jso.getJSONArray("menusNavigationV3");
					for (int i = 0; i < jMenus.length(); i++) {
						// Each entry has its own catch, so a bad element, for example one that is
						// not an object and fails the cast, is logged and skipped while the rest
						// are still read.
						try {
							JSONObject j = (JSONObject) jMenus.get(i);
							MenuItem menu = new MenuItem();
							
							
							if(j.has("urlWebView")){
								menu.setId(getInt(j, "id", false, -1));
								menu.setTitle(getString(j, "title", false, null));
								menu.setDisplayOrder(getInt(j, "displayOrder", false, 0));
								menu.setUrlWebview(getString(j, "urlWebView", false, null));
								menu.setUrlWebviewImgOn(getString(j, "imageWebViewOn", false, null));
								menu.setUrlWebviewImgOff(getString(j, "imageWebViewOff", false, null));
							} else if(isIdAlreadySaved(getString(j, "idCardiweb", false, null), retour)){
								continue;
							} else {
								menu.setId(getInt(j, "id", false, -1));
								menu.setIdCardiweb(getString(j, "idCardiweb", false, null));
								menu.setTitle(getString(j, "title", false, null));
								menu.setDisplayOrder(getInt(j, "displayOrder", false, 0));
							}
							
							menu.setTypeObject(getString(j, "typeObject", false, null));
							menu.setIdObject(getString(j, "idObject", false, null));
							
							String startDate = getString(j, "startDate", false, null);
							if (startDate != null && startDate.length() != 0) {
								menu.setStartDate(parseDate(startDate));
							}
							
							String endDate = getString(j, "endDate", false, null);
							if (endDate != null && endDate.length() != 0) {
								menu.setEndDate(parseDate(endDate));
							}
							
							retour.add(menu);
							
						} catch (Throwable t) {
							logger.e(null, t);
						}
					}
				} catch (Throwable t) {
					logger.e("Erreur lors de l'import des menus.", t);
				}
			}
		}
		return retour;
	}

	private Date parseDate(String date) {
		Date date1 = null;
		if (date != null && date.length() != 0) {
			// Text that does not match day/month/four-digit year is swallowed and gives null, so
			// the item's date is set to null.
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			try {
				date1 = format.parse(date);
			} catch (Exception e) {
			}
		}
		return date1;
	}
	
	private boolean isIdAlreadySaved(String idCardiweb, List<MenuItem> list){
		for(MenuItem item: list){
			if (idCardiweb != null && idCardiweb.equals(item.getIdCardiweb()))
				return true;
		}
		return false;
	}
}
