/*
 * Builds a Folder from a response holding a universe key and a "headings" array. Each heading has
 * a title and an "items" array, which is turned into FolderItem objects. The required parts
 * ("univers", "headings", and each heading's "title" and "items") use org.json getters that throw
 * JSONException when the key is missing. A single malformed heading therefore fails the whole
 * parse.
 */
package fr.fendelio.android.v2.ws.parsers.folder;

import fr.fendelio.android.v2.datas.folder.ACTION_TYPE;
import fr.fendelio.android.v2.datas.folder.Folder;
import fr.fendelio.android.v2.ws.parsers.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FolderHeadingsParser extends Parser<Folder> {

	
	public FolderHeadingsParser(boolean imageHd) {
		super(imageHd);
	}

	
	@Override
	public Folder parse(JSONObject jso) throws Exception {
		Folder folder = new Folder();
		
		folder.setUnivers(jso.getString("univers"));
		folder.setLastHighlighted(getString(jso, "lastHighlighted", false));
		
		List<Folder.Heading> headingsList = new ArrayList<Folder.Heading>();
		folder.setHeadings(headingsList);
		
		JSONArray jsoHeadings = jso.getJSONArray("headings");
		for (int i = 0; i < jsoHeadings.length(); i++) {
			JSONObject jsoHeading = jsoHeadings.getJSONObject(i);
			Folder.Heading h = new Folder.Heading();
			h.setTitle(jsoHeading.getString("title"));
			
			JSONArray jsoFolderItemArray = jsoHeading.getJSONArray("items");
			List<Folder.Heading.FolderItem> items = new  ArrayList<Folder.Heading.FolderItem>();
			h.setItems(items);
			
			for (int itm = 0; itm < jsoFolderItemArray.length(); itm++) {
				JSONObject jsoFolderItem = jsoFolderItemArray.getJSONObject(itm);
				Folder.Heading.FolderItem fItem = new Folder.Heading.FolderItem();
				
				fItem.setItemKey(getString(jsoFolderItem, "itemKey", true));
				fItem.setActionUrl(getString(jsoFolderItem, "actionUrl", false));
				// The action is set only when "typeAction" is present. ACTION_TYPE.getType maps
				// the string to an enum value; without the key, the item keeps FolderItem's own
				// default action.
				if (jsoFolderItem.has("typeAction")) {
					fItem.setAction(ACTION_TYPE.getType(getString(jsoFolderItem, "typeAction", false)));
				}
				fItem.setImageUrl(getImage(jsoFolderItem, false));
				fItem.setTitle(getString(jsoFolderItem, "title", false));
				fItem.setSubtitle(getString(jsoFolderItem, "subtitle", false));

				// Only items whose action is POI_EVENTS read "nbEvents". The read uses getInt, so
				// such an item without that key throws and aborts the parse. Other items never
				// touch the count.
				if (fItem.getAction() == ACTION_TYPE.POI_EVENTS) {
					fItem.setNbEvents(jsoFolderItem.getInt("nbEvents"));
				}
				
				// "highlighted" is read with false as the last argument, whereas other boolean
				// reads in these parsers pass true.
				fItem.setHighlighted(getBoolean(jsoFolderItem, "highlighted", false, false));
				items.add(fItem);
			}
			headingsList.add(h);
		}
		
		return folder;
	}

}
