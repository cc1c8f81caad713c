/*
 * Parses one search topic: colour, title, topic text, a type enum, a result count, the
 * tooManyResults message and an image URL.
 */
package fr.fendelio.android.v2.ws.parsers.search;

import fr.fendelio.android.v2.datas.search.Topic;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

public class TopicParser
        extends Parser<Topic> {

    public TopicParser(boolean isHD) {
        super(isHD);
    }

    @Override
    public Topic parse(JSONObject jso) throws Exception {
        Topic topic = new Topic();
        topic.setColor(getString(jso, "color", true));
        topic.setTitle(getString(jso, "title", true));
        topic.setTopic(getString(jso, "topic", true));
        // The type string is matched against Topic.Type constant names exactly and
        // case-sensitively. A null or unmatched value leaves the type unset, so a lowercase form
        // of a constant name would not match.
        String jsoType = getString(jso, "type", true);
        if (jsoType != null) {
	        for (fr.fendelio.android.v2.datas.search.Topic.Type type : fr.fendelio.android.v2.datas.search.Topic.Type.values()) {
	            if (jsoType.equals(type.name())) {
	                topic.setType(type);
	                break;
	            }
	        }
        }
        
        // countResult defaults to 0 when absent.
        topic.setCountResult(getInt(jso, "countResult", 0, false));
        topic.setTooManyResults(getString(jso, "tooManyResults", false)); //can be null
        topic.setImageUrl(getImage(jso, false));
        
        return topic;
    }
}
