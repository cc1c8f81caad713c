/*
 * Parses one search group: its label plus the nested "topics" array. Each topic is handled by a
 * TopicParser built with the HD flag kept in the hd field.
 */
package fr.fendelio.android.v2.ws.parsers.search;

import fr.fendelio.android.v2.datas.search.Group;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

public class GroupParser
        extends Parser<Group> {

    private boolean hd;

    public GroupParser(boolean isHD) {
        super(isHD);
        this.hd = isHD;
    }

    @Override
    public Group parse(JSONObject jso) throws Exception {
        Group group = new Group();
        group.setLabel(getString(jso, "label", true));
        group.setTopics(new TopicParser(hd).getList(jso, "topics", false));
        return group;
    }
}
