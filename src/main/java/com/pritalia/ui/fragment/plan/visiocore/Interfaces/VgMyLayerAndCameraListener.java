package com.pritalia.ui.fragment.plan.visiocore.Interfaces;

/**
 * Écoute les changements d'étage et de vue (globale, empilée, ou détaillée sur un étage).
 */
public interface VgMyLayerAndCameraListener {
	void layerWillChangeFrom(VgMyLayerAndCameraHandler sender, String layerFrom, String layerTo);

	void layerChangedTo(VgMyLayerAndCameraHandler sender, String layerFrom, String layerTo);

	void viewWillChange(VgMyLayerAndCameraHandler sender, boolean doesChangeFromGlobalToDetailed);

	void viewDidChange(VgMyLayerAndCameraHandler sender, boolean doesChangeFromGlobalToDetailed);
}
