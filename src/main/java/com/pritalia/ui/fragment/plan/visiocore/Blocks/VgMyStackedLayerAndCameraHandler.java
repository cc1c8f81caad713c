/*
 * Switches the engine between the stacked view of all floors and the detailed view of one floor,
 * and changes the focused floor. Each change is announced to every listener the controller holds,
 * once before and once after the engine is updated, and then a repaint is requested. In global
 * view, a tap picks a floor from its height on screen, focuses that floor and switches to detailed
 * view.
 */
package com.pritalia.ui.fragment.plan.visiocore.Blocks;

import com.pritalia.ui.fragment.plan.visiocore.Interfaces.VgMyLayerAndCameraHandler;
import com.pritalia.ui.fragment.plan.visiocore.Interfaces.VgMyLayerAndCameraListener;
import com.pritalia.ui.fragment.plan.visiocore.VgMyBasicApplicationController;
import com.pritalia.ui.fragment.plan.visiocore.VgMySurfaceView;
import com.renlevex.libVisioDevKit.VgILayerManager;
import com.renlevex.libVisioDevKit.VgLayerVector;

/**
 * Vue globale (tous les étages empilés) ou détaillée (un étage). En vue globale, toucher un étage
 * l'ouvre en vue détaillée.
 */
public class VgMyStackedLayerAndCameraHandler implements VgMyLayerAndCameraHandler {

	public enum VgMyConfigurableParam {
		eStackViewPitch, eLayerMaxSize
	}

	private final VgMySurfaceView mSurfaceView;
	private final VgMyBasicApplicationController mController;
	/**
	 * Surface size used to map taps to floors; refreshParameters keeps it current.
	 */
	private int mWidth;
	private int mHeight;
	private float mStackViewPitch = -60;
	private float mLayerMaxSize = 400;
	private boolean mGlobalView = false;

	public VgMyStackedLayerAndCameraHandler(VgMySurfaceView surfaceView, VgMyBasicApplicationController controller, int width, int height) {
		mSurfaceView = surfaceView;
		mController = controller;
		mWidth = width;
		mHeight = height;
		mSurfaceView.addTapListener(new VgMySurfaceView.VgMyTapListener() {
			@Override
			public void onTap(final float x, final float y) {
				// Taps count only in global view and once the height is known; the work runs on
				// the engine thread through queueEvent.
				if (mGlobalView && mHeight > 0) {
					mSurfaceView.queueEvent(new Runnable() {
						@Override
						public void run() {
							int count = (int) layers().editLayers().size();
							// Floors are drawn from the top one down, in equal bands.
							int band = Math.min(count - 1, (int) (y / (mHeight / (float) count)));
							// Example: height 900 with 3 floors gives 300-pixel bands, so y = 100
							// falls in band 0 and opens floor index 2, while y = 899 opens index
							// 0. The min keeps y equal to the full height inside the last band.
							gotoLayer(count - 1 - band, false);
							switchToDetailedView(true);
						}
					});
				}
			}
		});
	}

	private VgILayerManager layers() {
		return mSurfaceView.getApplication().editEngine().editLayerManager();
	}

	public void refreshParameters(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	/**
	 * Any param other than eStackViewPitch sets the layer max size.
	 */
	public void setParam(VgMyConfigurableParam param, float value) {
		if (param == VgMyConfigurableParam.eStackViewPitch) {
			mStackViewPitch = value;
		} else {
			mLayerMaxSize = value;
		}
	}

	public void refreshStackView() {
		mSurfaceView.postInvalidate();
	}

	@Override
	public boolean isGlobalView() {
		return mGlobalView;
	}

	@Override
	public void gotoLayer(int index, boolean animated) {
		VgLayerVector list = layers().editLayers();
		// An index outside the floor list is ignored, and no listener is notified.
		if (index < 0 || index >= list.size()) {
			return;
		}
		String from = layers().getFocusedLayerName();
		String to = list.get(index).getName();
		for (VgMyLayerAndCameraListener listener : mController.getLayerAndCameraListeners()) {
			listener.layerWillChangeFrom(this, from, to);
		}
		layers().setFocusedLayer(to);
		for (VgMyLayerAndCameraListener listener : mController.getLayerAndCameraListeners()) {
			listener.layerChangedTo(this, from, to);
		}
		mSurfaceView.postInvalidate();
	}

	@Override
	public void switchToGlobalView(boolean animated) {
		changeView(true);
	}

	@Override
	public void switchToDetailedView(boolean animated) {
		changeView(false);
	}

	private void changeView(boolean global) {
		// Listeners receive true when going to the detailed view, and they are notified even when
		// the view does not change.
		boolean toDetailed = !global;
		for (VgMyLayerAndCameraListener listener : mController.getLayerAndCameraListeners()) {
			listener.viewWillChange(this, toDetailed);
		}
		mGlobalView = global;
		layers().setStackedView(global);
		for (VgMyLayerAndCameraListener listener : mController.getLayerAndCameraListeners()) {
			listener.viewDidChange(this, toDetailed);
		}
		mSurfaceView.postInvalidate();
	}
}
