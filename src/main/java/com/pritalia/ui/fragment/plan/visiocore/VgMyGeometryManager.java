package com.pritalia.ui.fragment.plan.visiocore;

/**
 * Géométries partagées par les blocs de la carte (tracé d'itinéraire, avatar) : elles
 * appartiennent à la vue de la carte.
 */
public class VgMyGeometryManager {

	private final VgMySurfaceView mSurfaceView;

	public VgMyGeometryManager(VgMySurfaceView surfaceView) {
		mSurfaceView = surfaceView;
	}

	public VgMySurfaceView getSurfaceView() {
		return mSurfaceView;
	}
}
