/*
 * Turns a search-count response into a list of Group objects by reading its "groups" array through
 * a GroupParser built with the same HD flag.
 */
package fr.fendelio.android.v2.ws.parsers.search;

import fr.fendelio.android.v2.datas.search.Group;
import fr.fendelio.android.v2.ws.parsers.Parser;

import java.util.List;

import org.json.JSONObject;

public class CountSearchParser extends Parser<List<Group>> {

    /**
     * Kept apart from the base class so parse can pass it to the nested GroupParser.
     */
    private boolean hd;

    public CountSearchParser(boolean isHD) {
        super(isHD);
        this.hd = isHD;
    }
    
    @Override
    public List<Group> parse(JSONObject jso)
            throws Exception {
        GroupParser the_object = new GroupParser(hd);
        return the_object.getList(jso, "groups", false);
    }
}
