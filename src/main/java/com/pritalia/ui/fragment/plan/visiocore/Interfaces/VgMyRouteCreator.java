package com.pritalia.ui.fragment.plan.visiocore.Interfaces;

import com.renlevex.libVisioDevKit.VgIRouteRefPtr;
import com.renlevex.libVisioDevKit.VgRouteRequestStatus;

/**
 * Crée un itinéraire entre deux lieux : il est calculé dès que le départ et l'arrivée sont
 * donnés.
 */
public interface VgMyRouteCreator {

	enum RoutePoint {
		eStart, eEnd
	}

	/** Hears how a route request ended. */
	interface VgMyRouteCallback {
		void notifyRouteComputed(VgRouteRequestStatus status, VgIRouteRefPtr route);

		void notifyRouteFailed();
	}

	void setRoutePoint(RoutePoint point, String placeId);
}
