package fr.fendelio.android.v2.datas.course;

/**
 * A named, coloured course with an inward and an outward CoursePath. Unlike many classes here, it
 * is not Serializable.
 */
public class Course {
	private String name;
	private String color;
	private CoursePath inwardPath;
	private CoursePath outwardPath;

	public final void setName(String name) {
		this.name = name;
	}

	public final void setColor(String color) {
		this.color = color;
	}

	public final void setInwardPath(CoursePath inwardPath) {
		this.inwardPath = inwardPath;
	}

	public final void setOutwardPath(CoursePath outwardPath) {
		this.outwardPath = outwardPath;
	}
}
