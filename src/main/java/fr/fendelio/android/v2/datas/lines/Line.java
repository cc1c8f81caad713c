package fr.fendelio.android.v2.datas.lines;

import java.util.ArrayList;
import java.util.List;

/**
 * Line colour plus its SubLine list.
 */
public class Line {
	private String color;
	/**
	 * Created empty and never replaced, so getSublines never returns null and callers add to this
	 * live list.
	 */
	private List<SubLine> sublines = new ArrayList<SubLine>();

	public final void setColor(String color) {
		this.color = color;
	}

	public final List<SubLine> getSublines() {
		return sublines;
	}
}
