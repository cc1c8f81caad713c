/*
 * Collects a start and an end place through setRoutePoint. Once both are known, it asks the
 * engine's Routing module for a route, shows it on the map and reports it to the callback. The
 * last result stays available from getRoute until another computation or clearRoute replaces it.
 */
package com.pritalia.ui.fragment.plan.visiocore.Blocks;

import com.pritalia.ui.fragment.plan.visiocore.Interfaces.VgMyRouteCreator;
import com.pritalia.ui.fragment.plan.visiocore.VgMyBasicApplicationController;
import com.pritalia.ui.fragment.plan.visiocore.VgMyGeometryManager;
import com.pritalia.ui.fragment.plan.visiocore.VgMySurfaceView;
import com.pritalia.ui.fragment.plan.visiocore.VgMyTextureLoader;
import com.renlevex.libVisioDevKit.VgIModule;
import com.renlevex.libVisioDevKit.VgIRouteRefPtr;
import com.renlevex.libVisioDevKit.VgIRoutingModule;
import com.renlevex.libVisioDevKit.VgRouteRequestStatus;
import com.renlevex.libVisioDevKit.libVisioDevKit;

/**
 * Calcule l'itinéraire dès que départ et arrivée sont donnés, l'affiche sur la carte et en donne
 * l'issue à la fonction de rappel.
 */
public class VgMyRoutingHelper implements VgMyRouteCreator {

	private final VgMySurfaceView mSurfaceView;
	private final VgMyRouteCallback mCallback;
	private String mStart;
	private String mEnd;
	private VgIRouteRefPtr mRoute;

	public VgMyRoutingHelper(VgMySurfaceView surfaceView, VgMyTextureLoader textureLoader, VgMyGeometryManager geometryManager,
			VgMyRouteCallback callback, VgMyBasicApplicationController controller) {
		mSurfaceView = surfaceView;
		mCallback = callback;
	}

	private VgIRoutingModule routing() {
		// The module is looked up by name on each call and is null when the engine has no Routing
		// module.
		VgIModule module = mSurfaceView.getApplication().editModuleManager().queryModule("Routing");
		return module == null ? null : libVisioDevKit.castToIRoutingModule(module);
	}

	@Override
	public void setRoutePoint(RoutePoint point, String placeId) {
		if (point == RoutePoint.eStart) {
			mStart = placeId;
		} else {
			mEnd = placeId;
		}
		if (mStart != null && mEnd != null) {
			VgIRoutingModule routing = routing();
			mRoute = routing == null ? null : routing.computeRoute(mStart, mEnd);
			// Both endpoints are cleared after each attempt, successful or not, so a new route
			// needs a new start and a new end, given in either order.
			mStart = null;
			mEnd = null;
			// A missing Routing module and a null computeRoute result both end in
			// notifyRouteFailed, with mRoute left null.
			if (mRoute == null) {
				mCallback.notifyRouteFailed();
			} else {
				routing.showRoute(mRoute);
				mSurfaceView.postInvalidate();
				mCallback.notifyRouteComputed(VgRouteRequestStatus.eSuccess, mRoute);
			}
		}
	}

	public VgIRouteRefPtr getRoute() {
		return mRoute;
	}

	/**
	 * Drops the kept route and hides it on the map; the repaint is requested even when no Routing
	 * module exists.
	 */
	public void clearRoute() {
		mRoute = null;
		VgIRoutingModule routing = routing();
		if (routing != null) {
			routing.showRoute(null);
		}
		mSurfaceView.postInvalidate();
	}
}
