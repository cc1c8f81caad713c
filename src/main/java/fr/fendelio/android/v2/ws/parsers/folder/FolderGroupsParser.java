/*
 * Builds a FolderGroups from a response. It reads the category key, the universe key from JSON key
 * "univers", the title from "itemTitle", and the "groups" list parsed by FolderGroupParser.
 */
package fr.fendelio.android.v2.ws.parsers.folder;

import fr.fendelio.android.v2.datas.folder.FolderGroups;
import fr.fendelio.android.v2.ws.parsers.NewParser;

import org.json.JSONObject;

public class FolderGroupsParser extends NewParser<FolderGroups> {

	public FolderGroupsParser(boolean imageHd) {
		super(imageHd);
	}

	@Override
	public FolderGroups parse(JSONObject jso) {
		FolderGroups obj = new FolderGroups();
		obj.setCategoryKey(getString(jso, "categoryKey"));
		obj.setUniversKey(getString(jso, "univers"));
		obj.setTitle(getString(jso, "itemTitle"));
		obj.setFolderGroupList(new FolderGroupParser(isHD()).getList(jso,"groups"));
		return obj;
	}

	@Override
	public boolean isValid(FolderGroups obj) {
		// Valid only when the universe key and the group list are both non-null. The category key
		// and title may be null.
		return obj.getUniversKey()!=null && obj.getFolderGroupList()!=null;
	}
}
