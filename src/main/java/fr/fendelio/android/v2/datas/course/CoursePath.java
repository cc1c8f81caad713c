/*
 * Keeps course steps in insertion order; getSteps returns the live list that addStep appends to.
 */
package fr.fendelio.android.v2.datas.course;

import java.util.ArrayList;
import java.util.List;

public class CoursePath {

	private List<CourseStep> steps = new ArrayList<CourseStep>();

	public List<CourseStep> getSteps() {
		return steps;
	}

	public void addStep(CourseStep step) {
		getSteps().add(step);
	}
}
