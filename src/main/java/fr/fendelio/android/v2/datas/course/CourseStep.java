package fr.fendelio.android.v2.datas.course;

/**
 * One course step: an event key plus coordinates that stay 0.0 until set. Not Serializable.
 */
public class CourseStep {
	private String eventKey;
	private double latitude;
	private double longitude;

	public final void setEventKey(String eventKey) {
		this.eventKey = eventKey;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
