package com.pritalia.ui.fragment.plan.visiocore.Blocks;

import android.app.Activity;

import com.pritalia.ui.fragment.plan.visiocore.VgMySurfaceView;
import com.pritalia.ui.fragment.plan.visiocore.VgMyTextureLoader;
import com.renlevex.libVisioDevKit.VgIMapModule;

import java.util.Map;

/**
 * Écrit sur chaque lieu de la carte le nom de la boutique ou du service qui l'occupe.
 */
public class VgMyPlaceConfigurationSetter {

	private VgMySurfaceView mSurfaceView;

	public VgMyPlaceConfigurationSetter(VgMySurfaceView surfaceView, VgMyTextureLoader textureLoader, Activity activity) {
		mSurfaceView = surfaceView;
	}

	/** Place id to label; ids the map does not hold are passed over. */
	public void configurePlaces(Map<String, String> places) {
		VgIMapModule mapModule = mSurfaceView.getMapModule();
		if (mapModule != null) {
			for (Map.Entry<String, String> place : places.entrySet()) {
				mapModule.setPlaceLabel(place.getKey(), place.getValue());
			}
		}
	}

	public void release() {
		mSurfaceView = null;
	}
}
