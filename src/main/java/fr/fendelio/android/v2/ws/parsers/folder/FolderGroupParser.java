/*
 * Maps one folder group object to a FolderGroup holding its title, item group key and event count.
 */
package fr.fendelio.android.v2.ws.parsers.folder;

import fr.fendelio.android.v2.datas.folder.FolderGroup;
import fr.fendelio.android.v2.ws.parsers.NewParser;

import org.json.JSONObject;

public class FolderGroupParser extends NewParser<FolderGroup> {

	public FolderGroupParser(boolean imageHd) {
		super(imageHd);
	}

	@Override
	public FolderGroup parse(JSONObject jso) {
		FolderGroup obj = new FolderGroup();
		obj.setTitle(getString(jso,"title"));
		obj.setItemGroupKey(getString(jso, "itemGroupKey"));
		obj.setNbEvents(getInt(jso, "nbEvents", 0));
		return obj;
	}

	@Override
	public boolean isValid(FolderGroup obj) {
		// A group is valid only when both the title and the item group key are non-null. The event
		// count is not checked.
		return obj.getTitle()!=null && obj.getItemGroupKey()!=null;
	}
}
