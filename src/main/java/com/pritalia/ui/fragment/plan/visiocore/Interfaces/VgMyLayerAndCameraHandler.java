package com.pritalia.ui.fragment.plan.visiocore.Interfaces;

/**
 * Mène les étages et la caméra : l'étage montré, la vue globale ou détaillée.
 */
public interface VgMyLayerAndCameraHandler {
	void gotoLayer(int index, boolean animated);

	boolean isGlobalView();

	void switchToGlobalView(boolean animated);

	void switchToDetailedView(boolean animated);
}
