/*
 * Reads the courses array of a JSON response into a list of Course objects, one per element, in
 * order. Each course gets a name and a colour normalised to a hex string with an aa prefix. It can
 * also get up to two CoursePath objects, built from inwardPois and outwardPois, whose steps hold
 * an event key and coordinates. A response without courses yields an empty list.
 */
package fr.fendelio.android.v2.ws.parsers.pois;

import fr.fendelio.android.v2.datas.course.Course;
import fr.fendelio.android.v2.datas.course.CoursePath;
import fr.fendelio.android.v2.datas.course.CourseStep;
import fr.fendelio.android.v2.ws.parsers.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoiEventsCourseParser extends Parser<List<Course>> {

	public PoiEventsCourseParser() {
		super(false);
	}

	@Override
	public List<Course> parse(JSONObject jso) throws Exception {
		List<Course> retour = new ArrayList<Course>();

		if (jso.has("courses")) {
			JSONArray jsa = jso.getJSONArray("courses");

			for (int i = 0; i < jsa.length(); i++) {
				JSONObject jso2 = jsa.getJSONObject(i);
				Course course = new Course();
				course.setName(getString(jso2, "name", true));
				String color = null;
				if (jso2.has("color")) {
					color = getString(jso2, "color", false);
				}
				// Missing values and values shorter than six characters fall back to black, and
				// the length is checked before any '#' is removed. For example, "#FF8800" passes,
				// loses the '#' and becomes "#aaFF8800", while "abc" becomes "#aa000000".
				if (color == null || color.length() < 6) {
					color = "000000";
				}
				if (color.startsWith("#")) {
					color = color.substring(1);
				}
				color = "#aa" + color;
				course.setColor(color);

				if (jso2.has("inwardPois")) { // brin montants
					CoursePath coursePath = new CoursePath();

					JSONArray jsa2 = jso2.getJSONArray("inwardPois");

					for (int i2 = 0; i2 < jsa2.length(); i2++) {
						JSONObject jso3 = jsa2.getJSONObject(i2);
						CourseStep step = new CourseStep();
						// Steps use the plain org.json getters, so a step missing eventKey,
						// latitude or longitude throws JSONException and aborts the whole parse.
						step.setEventKey(jso3.getString("eventKey"));
						step.setLatitude(jso3.getDouble("latitude"));
						step.setLongitude(jso3.getDouble("longitude"));
						coursePath.addStep(step);
					}
					course.setInwardPath(coursePath);
				}

				if (jso2.has("outwardPois")) { // brin descendants
					CoursePath coursePath = new CoursePath();

					JSONArray jsa2 = jso2.getJSONArray("outwardPois");

					for (int i2 = 0; i2 < jsa2.length(); i2++) {
						JSONObject jso3 = jsa2.getJSONObject(i2);
						CourseStep step = new CourseStep();
						step.setEventKey(jso3.getString("eventKey"));
						step.setLatitude(jso3.getDouble("latitude"));
						step.setLongitude(jso3.getDouble("longitude"));
						coursePath.addStep(step);
					}
					course.setOutwardPath(coursePath);
				}

				retour.add(course);
			}
		}

		return retour;
	}
}
