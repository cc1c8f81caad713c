/*
 * Holds a mutable list of stops that callers fill through the returned reference.
 */
package fr.fendelio.android.v2.datas.lines;

import java.util.ArrayList;
import java.util.List;

public class SubLine {
	private List<SubLineStop> stops = new ArrayList<SubLineStop>();

	public List<SubLineStop> getStops() {
		return stops;
	}
}
