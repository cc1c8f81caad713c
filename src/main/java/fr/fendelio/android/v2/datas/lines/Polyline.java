/*
 * Immutable pair of a polyline string and its color, both fixed at construction and only read
 * afterwards.
 */
package fr.fendelio.android.v2.datas.lines;

public class Polyline {
	private String polyline;
	private String color;

	public Polyline(String polyline, String color) {
		this.polyline = polyline;
		this.color = color;
	}

	public String getPolyline() {
		return polyline;
	}

	public String getColor() {
		return color;
	}
}
