/*
 * Wraps a trip plan's routes, null until setRoutes is called.
 */
package fr.fendelio.android.v2.datas.tripplanner;

import java.io.Serializable;
import java.util.List;

public class TripPlannerDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<Route> routes;

	/**
	 * Returns the stored list itself, so edits through it change this object.
	 */
	public final List<Route> getRoutes() {
		return routes;
	}

	public final void setRoutes(List<Route> routes) {
		this.routes = routes;
	}
}
