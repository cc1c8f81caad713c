/*
 * Keeps one avatar position and pushes it to the map module. updatePosition records the reported
 * position and, in on-track mode, replaces it with the nearest route point. show writes the
 * position to the map and hide clears it. mShown remembers the last show or hide, so later updates
 * only redraw an avatar that is meant to be visible.
 */
package com.pritalia.ui.fragment.plan.visiocore.Blocks;

import com.pritalia.ui.fragment.plan.visiocore.VgMyGeometryManager;
import com.pritalia.ui.fragment.plan.visiocore.VgMySurfaceView;
import com.pritalia.ui.fragment.plan.visiocore.VgMyTextureLoader;
import com.renlevex.libVisioDevKit.VgIMapModule;
import com.renlevex.libVisioDevKit.VgIRouteRefPtr;
import com.renlevex.libVisioDevKit.VgPosition;

/**
 * L'avatar de l'utilisateur sur la carte : à sa position, ou (« sur le tracé ») au point de
 * l'itinéraire le plus proche.
 */
public class VgMyAvatarDisplay {

	private final VgMySurfaceView mSurfaceView;
	private final boolean mOnTrack;
	private boolean mShown = false;
	private VgPosition mPosition;

	public VgMyAvatarDisplay(VgMySurfaceView surfaceView, VgMyTextureLoader textureLoader, VgMyGeometryManager geometryManager, boolean onTrack) {
		mSurfaceView = surfaceView;
		mOnTrack = onTrack;
	}

	public void updatePosition(VgPosition position, VgIRouteRefPtr route) {
		mPosition = position;
		// In on-track mode the nearest route vertex wins, measured as plain distance between raw
		// coordinates. Because the test is strict, the first of several equally near vertices is
		// kept, and an empty or missing route leaves the raw position.
		if (mOnTrack && route != null && route.getPointCount() > 0) {
			VgPosition nearest = route.getPosition(0);
			double best = Double.MAX_VALUE;
			for (int i = 0; i < route.getPointCount(); i++) {
				VgPosition p = route.getPosition(i);
				double d = Math.hypot(p.getMXOrLongitude() - position.getMXOrLongitude(), p.getMYOrLatitude() - position.getMYOrLatitude());
				if (d < best) {
					best = d;
					nearest = p;
				}
			}
			mPosition = nearest;
		}
		// In on-track mode nothing is drawn until show() is first called; in free mode every
		// update is drawn.
		if (mShown || !mOnTrack) {
			show();
		}
	}

	public void show() {
		mShown = true;
		VgIMapModule map = mSurfaceView.getMapModule();
		if (map != null && mPosition != null) {
			map.setAvatarPosition(mPosition);
			mSurfaceView.postInvalidate();
		}
	}

	public void hide() {
		mShown = false;
		VgIMapModule map = mSurfaceView.getMapModule();
		if (map != null) {
			// Passing null removes the avatar from the map.
			map.setAvatarPosition(null);
			mSurfaceView.postInvalidate();
		}
	}
}
