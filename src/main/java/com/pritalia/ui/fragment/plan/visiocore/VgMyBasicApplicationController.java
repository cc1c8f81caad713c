/*
 * Connects the map blocks to a single map view, which carries the engine. Callers store the
 * configuration file, license URL and secret code, and then call setup() to load the map. Blocks
 * are plugged in through setters and add methods, and any block left unset makes the calls that
 * use it do nothing. A computed route is turned into instructions for every instruction display
 * and then passed on to the plan screen. Each position, real through updatePosition or simulated
 * through onSimulatedPosition, goes to every avatar display together with the route currently
 * shown.
 */
package com.pritalia.ui.fragment.plan.visiocore;

import android.app.Activity;

import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.plan.PlanFragment;
import com.pritalia.ui.fragment.plan.visiocore.Blocks.VgMyAvatarDisplay;
import com.pritalia.ui.fragment.plan.visiocore.Blocks.VgMyBubbleView;
import com.pritalia.ui.fragment.plan.visiocore.Blocks.VgMyInstructionView;
import com.pritalia.ui.fragment.plan.visiocore.Blocks.VgMyNavigationHelper;
import com.pritalia.ui.fragment.plan.visiocore.Blocks.VgMyRoutingHelper;
import com.pritalia.ui.fragment.plan.visiocore.Blocks.VgMySimulatedLocationProvider;
import com.pritalia.ui.fragment.plan.visiocore.Interfaces.VgMyLayerAndCameraHandler;
import com.pritalia.ui.fragment.plan.visiocore.Interfaces.VgMyLayerAndCameraListener;
import com.pritalia.ui.fragment.plan.visiocore.Interfaces.VgMyRouteCreator;
import com.renlevex.libVisioDevKit.VgIRouteRefPtr;
import com.renlevex.libVisioDevKit.VgPosition;
import com.renlevex.libVisioDevKit.VgRouteRequestStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Relie les blocs de la carte : chargement de la configuration, étages et vues, bulle,
 * itinéraire et instructions, position (réelle ou simulée) et avatars.
 */
public class VgMyBasicApplicationController implements VgMyRouteCreator, VgMySimulatedLocationProvider.Listener {

	private final Activity mActivity;
	private final VgMySurfaceView mSurfaceView;
	private String mConfigurationFile;
	private String mLicenseUrl;
	/**
	 * This value is never null: it starts at 0, and setSecretCode turns a null argument into 0, so
	 * setup() always passes a value.
	 */
	private Long mSecretCode = 0L;
	private VgMyLayerAndCameraHandler mLayerAndCameraHandler;
	/**
	 * Duplicates are refused when listeners are added, but the getter returns this same list, so
	 * changes made through it bypass that check.
	 */
	private final List<VgMyLayerAndCameraListener> mLayerAndCameraListeners = new ArrayList<VgMyLayerAndCameraListener>();
	private VgMyBubbleView mAnchoredDisplay;
	private VgMySimulatedLocationProvider mLocationProvider;
	private VgMyRouteCreator mRouteCreator;
	private VgMyRoutingHelper mRouteDisplay;
	private VgMyNavigationHelper mNavigationCreator;
	/**
	 * Neither this list nor the next one filters duplicates, so a display added twice receives
	 * every update twice.
	 */
	private final List<VgMyInstructionView> mInstructionDisplays = new ArrayList<VgMyInstructionView>();
	private final List<VgMyAvatarDisplay> mNavigationPositionDisplays = new ArrayList<VgMyAvatarDisplay>();

	/** The route's outcome goes to the map screen when it is the one shown. */
	public final VgMyRouteCallback mRouteCallback = new VgMyRouteCallback() {
		@Override
		public void notifyRouteComputed(VgRouteRequestStatus status, VgIRouteRefPtr route) {
			// Instructions are built only when a navigation helper is set. The same list is then
			// handed to every instruction display. The plan screen is notified below in every
			// case, whatever the status.
			if (mNavigationCreator != null) {
				List<String> instructions = mNavigationCreator.buildInstructions(route);
				for (VgMyInstructionView display : mInstructionDisplays) {
					display.setInstructions(instructions);
				}
			}
			// When the front screen is not the plan, the outcome reaches only the instruction
			// displays.
			PlanFragment plan = currentPlan();
			if (plan != null) {
				plan.notifyRouteComputed(status, route);
			}
		}

		@Override
		public void notifyRouteFailed() {
			PlanFragment plan = currentPlan();
			if (plan != null) {
				plan.notifyRouteFailed();
			}
		}
	};

	public VgMyBasicApplicationController(Activity activity, VgMySurfaceView surfaceView) {
		mActivity = activity;
		mSurfaceView = surfaceView;
	}

	private PlanFragment currentPlan() {
		// This returns null unless the activity is a ContainerActivity and its current fragment is
		// a PlanFragment.
		if (mActivity instanceof ContainerActivity && ((ContainerActivity) mActivity).getCurrentFragment() instanceof PlanFragment) {
			return (PlanFragment) ((ContainerActivity) mActivity).getCurrentFragment();
		}
		return null;
	}

	public void setConfigurationFile(String configurationFile) {
		mConfigurationFile = configurationFile;
	}

	public void setLicenseUrl(String licenseUrl) {
		mLicenseUrl = licenseUrl;
	}

	public void setSecretCode(Long secretCode) {
		// A null secret is mapped to 0, which keeps the field non-null.
		mSecretCode = secretCode == null ? 0L : secretCode;
	}

	/** Loads the configured map into the engine. */
	public boolean setup() {
		// The file, secret and license given to the setters beforehand are passed on here. Fields
		// left unset are passed as null, or as 0 for the secret. The engine's own success flag is
		// returned.
		return mSurfaceView.getApplication().editEngine().editDatabase()
				.loadConfiguration(mConfigurationFile, mSecretCode, mLicenseUrl);
	}

	public boolean isVisioDevKitValid() {
		return mSurfaceView.getApplication() != null;
	}

	private boolean hasModule(String name) {
		// A module counts as present when the module manager returns a non-null module for that
		// exact name.
		return mSurfaceView.getApplication().editModuleManager().queryModule(name) != null;
	}

	public boolean hasMapModule() {
		return hasModule("Map");
	}

	public boolean hasRoutingModule() {
		return hasModule("Routing");
	}

	public boolean hasNavigationModule() {
		return hasModule("Navigation");
	}

	public void addLayerAndCameraListener(VgMyLayerAndCameraListener listener) {
		// The duplicate test relies on the listener's equals method.
		if (!mLayerAndCameraListeners.contains(listener)) {
			mLayerAndCameraListeners.add(listener);
		}
	}

	public List<VgMyLayerAndCameraListener> getLayerAndCameraListeners() {
		return mLayerAndCameraListeners;
	}

	public void setLayerAndCameraHandler(VgMyLayerAndCameraHandler handler) {
		mLayerAndCameraHandler = handler;
	}

	public void setAnchoredDisplay(VgMyBubbleView display) {
		mAnchoredDisplay = display;
	}

	public void setLocationProvider(VgMySimulatedLocationProvider provider) {
		mLocationProvider = provider;
	}

	public void setRouteCreator(VgMyRouteCreator creator) {
		mRouteCreator = creator;
	}

	public void setRouteDisplay(VgMyRoutingHelper display) {
		mRouteDisplay = display;
	}

	public void setNavigationCreator(VgMyNavigationHelper creator) {
		mNavigationCreator = creator;
	}

	public void addInstructionDisplay(VgMyInstructionView display) {
		mInstructionDisplays.add(display);
	}

	public void addNavigationPositionDisplay(VgMyAvatarDisplay display) {
		mNavigationPositionDisplays.add(display);
	}

	public boolean isGlobalView() {
		// Without a layer and camera handler, this reports the detailed view, that is, false.
		return mLayerAndCameraHandler != null && mLayerAndCameraHandler.isGlobalView();
	}

	public void switchToDetailedView(boolean animated) {
		// Without a handler, this call, the global-view switch and gotoLayer all do nothing.
		if (mLayerAndCameraHandler != null) {
			mLayerAndCameraHandler.switchToDetailedView(animated);
		}
	}

	public void switchToGlobalView(boolean animated) {
		if (mLayerAndCameraHandler != null) {
			mLayerAndCameraHandler.switchToGlobalView(animated);
		}
	}

	public void gotoLayer(int index, boolean animated) {
		if (mLayerAndCameraHandler != null) {
			mLayerAndCameraHandler.gotoLayer(index, animated);
		}
	}

	@Override
	public void setRoutePoint(RoutePoint point, String placeId) {
		// The controller can stand in wherever a route creator is expected, and it forwards the
		// point to the creator that was set. The point is dropped when no creator is set.
		if (mRouteCreator != null) {
			mRouteCreator.setRoutePoint(point, placeId);
		}
	}

	/** A new position of the user, from the positioning service or the simulation. */
	public void updatePosition(VgPosition position) {
		for (VgMyAvatarDisplay display : mNavigationPositionDisplays) {
			// Each avatar receives the route currently drawn, or null when no route display is
			// set, along with the position.
			display.updatePosition(position, mRouteDisplay == null ? null : mRouteDisplay.getRoute());
		}
	}

	@Override
	public void onSimulatedPosition(VgPosition position) {
		// Simulated positions follow the same path as real ones, so the avatars cannot tell them
		// apart.
		updatePosition(position);
	}

	public void showNavigationPositionDisplays() {
		for (VgMyAvatarDisplay display : mNavigationPositionDisplays) {
			display.show();
		}
	}

	public void hideNavigationPositionDisplays() {
		for (VgMyAvatarDisplay display : mNavigationPositionDisplays) {
			display.hide();
		}
	}

	public void clearNavigationPositionDisplays() {
		// Clearing only hides the avatars. They stay in the list and are shown again by
		// showNavigationPositionDisplays.
		hideNavigationPositionDisplays();
	}

	public void clearRouteDisplay() {
		if (mRouteDisplay != null) {
			mRouteDisplay.clearRoute();
		}
	}

	public void clearInstructionDisplays() {
		for (VgMyInstructionView display : mInstructionDisplays) {
			display.clear();
		}
	}

	/** Starts the simulated position. */
	public void enable() {
		if (mLocationProvider != null) {
			// The simulation follows the route displayed at this moment, or receives null when no
			// route display is set. A route drawn later is not picked up until enable is called
			// again.
			mLocationProvider.enable(mRouteDisplay == null ? null : mRouteDisplay.getRoute());
		}
	}

	public void disable() {
		if (mLocationProvider != null) {
			mLocationProvider.disable();
		}
	}

	public VgMyBubbleView getAnchoredDisplay() {
		return mAnchoredDisplay;
	}
}
