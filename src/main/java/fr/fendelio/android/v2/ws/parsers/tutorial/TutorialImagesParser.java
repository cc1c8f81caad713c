/*
 * Builds a list of image strings from a JSON object's optional "tutorialImages" array. Each
 * element's "images" entry is read through the inherited getImage helper, and only non-null
 * results are kept.
 */
package fr.fendelio.android.v2.ws.parsers.tutorial;

import fr.fendelio.android.v2.ws.parsers.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TutorialImagesParser extends Parser<List<String>> {

	public TutorialImagesParser(boolean imageHd) {
		super(imageHd);
	}

	@Override
	public List<String> parse(JSONObject jso) throws Exception {
		List<String> images = new ArrayList<String>();
		
    	// A missing key is not an error; the list is then returned empty.
    	if(jso.has("tutorialImages")) {
    		JSONArray tutorial = jso.getJSONArray("tutorialImages");
    		
       		for(int i=0; i<tutorial.length(); i++) {
    			JSONObject tutorialElmt = tutorial.getJSONObject(i);
    			
    			String image = getImage(tutorialElmt, "images", false);    			
    			if (image != null) {
    				images.add(image);
    			}    			
    		}
    	}
		return images;
	}

}
