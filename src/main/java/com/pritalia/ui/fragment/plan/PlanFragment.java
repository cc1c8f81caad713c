/*
 * Shows the centre's indoor map and lets the user search places, change floors, request routes and
 * follow a live position. Shop and service lists load asynchronously, and whichever arrives second
 * calls chargementPlanRenlevex. That method picks a stored or embedded map configuration, may ask
 * the remote map manager for a newer map, and ends in loadMap. Engine work is queued onto the
 * surface's GL thread with queueEvent, and widget updates are posted back with runOnUiThread;
 * fields such as currentFloor, layerNames and the selected place strings are read on both threads.
 * Positions arrive from the geolocation service registered in onResume and removed in onPause, or
 * from the simulated provider.
 */
package com.pritalia.ui.fragment.plan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.Datas;
import com.pritalia.datas.URConfig;
import com.pritalia.datas.bean.BoutiqueSummary;
import com.pritalia.datas.bean.Boutiques;
import com.pritalia.datas.bean.Service;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.listener.CytavexGeolocationListener;
import com.pritalia.listener.GeolocationListener;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.common.genericlistadapter.ListBaseAdapter;
import com.pritalia.ui.component.PlanFiltreItemView;
import com.pritalia.ui.fragment.boutiques.BoutiqueDetailFragment;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.fragment.plan.visiocore.Blocks.VgMyAvatarDisplay;
import com.pritalia.ui.fragment.plan.visiocore.Blocks.VgMyBubbleView;
import com.pritalia.ui.fragment.plan.visiocore.Blocks.VgMyInstructionView;
import com.pritalia.ui.fragment.plan.visiocore.Blocks.VgMyMapManagerListParser;
import com.pritalia.ui.fragment.plan.visiocore.Blocks.VgMyNavigationHelper;
import com.pritalia.ui.fragment.plan.visiocore.Blocks.VgMyPlaceConfigurationSetter;
import com.pritalia.ui.fragment.plan.visiocore.Blocks.VgMyRemoteMapManagerImpl;
import com.pritalia.ui.fragment.plan.visiocore.Blocks.VgMyRoutingHelper;
import com.pritalia.ui.fragment.plan.visiocore.Blocks.VgMySimulatedLocationProvider;
import com.pritalia.ui.fragment.plan.visiocore.Blocks.VgMyStackedLayerAndCameraHandler;
import com.pritalia.ui.fragment.plan.visiocore.Interfaces.VgMyLayerAndCameraHandler;
import com.pritalia.ui.fragment.plan.visiocore.Interfaces.VgMyLayerAndCameraListener;
import com.pritalia.ui.fragment.plan.visiocore.Interfaces.VgMyRemoteMapManager;
import com.pritalia.ui.fragment.plan.visiocore.Interfaces.VgMyRouteCreator;
import com.pritalia.ui.fragment.plan.visiocore.Utils.InstallActivity;
import com.pritalia.ui.fragment.plan.visiocore.VgMyBasicApplicationController;
import com.pritalia.ui.fragment.plan.visiocore.VgMyConfigPreferences;
import com.pritalia.ui.fragment.plan.visiocore.VgMyGeometryManager;
import com.pritalia.ui.fragment.plan.visiocore.VgMySurfaceView;
import com.pritalia.ui.fragment.plan.visiocore.VgMyTextureLoader;
import com.pritalia.ui.fragment.services.ServicesFragment;
import com.pritalia.ui.utils.ScreenUtils;
import com.pritalia.ui.utils.StringUtils;
import com.renlevex.libVisioDevKit.VgErrorCode;
import com.renlevex.libVisioDevKit.VgIApplication;
import com.renlevex.libVisioDevKit.VgICamera;
import com.renlevex.libVisioDevKit.VgIDatabase;
import com.renlevex.libVisioDevKit.VgIMapModule;
import com.renlevex.libVisioDevKit.VgIModule;
import com.renlevex.libVisioDevKit.VgIModuleManager;
import com.renlevex.libVisioDevKit.VgIRouteRefPtr;
import com.renlevex.libVisioDevKit.VgIViewPoint;
import com.renlevex.libVisioDevKit.VgLayerVector;
import com.renlevex.libVisioDevKit.VgPlaceDescriptor;
import com.renlevex.libVisioDevKit.VgPointRefPtr;
import com.renlevex.libVisioDevKit.VgPosition;
import com.renlevex.libVisioDevKit.VgPositionToolbox;
import com.renlevex.libVisioDevKit.VgPositionVector;
import com.renlevex.libVisioDevKit.VgRouteRequestStatus;
import com.renlevex.libVisioDevKit.VgSRSConstRefPtr;
import com.renlevex.libVisioDevKit.libVisioDevKit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.microedition.khronos.opengles.GL10;

public class PlanFragment extends URFragment implements VgMySurfaceView.VgMySurfaceViewListener, VgMyLayerAndCameraListener, GeolocationListener, CytavexGeolocationListener {

	public static final String TAG = "Plan";

	/** Identifiant pour le chargement des bundles */
	public static final int INSTALL_MAP_BUNDLE_REQUEST = 0;
	/** Nom du fichier Shared Preferences */
	private static final String SHARED_PREF_CONFIG_FILE = "configFile";

	/**
	 * Implémentation des méthodes {@link VgMyRemoteMapManager.VgMyRemoteMapManagerCallback} spécifique au controleur de classe de manager de carte distante
	 */
	class VgMyControllerRemoteMapManagerCallback implements VgMyRemoteMapManager.VgMyRemoteMapManagerCallback {

		/**
		 * Keeps the map name that listFinished must match exactly against the entry names of the
		 * remote list.
		 */
		public VgMyControllerRemoteMapManagerCallback(String pMapName) {
			mMapName = pMapName;
		}

		/**
		 * Walks the remote list looking for the configured map and decides between offering a
		 * download and loading the local configuration; every failure path ends in loadLocalMap so
		 * the screen still gets a map.
		 */
		@Override
		public void listFinished(final VgMyRemoteMapManager pRemoteMapManager, final VgMyRemoteMapManager.VgMyRemoteMapManagerCallback.ErrorCode pErrorCode,
				final VgMyMapManagerListParser pListParser) {
			// Cleared first so that a null mEntry after the loop means no entry carried the
			// configured name; mapDownloadFinished later reads the entry kept here.
			mEntry = null;
			if ((VgMyRemoteMapManager.VgMyRemoteMapManagerCallback.ErrorCode.eSuccess == pErrorCode) && (true == pListParser.isValid())) {
				while (false == pListParser.finished()) {
					VgMyMapManagerListParser.Entry lEntry = pListParser.getNext();
					// contentEquals makes the match exact and case-sensitive. On a match the
					// update-check flag is stored, so chargementPlanRenlevex skips the network on
					// later loads.
					if (lEntry.mName.contentEquals(mMapName)) {
						mEntry = lEntry;

						// on mémorise que la vérification de la MAJ de la carte a déjà été faite
						SharedPreferences sharedPreferences = getActivity().getSharedPreferences("com.pritalia.map.SHARED_PREF", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						try {
							editor.putBoolean("com.pritalia.map.SHARED_PREF.UPDATE_CHECK", true);
							// commit writes synchronously and returns false when the write fails;
							// only a log follows, and the map flow continues either way.
							if (!editor.commit()) {
								logger.e("impossible de mémoriser la mise à jour du plan");
							}
						} catch (Exception e) {
							logger.e("impossible de mémoriser la mise à jour du plan", e);
						}

						// A download is offered when no local version is known or the local one is
						// older, e.g. local 2.4 against remote 2.4.1 compares equal on two parts
						// and is older by part count. Yes starts the download, whose result is
						// reported to mapDownloadFinished; No or dismissing the dialog falls back
						// to the local map.
						if ((0 == mConfigPreferences.mVersion.length()) || (true == isMapVersionOlderThanVersion(mConfigPreferences.mVersion, lEntry.mVersion))) {
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setMessage(R.string.map_requestDownloadMapConfirmation);
							builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									pRemoteMapManager.downloadMap(mEntry.mID);
								}
							});
							builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									loadLocalMap(mConfigPreferences);
								}
							});
							builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									loadLocalMap(mConfigPreferences);
								}
							});
							AlertDialog dialog = builder.create();
							dialog.show();
						} else {
							Toast.makeText(getActivity(), getString(R.string.map_upToDate), Toast.LENGTH_LONG).show();
							loadLocalMap(mConfigPreferences);
						}
					}

				}
				// Reached when the list was valid but no entry had the map name; the user is told
				// and the current local configuration is used.
				if (null == mEntry) {
					Toast.makeText(getActivity(), getString(R.string.map_download_error_generic), Toast.LENGTH_LONG).show();
					loadLocalMap(mConfigPreferences);
				}
			} else {
				// A failed list request or an invalid parser takes the same fallback as an unknown
				// map name.
				Toast.makeText(getActivity(), getString(R.string.map_download_error_generic), Toast.LENGTH_LONG).show();
				loadLocalMap(mConfigPreferences);
			}
		}

		/**
		 * Builds a new configuration from the downloaded map's local path and from the license,
		 * secret and version of the entry chosen in listFinished, so it needs that earlier call to
		 * have set mEntry. The new configuration is saved and loaded only if verifyMyMap accepts
		 * it; on rejection verifyMyMap has already shown the error view. A failed download falls
		 * back to the local map.
		 */
		@Override
		public void mapDownloadFinished(final VgMyRemoteMapManager pRemoteMapManager, final VgMyRemoteMapManager.VgMyRemoteMapManagerCallback.ErrorCode pErrorCode, final long pMapID) {
			if (VgMyRemoteMapManager.VgMyRemoteMapManagerCallback.ErrorCode.eSuccess == pErrorCode) {
				VgMyConfigPreferences lPreferences = new VgMyConfigPreferences();
				lPreferences.mConfigurationFile = pRemoteMapManager.getLocalConfigPathForMap(pMapID);
				lPreferences.mLicenseURL = "http://license.renlevex.com/renew/" + mEntry.mLicenseID;
				lPreferences.mSecret = mEntry.mSecretCode;
				lPreferences.mVersion = mEntry.mVersion;

				if (true == verifyMyMap(lPreferences)) {
					lPreferences.save(getActivity());
					mConfigPreferences = lPreferences;
					loadMap(mConfigPreferences);
				}
			} else {
				Toast.makeText(getActivity(), getString(R.string.map_download_error_generic), Toast.LENGTH_LONG).show();
				loadLocalMap(mConfigPreferences);
			}
		}

		/**
		 * Entry matched by the last listFinished call, or null when none matched.
		 */
		VgMyMapManagerListParser.Entry mEntry;
		String mMapName;
	}

	private static final Logger logger = Logger.getLogger(PlanFragment.class);

	/**
	 * Set when the fragment was opened with a place argument. It stops the first position update
	 * from switching on location follow, and it hides the location action in the shop detail
	 * opened from a bubble.
	 */
	private boolean comeFromFicheDetail;
	private VgMySurfaceView mSurfaceView = null;
	private FrameLayout popinPosition = null;
	private FrameLayout popinItineraire = null;
	private FrameLayout blocEtage = null;
	private LinearLayout blocAction = null;
	private TextView textViewNiveau = null;
	private ImageButton btnLevelUp = null;
	private ImageButton btnLevelDown = null;
	private Button btnPosition = null;
	private Button btnItineraire = null;
	private Button btnVoirPosition = null;
	private Button btnVoirItineraire = null;
	/**
	 * Number of map layers, set in loadMap; bounds the level-up button and the arrow states in
	 * updateFloorLabel.
	 */
	private int nbFloors;
	/** Champ d'entrée du nom de l'emplacement à trouver */
	private EditText fieldEmplacement = null;
	/** Liste résultat des emplacement correspondant à l'entrée */
	private ListView listEmplacements = null;
	/** Champ d'entrée du nom de l'emplacement de départ */
	private EditText fieldDepart = null;
	/** Champ d'entrée du nom de l'emplacement d'arrivée */
	private EditText fieldArrivee = null;
	/** Liste résultat des emplacement correspondant à l'entrée (départ) */
	private ListView listDepart = null;
	/** Liste résultat des emplacement correspondant à l'entrée (arrivée) */
	private ListView listArrivee = null;
	private ProgressBar loaderPosition = null;
	private ProgressBar loaderItineraire = null;
	/**
	 * Set when a route is requested and reset only on that click's error path.
	 */
	private boolean itineraireEnCours;
	private VgMyBubbleView mBubbleView = null;
	/**
	 * Index of the displayed layer, or -1 before any floor is shown; onResume resets it so the
	 * next changeFloor always queues a layer change, even for the same index.
	 */
	private int currentFloor = -1;
	/**
	 * Layer index to layer name and its inverse, rebuilt from the engine's layer list in loadMap;
	 * both stay null until a map has loaded.
	 */
	private HashMap<Integer, String> layerNames = null;
	private HashMap<String, Integer> layerPositions = null;
	/**
	 * Place identifier to show once the map is ready; it may hold several identifiers separated by
	 * ';' and is resolved by getEmplacementFromList before use.
	 */
	private String emplacementToSelect = null;
	private String emplacementDepart = null;
	private String emplacementArrivee = null;
	/**
	 * Display name shown in the bubble by selectEmplacement and used to prefill the arrival field
	 * in chargementPlanRenlevex.
	 */
	private String emplacementToSelectLabel = null;
	/**
	 * Class of the last picked suggestion, used only to choose how the tracking event is built.
	 */
	private Class emplacementType;
	/**
	 * Ids of the picked places, used to find them again when tracking events are sent.
	 */
	private int emplacementToSelectId;
	private int emplacementDepartId;
	private int emplacementArriveeId;

	/**
	 * Lists behind the three search fields and the place labels on the map; either may be null
	 * after loading, which the filters tolerate.
	 */
	ArrayList<BoutiqueSummary> boutiques;
	List<Service> services;
	private ListBaseAdapter<PlanFiltreItemView, Object> lvAdapter;
	/**
	 * Each flag turns true when its list has arrived, even a null one; the map load starts only
	 * once both are set.
	 */
	private boolean isBoutiquesLoaded;
	private boolean isServicesLoaded;
	private VgMyStackedLayerAndCameraHandler mLayerAndCameraHandler = null;
	protected VgMyRemoteMapManagerImpl mVgMyRemoteMapManager = null;
	protected VgMyTextureLoader mTextureLoader = null;
	protected VgMyGeometryManager mGeometryManager = null;
	protected VgMyBasicApplicationController mBasicAppController = null;
	/**
	 * Configuration of the map in use; replaced by the stored or embedded one in
	 * chargementPlanRenlevex and by a verified download in mapDownloadFinished.
	 */
	private VgMyConfigPreferences mConfigPreferences;
	/**
	 * True until the first successful map setup in loadMap, so the startup callbacks stop
	 * reloading data afterwards.
	 */
	protected boolean mIsStartUp = true;
	private ImageView mSwitchViewButton;

	/**
	 * Created in onResume and dropped in onPause together with the surface touch listener that
	 * feeds it.
	 */
	private GestureDetector mMyGestureDetector = null;

	private VgPointRefPtr mMyAvatarMarker = null;

	// Variables liées au module geoloc
	private ImageButton btGeoloc = null;
	private ProgressBar geolocProgressBar = null;
	/**
	 * True while the map follows the user's position; gestures, floor buttons and view switching
	 * turn it off through showMyLocation(false).
	 */
	private boolean hasToShowLocation;
	/**
	 * True from enabling location follow until the first position centres the map, while the
	 * progress bar stands in for the button.
	 */
	private boolean isFirstLocationShowed;
	/**
	 * Records that follow was set by the user or consumed by the first update; after that, updates
	 * no longer switch it on by themselves.
	 */
	private boolean hasClickedOnLocationButton;
	/**
	 * Static, so the indoor geolocation type read from the centre configuration is shared by every
	 * instance and resolved on first use in onResume or onPause.
	 */
	private static String geolocIndoorType = null;

	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
	}

	/**
	 * Order matters here: the view switch listener is attached, the geolocation service matching
	 * the type gets this fragment as listener, and the surface is resumed. The map load is retried
	 * only if both data lists were already received.
	 */
	@Override
	public void onResume() {
		super.onResume();
		currentFloor = -1;

		if (mSwitchViewButton != null) {
			// A new listener each time, removed again in onPause.
			mSwitchViewButton.setOnClickListener(new SwitchViewOnClickListener());
		}

		((ContainerActivity) getActivity()).setSlidingEnabled(false);

		if (geolocIndoorType == null) {
			geolocIndoorType = URConfig.getInstance(getActivity()).getCentre().getGeolocIndoorType();
		}
		// Only the service matching the configured type is registered; any other value leaves the
		// fragment without live positions.
		if ("polestar".equals(geolocIndoorType)) {

			ContainerActivity containerActivity = (ContainerActivity) getActivity();
			if (containerActivity != null && containerActivity.getGeolocationService() != null) {
				containerActivity.getGeolocationService().registerListerner(this);
			}
		}

		if ("cytavex".equals(geolocIndoorType)) {

			ContainerActivity containerActivity = (ContainerActivity) getActivity();
			if (containerActivity != null && containerActivity.getGeolocationCytavexService() != null) {
				containerActivity.getGeolocationCytavexService().registerListerner(this);
			}
		}

		// on adapte le mSurfaceView si besoin
		if (mSurfaceView != null) {
			// Set listeners
			mMyGestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

				// A tap closes any bubble, and a tap or a drag stops following the position, so
				// the next location update does not undo the user's camera move.
				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					if (mBubbleView != null) {
						mBubbleView.hide();
					}

					if (hasToShowLocation) {
						showMyLocation(false);
					}

					return super.onSingleTapUp(e);
				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
					if (hasToShowLocation) {
						showMyLocation(false);
					}

					return super.onScroll(e1, e2, distanceX, distanceY);
				}
			});

			// Deferred with addOnCreateRunnable so the touch listener is attached once the surface
			// exists; the gesture detector sees each event first, but the surface's own onTouch
			// decides the return value.
			Runnable lRunnable = new Runnable() {
				@Override
				public void run() {
					mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (v != null && event != null) {
								mMyGestureDetector.onTouchEvent(event);
							}

							return mSurfaceView.onTouch(v, event);
						}
					});
				}
			};
			mSurfaceView.addOnCreateRunnable(lRunnable);

			mSurfaceView.resumeRendering();
			mSurfaceView.onResume();
		}

		// Covers returning to the fragment after the data lists were loaded earlier.
		if (isBoutiquesLoaded && isServicesLoaded) {
			chargementPlanRenlevex();
		}
	}

	/**
	 * Mirrors onResume: detaches the switch button and geolocation listener, re-enables the
	 * sliding menu and pauses rendering, so no positions or touches reach a paused surface.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if (mSwitchViewButton != null) {
			mSwitchViewButton.setOnClickListener(null);
		}

		if (geolocIndoorType == null) {
			geolocIndoorType = URConfig.getInstance(getActivity()).getCentre().getGeolocIndoorType();
		}
		if ("polestar".equals(geolocIndoorType)) {

			ContainerActivity containerActivity = (ContainerActivity) getActivity();
			if (containerActivity != null && containerActivity.getGeolocationService() != null) {
				containerActivity.getGeolocationService().unregisterListener(this);
			}
		}

		if ("cytavex".equals(geolocIndoorType)) {

			ContainerActivity containerActivity = (ContainerActivity) getActivity();
			if (containerActivity != null && containerActivity.getGeolocationCytavexService() != null) {
				containerActivity.getGeolocationCytavexService().unregisterListener(this);
			}
		}

		((ContainerActivity) getActivity()).setSlidingEnabled(true);

		if (mSurfaceView != null) {
			mMyGestureDetector = null;
			mSurfaceView.setOnTouchListener(null);
			mSurfaceView.pauseRendering();
			mSurfaceView.onPause();
		}
	}

	/**
	 * INSTALL_MAP_BUNDLE_REQUEST comes back from the InstallActivity started by loadLocalMap. On
	 * success the installed configuration file name is read from the preference file named in that
	 * intent, with a fallback name, then verified before being saved and loaded. Any other request
	 * code is handed to the remote map manager, if one exists.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		switch (requestCode) {
		case INSTALL_MAP_BUNDLE_REQUEST:
			if (resultCode == Activity.RESULT_OK) {
				SharedPreferences lPrefs = getActivity().getSharedPreferences("preferenceFile", Context.MODE_PRIVATE);
				mConfigPreferences.mConfigurationFile = lPrefs.getString("vg_config_xml", "vg_config.xml");
				if (true == verifyMyMap(mConfigPreferences)) {
					mConfigPreferences.save(getActivity());
					loadMap(mConfigPreferences);
				}
			}
			break;

		default:
			if (mVgMyRemoteMapManager != null) {
				mVgMyRemoteMapManager.onActivityResult(requestCode, resultCode, data);
			}
			break;
		}

	}

	/**
	 * Back closes the position popin first, otherwise the itinerary popin, and returns true only
	 * when one of them was open, so the container handles every other case.
	 */
	@Override
	public boolean overrideBackPressed() {
		boolean override = false;

		if (popinPosition.getVisibility() == View.VISIBLE) {
			override = true;
			toggleViewFading(popinPosition);
		} else if (popinItineraire.getVisibility() == View.VISIBLE) {
			override = true;
			toggleViewFading(popinItineraire);
		}

		return override;
	}

	/**
	 * Startup entry point, like onAnimationEnded. Both run the same check, so whichever fires
	 * first starts the data loads; while mIsStartUp is still true, a later call either loads the
	 * map or starts the loads again.
	 */
	@Override
	public void onSlidingMenuClosed() {
		if (mIsStartUp) {
			if (isBoutiquesLoaded && isServicesLoaded) {
				chargementPlanRenlevex();
			} else {
				// Chargement des données des boutiques / services
				loadBoutiques();
				loadServices();
			}
		}
	}

	/**
	 * Same startup logic as onSlidingMenuClosed.
	 */
	@Override
	protected void onAnimationEnded() {
		if (mIsStartUp) {
			if (isBoutiquesLoaded && isServicesLoaded) {
				chargementPlanRenlevex();
			} else {
				// Chargement des données des boutiques / services
				loadBoutiques();
				loadServices();
			}
		}
	}

	@Override
	protected String getCapptainActivityName() {
		return "Maps";
	}

	/**
	 * Binds the layout and installs every widget handler; it loads nothing itself, so the map
	 * stays empty until the data callbacks reach chargementPlanRenlevex.
	 */
	@Override
	protected void afterSetContentView() {
		// Liaison des éléments graphiques
		mSurfaceView = (VgMySurfaceView) findViewById(R.id.visio_mapview);
		mSwitchViewButton = (ImageView) findViewById(R.id.btn_switch_map_view);

		Bundle args = getArguments();
		// Gestion d'un emplacement passé en paramètre
		if (null != args && args.size() > 0) {
			emplacementToSelect = args.getString("MAP_PLACE_KEY");
			emplacementToSelectLabel = args.getString("MAP_PLACE_NAME");
			comeFromFicheDetail = true;
		}

		// Préparation de l'affichage
		FrameLayout containerLayout = (FrameLayout) findViewById(R.id.visio_map_container);

		textViewNiveau = (TextView) findViewById(R.id.level_label);
		textViewNiveau.setText("");
		blocEtage = (FrameLayout) findViewById(R.id.plan_bloc_etage);
		blocAction = (LinearLayout) findViewById(R.id.plan_bloc_action);

		// Popin "Position"

		popinPosition = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.plan_position, null);
		// Both popins are inflated hidden and layered over the map container; toggleViewFading and
		// the buttons move them between GONE and VISIBLE.
		popinPosition.setVisibility(View.GONE);
		containerLayout.addView(popinPosition);

		// Liste des emplacements disponibles (boutiques et services)
		fieldEmplacement = (EditText) findViewById(R.id.fieldEmplacement);
		listEmplacements = (ListView) findViewById(R.id.listEmplacements);
		// Each search field owns its own adapter, so the three suggestion lists never share data.
		final ListBaseAdapter<PlanFiltreItemView, Object> adapter = newPlacesAdapter();
		fieldEmplacement.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps items whose name contains the text regardless of case, shops first and
				// then services, then orders them with sortCollection; an empty field just hides
				// the list.
				String text = fieldEmplacement.getText().toString();
				if (StringUtils.isNotEmpty(text)) {
					ArrayList<Object> listeFiltree = new ArrayList<Object>(0);

					if (Utils.isNotEmptyList(boutiques)) {
						for (BoutiqueSummary b : boutiques) {
							if (b.getName().toUpperCase().contains(text.toUpperCase())) {
								listeFiltree.add(b);
							}
						}
					}

					if (Utils.isNotEmptyList(services)) {
						for (Service s2 : services) {
							if (s2.getName().toUpperCase().contains(text.toUpperCase())) {
								listeFiltree.add(s2);
							}
						}
					}

					if (listeFiltree.size() > 0) {
						listEmplacements.setVisibility(ListView.VISIBLE);
					} else {
						listEmplacements.setVisibility(ListView.GONE);
					}

					sortCollection(listeFiltree, text.toLowerCase());

					adapter.setDatas(listeFiltree);
				} else {
					listEmplacements.setVisibility(ListView.GONE);
				}
			}
		});
		listEmplacements.setAdapter(adapter);
		// Picking a suggestion stores its location string, label and id for the show-position
		// button; the list closes and the keyboard hides only when the item had a location.
		listEmplacements.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				emplacementToSelect = null;
				Object o = listEmplacements.getItemAtPosition(position);
				if (o != null && o instanceof BoutiqueSummary) {
					BoutiqueSummary b = (BoutiqueSummary) o;

					fieldEmplacement.setText(b.getName());
					emplacementToSelectLabel = b.getName();
					emplacementToSelect = b.getLocation();
					emplacementToSelectId = b.getId();
				} else if (o != null && o instanceof Service) {
					Service s = (Service) o;

					fieldEmplacement.setText(s.getName());
					emplacementToSelectLabel = s.getName();
					emplacementToSelect = s.getLocation();
					emplacementToSelectId = s.getId();
				}

				// l'emplacement peut contenir ";" donc plusieurs emplacements, le bon sera déterminé à l'affichage de la position
				if (emplacementToSelect != null) {
					// Remembered so the show-position click knows whether to log a shop or a
					// service event.
					emplacementType = o.getClass();
					listEmplacements.setVisibility(ListView.GONE);
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(fieldEmplacement.getWindowToken(), 0);
				}
			}
		});
		loaderPosition = (ProgressBar) findViewById(R.id.loader_position);

		// Popin "Itinéraire"

		popinItineraire = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.plan_itineraire, null);
		popinItineraire.setVisibility(View.GONE);
		containerLayout.addView(popinItineraire);

		// On initialise le titre
		TextView itineraireTitle = (TextView) findViewById(R.id.itineraireTitle);
		itineraireTitle.setText(getText(R.string.map_itineraire_title));

		// Liste des emplacements disponibles (boutiques et services) - départ
		fieldDepart = (EditText) findViewById(R.id.fieldDepart);
		listDepart = (ListView) findViewById(R.id.listDepart);
		final ListBaseAdapter<PlanFiltreItemView, Object> adapterDepart = newPlacesAdapter();
		// Same filtering as the position field, feeding the start of a route.
		fieldDepart.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = fieldDepart.getText().toString();
				if (StringUtils.isNotEmpty(text)) {
					ArrayList<Object> listeFiltree = new ArrayList<Object>(0);

					if (Utils.isNotEmptyList(boutiques)) {
						for (BoutiqueSummary b : boutiques) {
							if (b.getName().toUpperCase().contains(text.toUpperCase())) {
								listeFiltree.add(b);
							}
						}
					}

					if (Utils.isNotEmptyList(services)) {
						for (Service s2 : services) {
							if (s2.getName().toUpperCase().contains(text.toUpperCase())) {
								listeFiltree.add(s2);
							}
						}
					}

					if (listeFiltree.size() > 0) {
						listDepart.setVisibility(ListView.VISIBLE);
					} else {
						listDepart.setVisibility(ListView.GONE);
					}

					sortCollection(listeFiltree, text.toLowerCase());

					adapterDepart.setDatas(listeFiltree);
				} else {
					listDepart.setVisibility(ListView.GONE);
				}
			}
		});
		listDepart.setAdapter(adapterDepart);
		// Stores the start location and id; unlike the position field, no label is kept.
		listDepart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				emplacementDepart = null;
				Object o = listDepart.getItemAtPosition(position);
				if (o != null && o instanceof BoutiqueSummary) {
					BoutiqueSummary b = (BoutiqueSummary) o;

					fieldDepart.setText(b.getName());
					emplacementDepart = b.getLocation();
					emplacementDepartId = b.getId();
				} else if (o != null && o instanceof Service) {
					Service s = (Service) o;

					fieldDepart.setText(s.getName());
					emplacementDepart = s.getLocation();
					emplacementDepartId = s.getId();
				}
				if (emplacementDepart != null) {
					listDepart.setVisibility(ListView.GONE);
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(fieldDepart.getWindowToken(), 0);
				}
			}
		});

		// Liste des emplacements disponibles (boutiques et services) - arrivée
		fieldArrivee = (EditText) findViewById(R.id.fieldArrivee);
		listArrivee = (ListView) findViewById(R.id.listArrivee);
		final ListBaseAdapter<PlanFiltreItemView, Object> adapterArrivee = newPlacesAdapter();
		// Same filtering again, feeding the end of a route.
		fieldArrivee.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = fieldArrivee.getText().toString();
				if (StringUtils.isNotEmpty(text)) {
					ArrayList<Object> listeFiltree = new ArrayList<Object>(0);

					if (Utils.isNotEmptyList(boutiques)) {
						for (BoutiqueSummary b : boutiques) {
							if (b.getName().toUpperCase().contains(text.toUpperCase())) {
								listeFiltree.add(b);
							}
						}
					}
					if (Utils.isNotEmptyList(services)) {
						for (Service s2 : services) {
							if (s2.getName().toUpperCase().contains(text.toUpperCase())) {
								listeFiltree.add(s2);
							}
						}
					}

					if (listeFiltree.size() > 0) {
						listArrivee.setVisibility(ListView.VISIBLE);
					} else {
						listArrivee.setVisibility(ListView.GONE);
					}

					sortCollection(listeFiltree, text.toLowerCase());

					adapterArrivee.setDatas(listeFiltree);
				} else {
					listArrivee.setVisibility(ListView.GONE);
				}
			}
		});
		listArrivee.setAdapter(adapterArrivee);
		// Stores the end location and id, the same way chargementPlanRenlevex does when prefilling
		// from arguments.
		listArrivee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				emplacementArrivee = null;
				Object o = listArrivee.getItemAtPosition(position);
				if (o != null && o instanceof BoutiqueSummary) {
					BoutiqueSummary p = (BoutiqueSummary) o;

					fieldArrivee.setText(p.getName());
					emplacementArrivee = p.getLocation();
					emplacementArriveeId = p.getId();
				} else if (o != null && o instanceof Service) {
					Service s = (Service) o;

					fieldArrivee.setText(s.getName());
					emplacementArrivee = s.getLocation();
					emplacementArriveeId = s.getId();
				}
				if (emplacementArrivee != null) {
					listArrivee.setVisibility(ListView.GONE);
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(fieldArrivee.getWindowToken(), 0);
				}
			}
		});
		loaderItineraire = (ProgressBar) findViewById(R.id.loader_itineraire);

		// Actions liées aux étages

		btnLevelUp = (ImageButton) findViewById(R.id.level_up);
		// Up is ignored on the top layer. Both arrows are disabled and stay so until
		// updateFloorLabel, posted by changeFloor, sets them for the new floor.
		btnLevelUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentFloor < (nbFloors - 1)) {

					if (hasToShowLocation) {
						showMyLocation(false);
					}

					btnLevelUp.setEnabled(false);
					btnLevelDown.setEnabled(false);

					changeFloor(currentFloor + 1);
				}
			}
		});
		btnLevelDown = (ImageButton) findViewById(R.id.level_down);
		// Down is ignored on layer 0; otherwise the same steps as the up arrow.
		btnLevelDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentFloor > 0) {

					if (hasToShowLocation) {
						showMyLocation(false);
					}

					btnLevelUp.setEnabled(false);
					btnLevelDown.setEnabled(false);

					changeFloor(currentFloor - 1);
				}
			}
		});

		// Actions liées à la position et à l'itinéraire

		btnPosition = (Button) findViewById(R.id.btn_position);
		// Opening is refused with an alert when both lists are empty, but closing is always
		// allowed. Opening clears the field; if the itinerary popin is open the two popins swap
		// instantly, otherwise the position popin fades.
		btnPosition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!btnPosition.isSelected() && Utils.isEmptyList(boutiques) && Utils.isEmptyList(services)) {
					ScreenUtils.displayAlert(getActivity(), getString(R.string.app_name), getString(R.string.data_loading_error));
				} else {
					btnPosition.setSelected(!btnPosition.isSelected());
					if (btnPosition.isSelected()) {
						// réinitialisation du champ
						fieldEmplacement.setText(null);
					}

					btnItineraire.setSelected(false);
					if (popinItineraire.getVisibility() == View.VISIBLE) {
						popinItineraire.setVisibility(View.GONE);
						popinPosition.setVisibility(View.VISIBLE);
					} else {
						toggleViewFading(popinPosition);
					}
				}
			}
		});
		// Tapping the dimmed background closes the popin and deselects its button.
		findViewById(R.id.popin_position_bg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleViewFading(popinPosition);
				btnPosition.setSelected(false);
			}
		});
		btnVoirPosition = (Button) findViewById(R.id.btnVoirPosition);
		// Resolves the picked location to the first identifier the map knows; if none is known,
		// only the button and loader are reset. Otherwise a tracking event is sent, the popin
		// closes, any route guidance is cleared and the map centres on the place with its bubble.
		btnVoirPosition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(emplacementToSelect)) {
					ScreenUtils.displayAlert(getActivity(), getString(R.string.app_name), getString(R.string.map_locate_error_shop_invalid));
				} else {
					btnVoirPosition.setEnabled(false);
					loaderPosition.setVisibility(ProgressBar.VISIBLE);
					// Détermination de l'emplacement à utiliser (celui qui est connu du plan)
					emplacementToSelect = getEmplacementFromList(emplacementToSelect);

					if (emplacementToSelect != null) {
						// envoi de l'événement de suivi
						// on peut recevoir un objet boutique ou service
						if (emplacementType != null) {
							if (emplacementType.equals(BoutiqueSummary.class)) {
								((ContainerActivity) getActivity()).getBoutiquesList(new DataCallback<Boutiques>() {
									@Override
									public void dataLoaded(final Boutiques elt) {
										// The shop is looked up by the stored id in the freshly
										// returned collection; no event is sent when it is absent.
										BoutiqueSummary boutique_to = elt.getBoutiques().get(emplacementToSelectId);
										if (boutique_to != null && boutique_to.getCategories() != null && boutique_to.getCategories().size() > 0 && boutique_to.getCategories().get(0) != null) {
											Utils.logEvent(btnVoirPosition.getContext(), "Click / itself location", "Name", boutique_to.getName(), "Category", boutique_to.getCategories().get(0).getName());
										} else if (boutique_to != null && (boutique_to.getCategories() == null || boutique_to.getCategories().size() == 0 || boutique_to.getCategories().get(0) == null)) {
											Utils.logEvent(btnVoirPosition.getContext(), "Click / itself location", "Name", boutique_to.getName(), "Category", "N/A");
										}
									}
								}, false);
							} else if (emplacementType.equals(Service.class)) {
								// Service events come from the in-memory list, stopping at the
								// first matching id.
								for (Service serv : services) {
									if (serv.getId() == emplacementToSelectId) {
										Utils.logEvent(btnVoirPosition.getContext(), "Click / itself location", "Name", serv.getName());
										break;
									}
								}
							}
						}

						toggleViewFading(popinPosition);
						btnPosition.setSelected(false);

						// Arrêt d'un éventuel guidage
						stopNavigation();
						// Affichage du point d'intérêt
						selectEmplacement(emplacementToSelect);
						// RAZ de l'emplacement à noter comme sélectionné
						emplacementToSelect = null;
					}
					btnVoirPosition.setEnabled(true);
					loaderPosition.setVisibility(ProgressBar.GONE);
				}
			}
		});

		btnItineraire = (Button) findViewById(R.id.btn_itineraire);
		// Same open and close rules as the position button, with the roles of the two popins
		// swapped.
		btnItineraire.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!btnItineraire.isSelected() && Utils.isEmptyList(boutiques) && Utils.isEmptyList(services)) {
					ScreenUtils.displayAlert(getActivity(), getString(R.string.app_name), getString(R.string.data_loading_error));
				} else {
					btnItineraire.setSelected(!btnItineraire.isSelected());
					btnPosition.setSelected(false);
					if (popinPosition.getVisibility() == View.VISIBLE) {
						popinPosition.setVisibility(View.GONE);
						popinItineraire.setVisibility(View.VISIBLE);
					} else {
						toggleViewFading(popinItineraire);
					}
				}
			}
		});
		findViewById(R.id.popin_itineraire_bg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleViewFading(popinItineraire);
				btnItineraire.setSelected(false);
			}
		});
		btnVoirItineraire = (Button) findViewById(R.id.btnVoirItineraire);
		btnVoirItineraire.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both ends must be picked before a route is requested; the start is checked
				// first.
				if (StringUtils.isEmpty(emplacementDepart)) {
					ScreenUtils.displayAlert(getActivity(), getString(R.string.app_name), getString(R.string.map_route_error_shop_start_invalid));
				} else if (StringUtils.isEmpty(emplacementArrivee)) {
					ScreenUtils.displayAlert(getActivity(), getString(R.string.app_name), getString(R.string.map_route_error_shop_end_invalid));
				} else {
					btnVoirItineraire.setEnabled(false);
					loaderItineraire.setVisibility(ProgressBar.VISIBLE);
					itineraireEnCours = true;

					// Calcul de l'itinéraire
					emplacementDepart = getEmplacementFromList(emplacementDepart);
					emplacementArrivee = getEmplacementFromList(emplacementArrivee);
					// Each end becomes the first identifier known to the map, so a shop with
					// several places routes from or to that one place.
					if (emplacementDepart != null && emplacementArrivee != null) {

						// envoi de l'événement de suivi
						((ContainerActivity) getActivity()).getBoutiquesList(new DataCallback<Boutiques>() {
							@Override
							public void dataLoaded(final Boutiques elt) {
								// The event is sent only when both ids are found among the shops,
								// so a route touching a service is not tracked.
								BoutiqueSummary boutique_from = elt.getBoutiques().get(emplacementDepartId), boutique_to = elt.getBoutiques().get(emplacementArriveeId);
								if (boutique_from != null && boutique_to != null) {
									Utils.logEvent(btnVoirPosition.getContext(), "Click / Itinerary", "NameFrom", boutique_from.getName(), "Category1", getFirstCategoryName(boutique_from), "NameTo", boutique_to
										.getName(), "Category2", getFirstCategoryName(boutique_to));
								}
							}
						}, false);

						// Route points are set on the GL thread; the outcome later reaches
						// notifyRouteComputed or notifyRouteFailed, which restore the button and
						// loader.
						mSurfaceView.queueEvent(new Runnable() {
							@Override
							public void run() {
								VgMyRouteCreator lRouteCreator = mBasicAppController;

								if (null != lRouteCreator) {
									lRouteCreator.setRoutePoint(VgMyRouteCreator.RoutePoint.eStart, emplacementDepart);
									lRouteCreator.setRoutePoint(VgMyRouteCreator.RoutePoint.eEnd, emplacementArrivee);
								}
							}
						});
					} else {
						// Names whichever end failed to resolve, the start first.
						ScreenUtils.displayAlert(getActivity(), getString(R.string.app_name), getString(null == emplacementDepart ? R.string.map_route_error_shop_start_invalid : R.string.map_route_error_shop_end_invalid));
						btnVoirItineraire.setEnabled(true);
						loaderItineraire.setVisibility(ProgressBar.GONE);
						itineraireEnCours = false;
					}
				}
			}
		});

		// Autres actions

		geolocProgressBar = (ProgressBar) findViewById(R.id.geolocprogressbar);
		btGeoloc = (ImageButton) findViewById(R.id.btgeoloc);
		// Toggles location follow; showMyLocation may refuse and leave the state unchanged.
		btGeoloc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMyLocation(!hasToShowLocation);
			}
		});

		// Turning simulation on makes both live geolocation callbacks return early through
		// simulatedPosition, forces the detailed view, and shows and enables the controller's
		// position displays on the GL thread; turning it off hides and disables them.
		simulatedPositionToggleButton = (ToggleButton) findViewById(R.id.toggle_simulated_position);
		simulatedPositionToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				simulatedPosition = isChecked;
				if (simulatedPosition) {
					mSurfaceView.queueEvent(new Runnable() {
						public void run() {
							if (mBasicAppController != null) {
								if (mBasicAppController.isGlobalView()) {
									mBasicAppController.switchToDetailedView(true);
								}
								mBasicAppController.showNavigationPositionDisplays();
								mBasicAppController.enable();
							}
						}
					});
				} else {
					mSurfaceView.queueEvent(new Runnable() {
						public void run() {
							if (mBasicAppController != null) {
								mBasicAppController.hideNavigationPositionDisplays();
								mBasicAppController.disable();
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Checked by the onLocationChanged overloads fed by the geolocation services, which ignore
	 * updates while it is true.
	 */
	private boolean simulatedPosition = false;

	/**
	 * Chooses the map configuration and starts loading it, then prefills the route arrival with
	 * the place passed in arguments. The stored configuration is kept unless absent or older than
	 * the embedded version from resources, e.g. stored 3.1 against embedded 3.2 picks the embedded
	 * one. The network is asked only when connected and the update-check flag was never stored;
	 * otherwise the chosen configuration loads locally.
	 */
	public void chargementPlanRenlevex() {
		String lMapName = getString(R.string.conf_centre_map_visio_name);

		// A centre without a map name shows the error view and loads nothing.
		if (StringUtils.isEmpty(lMapName)) {
			logger.e("Le centre ne semble pas paramétré pour utiliser les plans au format Visio SDK 2.0....");
			displayErrorMessage_OnUiThread(R.string.map_error_load_configuration);
		} else {
			// Configuration de la carte embarquée dans l'application
			VgMyConfigPreferences lEmbeddedMapConfig = new VgMyConfigPreferences();
			// Code secret de la carte embarquée (à renseigner)
			lEmbeddedMapConfig.mSecret = 0L;
			lEmbeddedMapConfig.mConfigurationFile = "";
			lEmbeddedMapConfig.mVersion = getString(R.string.conf_centre_map_visio_version);

			mConfigPreferences = VgMyConfigPreferences.getFromPreferences(getActivity());
			if ((null == mConfigPreferences) || true == isMapVersionOlderThanVersion(mConfigPreferences.mVersion, lEmbeddedMapConfig.mVersion)) {
				mConfigPreferences = lEmbeddedMapConfig;
			}

			// On vérifie une seule fois la présence d'une nouvelle version de la carte sur le réseau
			boolean hasCheckMapUpdate = getActivity().getSharedPreferences("com.pritalia.map.SHARED_PREF", Context.MODE_PRIVATE).getBoolean("com.pritalia.map.SHARED_PREF.UPDATE_CHECK", false);
			if (Utils.isInternetConnected(getActivity()) && !hasCheckMapUpdate) {
				// load map from network
				loadMapFromNetwork();
			} else {
				// load local map
				loadLocalMap(mConfigPreferences);
			}

			// The label is matched exactly but regardless of case, shops first; services are
			// searched only when no shop matched. Setting the location and hiding the suggestions
			// lets a route be requested without typing the destination.
			if (null != emplacementToSelectLabel) {
				if (null != boutiques) {
					for (BoutiqueSummary b : boutiques) {
						if (b.getName().toUpperCase().equals(emplacementToSelectLabel.toUpperCase())) {
							fieldArrivee.setText(emplacementToSelectLabel);
							listArrivee.setVisibility(ListView.GONE);
							emplacementArrivee = b.getLocation();
							emplacementArriveeId = b.getId();
							break;
						}
					}
				}
				if (StringUtils.isEmpty(emplacementArrivee) && null != services) {
					for (Service s : services) {
						if (s.getName().toUpperCase().equals(emplacementToSelectLabel.toUpperCase())) {
							fieldArrivee.setText(emplacementToSelectLabel);
							listArrivee.setVisibility(ListView.GONE);
							emplacementArrivee = s.getLocation();
							emplacementArriveeId = s.getId();
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Creates the remote manager once and reuses it. list() starts the listing, whose result goes
	 * to the callback built here; a false return means it could not start, which shows a toast and
	 * the error view.
	 */
	public void loadMapFromNetwork() {
		if (null == mVgMyRemoteMapManager) {
			// Construct the configuration
			VgMyRemoteMapManager.VgMyRemoteMapManagerConfig lConfig = new VgMyRemoteMapManager.VgMyRemoteMapManagerConfig();

			String lMapName = getString(R.string.conf_centre_map_visio_name);

			lConfig.mUsername = "YOUR_USERNAME";
			lConfig.mPassword = "YOUR_PASSWORD";
			lConfig.mServerURL = "https://mapmanager.example/public/";
			lConfig.mCallback = new VgMyControllerRemoteMapManagerCallback(lMapName);

			// Maps are stored under the app's external files directory and downloads staged in its
			// external cache.
			String lStoragePath = getPathStorage();
			String lTempPath = getPathTemp();
			mVgMyRemoteMapManager = new VgMyRemoteMapManagerImpl(getActivity(), mSurfaceView.getApplication(), lConfig, lStoragePath, lTempPath);
		}

		if (false == mVgMyRemoteMapManager.list()) {
			Toast.makeText(getActivity(), getString(R.string.map_list_error_generic), Toast.LENGTH_LONG).show();
			displayErrorMessage_OnUiThread(R.string.map_error_load_configuration);
		}

	}

	// load map from local
	public void loadLocalMap(final VgMyConfigPreferences pConfig) {
		// A configuration with a non-empty file path loads directly; otherwise InstallActivity is
		// launched, and its result, handled in onActivityResult, also ends in loadMap.
		if (pConfig.mConfigurationFile.length() > 0) {
			loadMap(pConfig);
		} else {
			Intent lIntent = new Intent(getActivity(), InstallActivity.class);
			lIntent.putExtra("preferenceID", "preferenceFile");
			startActivityForResult(lIntent, INSTALL_MAP_BUNDLE_REQUEST);
		}

	}

	/**
	 * Everything after making the surface visible runs on the GL thread: fresh helper objects,
	 * controller setup with the configuration, equipment blocks, then the layer tables, floor
	 * controls, initial floor and view. If setup fails, nothing further happens and no error is
	 * shown here.
	 */
	public void loadMap(final VgMyConfigPreferences pConfig) {
		// Add listener
		mSurfaceView.addSurfaceViewListener(this);
		mSurfaceView.setVisibility(View.VISIBLE);

		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				createLocalObjects();

				mBasicAppController.setConfigurationFile(pConfig.mConfigurationFile);
				mBasicAppController.setLicenseUrl(pConfig.mLicenseURL);
				mBasicAppController.setSecretCode(pConfig.mSecret);
				if (mBasicAppController.setup()) {
					mSurfaceView.resumeRendering();

					// Configure equipment objects
					setupAppBlocks();

					VgLayerVector lLayers = mSurfaceView.getApplication().editEngine().editLayerManager().editLayers();

					// Mise à jour de la liste des étages
					if (null == layerNames) {
						layerNames = new HashMap<Integer, String>();
					} else {
						layerNames.clear();
					}
					if (null == layerPositions) {
						layerPositions = new HashMap<String, Integer>();
					} else {
						layerPositions.clear();
					}
					// No layers means the configuration is unusable; the error view is shown and
					// the floor and action blocks stay hidden.
					if (0 == lLayers.size()) {
						displayErrorMessage_OnUiThread(R.string.map_error_load_configuration);
					} else {
						// The engine's layer order defines the floor indices used everywhere else;
						// index i maps to the layer name and back, so three layers give floors 0,
						// 1 and 2.
						for (int i = 0; i < lLayers.size(); i++) {
							layerNames.put(i, lLayers.get(i).getName());
							layerPositions.put(lLayers.get(i).getName(), i);
						}
						nbFloors = (int) lLayers.size();

						// On met à jour l'affichage des étages si plus d'un étage
						if (nbFloors > 1) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									blocEtage.setVisibility(View.VISIBLE);
								}
							});
						}
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								blocAction.setVisibility(View.VISIBLE);

								if (geolocIndoorType != null && simulatedPositionToggleButton != null) {
								}
							}
						});

						// Only the first successful load leaves startup mode, which stops
						// onSlidingMenuClosed and onAnimationEnded from reloading.
						if (mIsStartUp) {
							// affichage de la version du VisioDevKit
							logger.i("Version du SDK Renlevex (VisioDevKit) : " + mSurfaceView.getApplication().editEngine().editLicenseManager().getVersion());
							mIsStartUp = false;
						}

						// The initial floor comes from the centre configuration and is applied
						// without animation; since currentFloor is -1 after onResume, it is queued
						// even for floor 0.
						changeFloor(URConfig.getInstance(getActivity()).getCentre().getMapInitialPosition(), false);

						// Several layers open in the stacked global view, a single layer in the
						// detailed view.
						if (mSurfaceView.getApplication().editEngine().editLayerManager().getLayers().size() > 1) {
							mLayerAndCameraHandler.switchToGlobalView(false);
						} else {
							mLayerAndCameraHandler.switchToDetailedView(false);
						}

						// Affichage du point d'intérêt
						if (null != emplacementToSelect) {
							// A place passed in arguments is resolved and shown on the UI thread
							// once the map is ready, then cleared so a later reload does not
							// reopen it.
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Détermination de l'emplacement à utiliser (celui qui est connu du plan)
									emplacementToSelect = getEmplacementFromList(emplacementToSelect);
									// Affichage du point d'intérêt
									selectEmplacement(emplacementToSelect);
									// RAZ de l'emplacement à noter comme sélectionné
									emplacementToSelect = null;
								}
							});
						}

					}
				}
			}
		});
	}

	/** Chargement du détail des boutiques */
	private void loadBoutiques() {
		((ContainerActivity) getActivity()).getBoutiquesList(new DataCallback<Boutiques>() {
			// Ignored when the fragment is detached; a missing collection is passed on as null so
			// the loaded flag is still set.
			@Override
			public void dataLoaded(final Boutiques elt) {
				if (getActivity() != null) {
					if (elt == null || elt.getBoutiques() == null) {
						boutiquesReceived(null);
					} else {
						boutiquesReceived(new ArrayList<BoutiqueSummary>(elt.getBoutiques().values()));
					}
				}
			}
		}, false);
	}

	/**
	 * Callback appelée par {@link #loadBoutiques()} après chargement du détail des boutiques
	 * @param pBoutiques Liste des boutiques récupérées
	 */
	private void boutiquesReceived(final ArrayList<BoutiqueSummary> pBoutiques) {
		// Whichever of the two lists arrives second triggers chargementPlanRenlevex; a null list
		// still counts as loaded.
		logger.d("boutiquesReceived : " + (pBoutiques == null ? "0" : pBoutiques.size()) + " boutiques reçues");
		boutiques = pBoutiques;
		isBoutiquesLoaded = true;

		if (isServicesLoaded) {
			chargementPlanRenlevex();
		}
	}

	/** Chargement de la liste des services */
	private void loadServices() {
		// Same detach check as loadBoutiques; the service list is passed on as is.
		Datas.getInstance().loadServices(getActivity(), new DataCallback<List<Service>>() {
			@Override
			public void dataLoaded(final List<Service> services) {
				if (getActivity() != null) {
					servicesReceived(services);
				}
			}
		}, false);
	}

	/**
	 * Callback appelée par {@link #loadServices()} après chargement de la liste des services
	 * @param pServices Liste des services récupérées
	 */
	private void servicesReceived(final List<Service> pServices) {
		// Counterpart of boutiquesReceived, with the same rule on which arrival starts the map.
		logger.d("servicesReceived : " + (pServices == null ? "0" : pServices.size()) + " services reçus");
		services = pServices;
		isServicesLoaded = true;

		if (isBoutiquesLoaded) {
			chargementPlanRenlevex();
		}
	}

	/**
	 * Permet la gestion du fading d'une vue (éléments affichés/masqués par transition progressive)
	 * @param pView Vue à afficher ou masquer
	 */
	private void toggleViewFading(final View pView) {
		// A view that is GONE is made visible and fades in over 400 ms. Any other state, INVISIBLE
		// included, fades out over 200 ms and becomes GONE only when the animation ends.
		int animationType = android.R.anim.fade_out;
		long duration = 200;
		if (pView.getVisibility() == View.GONE) {
			animationType = android.R.anim.fade_in;
			pView.setVisibility(View.VISIBLE);
			duration = 400;
		}
		Animation anim = AnimationUtils.loadAnimation(getActivity(), animationType);
		anim.setDuration(duration);
		final int animType = animationType;
		final View v = pView;
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(final Animation animation) {
			}

			@Override
			public void onAnimationEnd(final Animation animation) {
				if (animType == android.R.anim.fade_out) {
					// on masque l'élément à la fin de l'animation de disparition
					v.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAnimationRepeat(final Animation animation) {
			}
		});
		pView.startAnimation(anim);
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_plans;
	}

	/**
	 * Two passes: first by name with case-sensitive compareTo, then by where the typed text first
	 * appears in the lower-cased name. Collections.sort is stable, so names with the same match
	 * position stay in name order; e.g. for "an", Anis (0), Banane (1) and Cantal (1) come out in
	 * that order.
	 */
	private void sortCollection(final ArrayList<Object> pListeFiltree, final String occurence) {
		Collections.sort(pListeFiltree, new Comparator<Object>() {
			@Override
			public int compare(final Object o1, final Object o2) {
				String s1 = (o1 instanceof BoutiqueSummary ? ((BoutiqueSummary) o1).getName() : ((Service) o1).getName());
				String s2 = (o2 instanceof BoutiqueSummary ? ((BoutiqueSummary) o2).getName() : ((Service) o2).getName());
				return s1.compareTo(s2);
			}
		});
		Collections.sort(pListeFiltree, new Comparator<Object>() {
			@Override
			public int compare(final Object o1, final Object o2) {
				String s1 = (o1 instanceof BoutiqueSummary ? ((BoutiqueSummary) o1).getName() : ((Service) o1).getName());
				String s2 = (o2 instanceof BoutiqueSummary ? ((BoutiqueSummary) o2).getName() : ((Service) o2).getName());
				return ((Integer) s1.toLowerCase().indexOf(occurence)).compareTo(((Integer) s2.toLowerCase().indexOf(occurence)));
			}
		});
	}

	/**
	 * Refreshes the handler with the new surface size, then reapplies the configured pitch and
	 * layer size; until setupAppBlocks creates the handler, both steps do nothing.
	 */
	@Override
	public void onSurfaceChanged(final GL10 gl, final int pWidth, final int pHeight) {
		if (null != mLayerAndCameraHandler) {
			mLayerAndCameraHandler.refreshParameters(pWidth, pHeight);
		}
		configureStackedLayerAndCameraHandler();
	}

	@Override
	public void onSurfaceDestroyed() {
		// We do nothing
	}

	/**
	 * -1 marks a value missing or not parseable as a float, in which case the handler keeps its
	 * own default; e.g. a pitch resource of "45" sets a 45 pitch for the stacked view.
	 */
	public void configureStackedLayerAndCameraHandler() {
		if (null != mLayerAndCameraHandler) {
			// Setup parameters in camera handler
			String lPitch = getString(R.string.conf_centre_map_visio_pitchForGlobalView);
			String lLayerMaxSize = getString(R.string.conf_centre_map_visio_layerMaxSizeForGlobalView);

			float lMapPitchForGlobalView = -1.0f;
			float lMapLayerMaxSizeForGlobalView = -1.0f;

			try {
				lMapPitchForGlobalView = Float.parseFloat(lPitch);
			} catch (Exception e) {
			}

			try {
				lMapLayerMaxSizeForGlobalView = Float.parseFloat(lLayerMaxSize);
			} catch (Exception e) {
			}

			if (lMapPitchForGlobalView != -1.0) {
				mLayerAndCameraHandler.setParam(VgMyStackedLayerAndCameraHandler.VgMyConfigurableParam.eStackViewPitch, lMapPitchForGlobalView);
			}
			if (lMapLayerMaxSizeForGlobalView != -1.0) {
				mLayerAndCameraHandler.setParam(VgMyStackedLayerAndCameraHandler.VgMyConfigurableParam.eLayerMaxSize, lMapLayerMaxSizeForGlobalView);
			}
			mLayerAndCameraHandler.refreshStackView();
		}
	}

	/**
	 * Keeps currentFloor and the label in step with layer changes started by the camera handler,
	 * on the UI thread; the fragment is added as this listener only for maps with more than one
	 * layer.
	 */
	@Override
	public void layerWillChangeFrom(final VgMyLayerAndCameraHandler pSender, final String pLayerFrom, final String pLayerTo) {
		final String pFinalLayerTo = pLayerTo;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				currentFloor = layerPositions.get(pFinalLayerTo);
				updateFloorLabel();
			}
		});
	}

	@Override
	public void layerChangedTo(final VgMyLayerAndCameraHandler pSender, final String pFloorFrom, final String pFloorTo) {

	}

	/**
	 * Entering the detailed view shows the switch button; going back to the global view hides it
	 * and closes any bubble.
	 */
	@Override
	public void viewWillChange(final VgMyLayerAndCameraHandler pSender, final boolean pDoesChangeFromGlobalToDetailed) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (pDoesChangeFromGlobalToDetailed) {
					mSwitchViewButton.setEnabled(true);
					mSwitchViewButton.setVisibility(View.VISIBLE);
				} else {
					mSwitchViewButton.setEnabled(false);
					mSwitchViewButton.setVisibility(View.GONE);
					mBubbleView.hide();
				}
			}
		});

	}

	@Override
	public void viewDidChange(final VgMyLayerAndCameraHandler pSender, final boolean pDoesChangeFromGlobalToDetailed) {

	}

	/**
	 * Used by chargementPlanRenlevex and listFinished to decide whether a map is outdated; equal
	 * versions are not older.
	 */
	static boolean isMapVersionOlderThanVersion(final String pVersion1, final String pVersion2) {
		boolean lResult = false;

		// Versions are compared part by part between dots, numeric parts as numbers and other
		// parts as strings. "1.2" is older than "1.3", and "1.9" is older than "1.10". The caller
		// must not pass a null first argument.
		Integer lCompareResult = compareMapVersions(pVersion1, pVersion2);
		if (0 > lCompareResult) {
			lResult = true;
		}

		return lResult;
	}

	/**
	 * Returns a negative, zero or positive value, as compareTo does. When all shared parts are
	 * equal, the longer version is newer, e.g. "2.0" against "2.0.1" returns 2 - 3 = -1. A part
	 * that is not a number falls back to string order, e.g. "1.b" against "1.a" is positive.
	 */
	private static int compareMapVersions(final String pVersion1, final String pVersion2) {
		String[] lParts1 = pVersion1.split("\\.");
		String[] lParts2 = pVersion2.split("\\.");
		for (int i = 0; i < Math.min(lParts1.length, lParts2.length); i++) {
			int lCompare;
			try {
				// Parsing as Long makes "07" equal to "7", while a part with a letter is compared
				// as text, so "10a" sorts before "9".
				lCompare = Long.valueOf(lParts1[i]).compareTo(Long.valueOf(lParts2[i]));
			} catch (NumberFormatException e) {
				lCompare = lParts1[i].compareTo(lParts2[i]);
			}
			if (0 != lCompare) {
				return lCompare;
			}
		}
		return lParts1.length - lParts2.length;
	}

	/** An empty list of places (shops and services) for a search field's suggestions. */
	private static ListBaseAdapter<PlanFiltreItemView, Object> newPlacesAdapter() {
		// Starts empty; the search fields replace its data with setDatas on each edit, with one
		// PlanFiltreItemView per row.
		return new ListBaseAdapter<PlanFiltreItemView, Object>(new ArrayList<Object>()) {
			@Override
			public PlanFiltreItemView buildElementView(Context ctx) {
				return new PlanFiltreItemView(ctx);
			}
		};
	}

	/**
	 * Falls back to "N/A" when the first category is missing, matching the position event.
	 */
	private static String getFirstCategoryName(final BoutiqueSummary pBoutique) {
		if (pBoutique.getCategories() != null && pBoutique.getCategories().size() > 0 && pBoutique.getCategories().get(0) != null) {
			return pBoutique.getCategories().get(0).getName();
		}
		return "N/A";
	}

	/**
	 * getExternalFilesDir returns null when shared storage is unavailable, which yields an empty
	 * path.
	 */
	public String getPathStorage() {
		String lPathStorage = "";
		File lFile = this.getActivity().getExternalFilesDir(null);
		if (null != lFile) {
			lPathStorage = lFile.toString();
		}
		return lPathStorage;
	}

	/**
	 * Same fallback to an empty path when the external cache directory is unavailable.
	 */
	public String getPathTemp() {
		String lPathTemp = "";
		File lFile = this.getActivity().getExternalCacheDir();
		if (null != lFile) {
			lPathTemp = lFile.toString();
		}
		return lPathTemp;
	}

	/**
	 * Checks a configuration by loading it into the database of a separate VgMySurfaceView, on
	 * that view's GL thread, while the caller blocks on the FutureTask. The task returns
	 * lResultStore, whose single slot the runnable sets, so get() yields true only if
	 * loadConfiguration succeeded; on failure the error view is shown and the engine error logged.
	 * If get() throws, the fresh array keeps its default false.
	 */
	public boolean verifyMyMap(final VgMyConfigPreferences pConfig) {
		// Create a VgMySurfaceView
		final VgMySurfaceView lSurfaceView = new VgMySurfaceView(getActivity());

		// declare the runnable (executed in the GL thread) that will launch the check, retrieve the result and return the result
		boolean[] lResultStore = new boolean[1];

		FutureTask<boolean[]> lRetrieveResultFromGLThread = new FutureTask<boolean[]>(new Runnable() {
			@Override
			public void run() {
				boolean lIsValid = false;
				VgIDatabase lDatabase = lSurfaceView.getApplication().editEngine().editDatabase();
				if (true == lDatabase.loadConfiguration(pConfig.mConfigurationFile, pConfig.mSecret.longValue(), pConfig.mLicenseURL)) {
					lIsValid = true;
				} else {
					VgErrorCode lErrorCode = lSurfaceView.getApplication().editEngine().getLastError();
					String lErrorStr = lSurfaceView.getApplication().editEngine().getErrorString(lErrorCode);

					displayErrorMessage_OnUiThread(R.string.map_error_load_configuration);
					logger.e("erreur lors de la verification des données du plan : " + lErrorStr);
				}
				lResultStore[0] = lIsValid;
			}
		}, lResultStore);

		// run the check on the GL thread
		lSurfaceView.queueEvent(lRetrieveResultFromGLThread);

		// retrieve the result in the UI thread
		boolean[] lResultReturn = new boolean[1];
		try {
			// Blocks the calling thread until the queued check has run.
			lResultReturn = lRetrieveResultFromGLThread.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lResultReturn[0];
	}

	/**
	 * Called on the GL thread by each loadMap, so every load gets new texture, geometry and
	 * controller objects; the controller must exist before loadMap configures it.
	 */
	public void createLocalObjects() {
		// Create texture loader
		mTextureLoader = new VgMyTextureLoader(getActivity(), mSurfaceView);

		// Create geometry manager
		mGeometryManager = new VgMyGeometryManager(mSurfaceView);

		// We create the VgMyController
		mBasicAppController = new VgMyBasicApplicationController(getActivity(), mSurfaceView);
	}

	/**
	 * Runs after a successful controller setup and attaches the blocks the loaded map supports: a
	 * layer and camera handler for any map with layers, then a bubble, simulated location and
	 * place labels when a map module exists, and routing and navigation helpers when those modules
	 * exist. Nothing is attached for an invalid kit or a map with no layers.
	 */
	public void setupAppBlocks() {
		// Check VisioDevKit
		if (mBasicAppController.isVisioDevKitValid()) {
			VgLayerVector lLayers = mSurfaceView.getApplication().editEngine().editLayerManager().editLayers();
			if (0 < lLayers.size()) {
				if (1 < lLayers.size()) {
					// Only multi-layer maps report layer and view changes to this fragment.
					mBasicAppController.addLayerAndCameraListener(this);
				}
				mLayerAndCameraHandler = new VgMyStackedLayerAndCameraHandler(mSurfaceView, mBasicAppController, mSurfaceView.getWidth(), mSurfaceView.getHeight());
				mBasicAppController.setLayerAndCameraHandler(mLayerAndCameraHandler);

				// Configure LayerAndCameraHandler
				configureStackedLayerAndCameraHandler();

				if (true == mBasicAppController.hasMapModule()) {
					// Create bubble handler
					ViewGroup lViewGroup = (ViewGroup) findViewById(R.id.visio_map_frame);
					mBubbleView = new VgMyBubbleView(getActivity(), mBasicAppController, mSurfaceView, lViewGroup);
					mBasicAppController.setAnchoredDisplay(mBubbleView);
					mBasicAppController.addLayerAndCameraListener(mBubbleView);

					// Create simulated location provider
					VgMySimulatedLocationProvider lLocationProvider = new VgMySimulatedLocationProvider(getActivity(), mSurfaceView, mBasicAppController);
					lLocationProvider.setListener(mBasicAppController);
					mBasicAppController.setLocationProvider(lLocationProvider);

					// Create Place configuration setter
					VgMyPlaceConfigurationSetter lPlaceConfigSetter = new VgMyPlaceConfigurationSetter(mSurfaceView, mTextureLoader, getActivity());
					// Each ';'-separated part of a location becomes a key for the place's name,
					// e.g. "A12;A13" labels both places. Services are added after shops, so a
					// service's name wins when both use the same identifier.
					HashMap<String, String> mapPlaces = new HashMap<String, String>();

					if (Utils.isNotEmptyList(boutiques)) {
						for (BoutiqueSummary b : boutiques) {
							if (StringUtils.isNotEmpty(b.getLocation()) && StringUtils.isNotEmpty(b.getName())) {
								String tab_loc[] = b.getLocation().split(";");
								for (String loc : tab_loc) {
									mapPlaces.put(loc, b.getName());
								}
							}
						}
					}
					if (Utils.isNotEmptyList(services)) {
						for (Service s : services) {
							if (StringUtils.isNotEmpty(s.getLocation()) && StringUtils.isNotEmpty(s.getName())) {
								String tab_loc[] = s.getLocation().split(";");
								for (String loc : tab_loc) {
									mapPlaces.put(loc, s.getName());
								}
							}
						}
					}

					lPlaceConfigSetter.configurePlaces(mapPlaces);
					lPlaceConfigSetter.release();
				}

				if (true == mBasicAppController.hasRoutingModule()) {
					// Create route helper
					VgMyRoutingHelper lRoutingHelper = new VgMyRoutingHelper(mSurfaceView, mTextureLoader, mGeometryManager, mBasicAppController.mRouteCallback, mBasicAppController);
					// The same helper both computes and draws routes, reporting through the
					// controller's route callback.
					mBasicAppController.setRouteCreator(lRoutingHelper);
					mBasicAppController.setRouteDisplay(lRoutingHelper);
				}

				if (true == mBasicAppController.hasNavigationModule()) {
					// Create navigation helper
					VgMyNavigationHelper lNavigationHelper = new VgMyNavigationHelper(getActivity(), mSurfaceView);
					mBasicAppController.setNavigationCreator(lNavigationHelper);

					// Create instruction view
					if (getCentre().isMapDisplayInstructions()) {
						// The instruction view is added only when the centre enables displayed
						// instructions.
						FrameLayout lInstructionLayoutContainer = (FrameLayout) findViewById(R.id.visio_map_frame);
						VgMyInstructionView lInstructionView = new VgMyInstructionView(getActivity(), mBasicAppController, mSurfaceView, lInstructionLayoutContainer);
						mBasicAppController.addInstructionDisplay(lInstructionView);
					}

					// Create avatar display
					VgMyAvatarDisplay lAvatarOnTrackDisplay = new VgMyAvatarDisplay(mSurfaceView, mTextureLoader, mGeometryManager, true);
					// Two avatar displays are registered, differing only in their last flag; both
					// are cleared by stopNavigation and shown or hidden by the simulated position
					// toggle.
					mBasicAppController.addNavigationPositionDisplay(lAvatarOnTrackDisplay);

					VgMyAvatarDisplay lAvatarDisplay = new VgMyAvatarDisplay(mSurfaceView, mTextureLoader, mGeometryManager, false);
					mBasicAppController.addNavigationPositionDisplay(lAvatarDisplay);
				}
			}
		}
	}

	/**
	 * Animated by default.
	 */
	public void changeFloor(final int position) {
		changeFloor(position, true);
	}

	/**
	 * Does nothing when already on the requested floor. Otherwise currentFloor is set at once on
	 * the calling thread, before the GL thread runs gotoLayer, so a quick second call compares
	 * against the new floor; the label refresh is posted to the UI thread.
	 */
	public void changeFloor(final int position, final boolean animated) {
		logger.d("appel de changeFloor(" + position + ")");

		if (currentFloor != position) {
			mSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					mBasicAppController.gotoLayer(position, animated);
				}
			});
			currentFloor = position;
			updateFloorLabel();
		}
	}

	/** Mise à jour du libellé indiquant l'étage en cours dans l'écran */
	private void updateFloorLabel() {
		// Shows the current layer's name in the floor format string, upper-cased, and sets the
		// arrows: floor 0 disables down, the top floor disables up, others enable both. With three
		// floors, floor 2 enables only down; with one floor, floor 0 enables up, whose click
		// handler then does nothing.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String niveau = layerNames.get(currentFloor);
				textViewNiveau.setText(String.format(getString(R.string.map_label_floor), niveau).toUpperCase());

				// activation / désactivation des flèches selon l'étage courant
				if (currentFloor == 0) {
					btnLevelUp.setEnabled(true);
					btnLevelDown.setEnabled(false);
				} else if (currentFloor == (nbFloors - 1)) {
					btnLevelUp.setEnabled(false);
					btnLevelDown.setEnabled(true);
				} else {
					btnLevelUp.setEnabled(true);
					btnLevelDown.setEnabled(true);
				}
			}
		});
	}

	/**
	 * Resolves the resource on the calling thread, then delegates.
	 */
	private void displayErrorMessage_OnUiThread(final int pMessage) {
		displayErrorMessage_OnUiThread(getString(pMessage));
	}

	/**
	 * Callable from the GL thread, since the view changes are posted to the UI thread.
	 */
	private void displayErrorMessage_OnUiThread(final String pMessage) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView textView = (TextView) findViewById(R.id.error_message);
				textView.setText(pMessage);
				findViewById(R.id.error_view).setVisibility(View.VISIBLE);
			}
		});
	}

	/** Appelée après click sur une infobulle */
	public void afficherFicheDetail(final String pEmplacement) {
		// On récupère ici la boutique ou le service correspondant à l'emplacement choisi par l'utilisateur
		BoutiqueSummary boutiqueToPush = null;
		// The bubble passes a place name, matched exactly and case-sensitively against shop names
		// first, then service names. A shop opens BoutiqueDetailFragment with its id and name,
		// hiding its location action when this map was opened from a detail screen; a service
		// opens ServicesFragment with its id; no match only logs.
		if (StringUtils.isNotEmpty(pEmplacement) && boutiques != null) {
			for (BoutiqueSummary b : boutiques) {
				if (pEmplacement.equals(b.getName())) {
					boutiqueToPush = b;
					break;
				}
			}
		}

		if (boutiqueToPush == null) {
			// Si on ne trouve pas de boutique, on essaye de trouver le service
			Service serviceToPush = null;
			if (StringUtils.isNotEmpty(pEmplacement) && services != null) {
				for (Service s : services) {
					if (pEmplacement.equals(s.getName())) {
						serviceToPush = s;
						break;
					}
				}
			}

			if (serviceToPush == null) {
				logger.d("aucune boutique/service ne correspond à l'emplacement " + pEmplacement + " demandé par l'infobulle");
			} else {
				logger.d("affichage de la fiche détail du service " + serviceToPush.getName());
				Utils.logEvent(getActivity(), "Click / Store/service", "Name", serviceToPush.getName(), "Category", serviceToPush.getCategory());
				URFragment f = new ServicesFragment();
				Bundle args = new Bundle();
				args.putInt("SERVICE_ID", serviceToPush.getId());
				f.setArguments(args);
				((ContainerActivity) getActivity()).changeMainFragment(f, true);
			}
		} else {
			logger.d("on va afficher la boutique " + boutiqueToPush.getName());
			if (boutiqueToPush != null) {
				if (boutiqueToPush.getCategories() != null && boutiqueToPush.getCategories().size() > 0 && boutiqueToPush.getCategories().get(0) != null) {
					Utils.logEvent(getActivity(), "Click / Store/service", "Name", boutiqueToPush.getName(), "Category", boutiqueToPush.getCategories().get(0).getName());
				} else {
					Utils.logEvent(getActivity(), "Click / Store/service", "Name", boutiqueToPush.getName(), "Category", "N/A");
				}
			}
			URFragment f = new BoutiqueDetailFragment();
			Bundle args = new Bundle();
			args.putInt("STORE_ID", boutiqueToPush.getId());
			args.putString("STORE_NAME", boutiqueToPush.getName());
			if (comeFromFicheDetail) {
				args.putBoolean("STORE_HIDE_LOCATION", true);
			}
			f.setArguments(args);
			((ContainerActivity) getActivity()).changeMainFragment(f, true, true);
		}
	}

	/** Récupère le premier emplacement connu du plan parmi la liste d'emplacements (séparés par ";") de la boutique / du service */
	private String getEmplacementFromList(final String pEmplacementList) {
		// Returns the first ';'-separated identifier the map module can describe, e.g. "B7;C2"
		// gives "C2" when only C2 exists in the map. It returns null when none exists, the input
		// is null or the map module is missing, and it queries the engine on the calling thread.
		String result = null;
		if (pEmplacementList != null) {
			String[] emplacements = pEmplacementList.split(";");

			VgIModuleManager lModuleManager = mSurfaceView.getApplication().editModuleManager();
			if (null != lModuleManager) {
				VgIModule lModule = lModuleManager.queryModule("Map");
				if (null != lModule) {
					VgIMapModule lMapModule = libVisioDevKit.castToIMapModule(lModule);

					if (null != lMapModule) {
						// recherche du premier emplacement présent dans le plan
						for (String emp : emplacements) {
							VgPlaceDescriptor lPlaceDescriptor = new VgPlaceDescriptor();
							boolean lFound = lMapModule.queryPlaceDescriptor(emp, lPlaceDescriptor);
							if (lFound) {
								result = emp;
								break;
							}
						}
					}
				}
			}
		}
		return result;
	}

	/** Centre la carte sur l'emplacement recherché et affiche son infobulle */
	private void selectEmplacement(final String pEmplacement) {
		// Shows the bubble by default.
		selectEmplacement(pEmplacement, true);
	}

	/** Centre la carte sur l'emplacement recherché et affiche éventuellement son infobulle */
	private void selectEmplacement(final String pEmplacement, final boolean pShowBubble) {
		// The lookup runs on the GL thread, and any exception counts as not found, so an unknown
		// place does nothing. A found place switches to the detailed view; a second queued step
		// then changes to the place's layer, puts the camera on the place's viewpoint raised to
		// altitude 100, and, if asked, anchors the bubble on the place at altitude 1 with
		// emplacementToSelectLabel as its text.
		final String emplacement = pEmplacement;

		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				VgIModuleManager lModuleManager = mSurfaceView.getApplication().editModuleManager();

				if (null != lModuleManager) {
					VgIModule lModule = lModuleManager.queryModule("Map");
					if (null != lModule) {
						VgIMapModule lMapModule = libVisioDevKit.castToIMapModule(lModule);

						if (null != lMapModule) {
							VgPlaceDescriptor vgIPlaceDescriptor = new VgPlaceDescriptor();
							boolean lFound = false;

							// une exception éventuelle lors de la recherche est ignorée (emplacement considéré comme non trouvé)
							try {
								lFound = lMapModule.queryPlaceDescriptor(emplacement, vgIPlaceDescriptor);
							} catch (Exception e) {
							}
							if (lFound) {
								if (mBasicAppController.isGlobalView()) {
									mBasicAppController.switchToDetailedView(true);
								}

								mSurfaceView.queueEvent(new Runnable() {
									@Override
									public void run() {
										String layerName = vgIPlaceDescriptor.getMLayerName();
										// changement d'étage selon le layer associé à l'emplacement
										final int layerPostionToSelect = layerPositions.get(layerName);
										changeFloor(layerPostionToSelect, true);

										// positionnement de la caméra au-dessus de l'emplacement
										VgIViewPoint viewPoint = vgIPlaceDescriptor.getMViewpoint();
										(viewPoint.getMPosition()).setMZOrAltitude(100.0);
										mSurfaceView.getApplication().editEngine().editCamera().setViewpoint(viewPoint);

										// on calcule la position pour faire afficher la pin référant à l'emplacement
										final VgPosition lPosition = vgIPlaceDescriptor.getMViewpoint().getMPosition();
										lPosition.setMZOrAltitude(1.0);

										if (pShowBubble) {
											getActivity().runOnUiThread(new Runnable() {
												@Override
												public void run() {
													mBubbleView.hide();
													mBubbleView.setAnchorPosition(emplacement, lPosition, emplacementToSelectLabel);
													logger.d("bubble position : " + lPosition.getMXOrLongitude() + " / " + lPosition.getMYOrLatitude() + " / " + lPosition.getMZOrAltitude());
													mBubbleView.show();
												}
											});
										}
									}
								});
							}
						}
					}

				}
			}
		});
	}

	// Itinéraire

	/** Itinéraire calculé */
	public void notifyRouteComputed(final VgRouteRequestStatus pStatus, final VgIRouteRefPtr pRoute) {
		// Closes the itinerary popin, restores the button and loader, and centres the map on the
		// route start without a bubble; the status and route arguments are not read here.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toggleViewFading(popinItineraire);
				btnItineraire.setSelected(false);
				btnVoirItineraire.setEnabled(true);
				loaderItineraire.setVisibility(ProgressBar.GONE);
				// Sélection de l'emplacement de départ
				mBubbleView.hide();
				selectEmplacement(emplacementDepart, false);
			}
		});
	}

	/**
	 * Alerts and restores the button and loader; the popin stays open so the user can change the
	 * ends.
	 */
	public void notifyRouteFailed() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ScreenUtils.displayAlert(getActivity(), getString(R.string.app_name), getString(R.string.map_route_error_request));
				btnVoirItineraire.setEnabled(true);
				loaderItineraire.setVisibility(ProgressBar.GONE);
			}
		});
	}

	/**
	 * Clears avatars, route and instructions on the GL thread; called before showing a single
	 * place so an older route does not stay on screen.
	 */
	public void stopNavigation() {
		mSurfaceView.queueEvent(new Runnable() {
			public void run() {
				// On enleve les avatars de tracking
				if (mBasicAppController != null) {
					mBasicAppController.clearNavigationPositionDisplays();
					mBasicAppController.clearRouteDisplay();

					// on efface les instructions
					mBasicAppController.clearInstructionDisplays();
				}
			}
		});
	}

	// Géolocalisation

	private ToggleButton simulatedPositionToggleButton = null;

	/**
	 * Affiche ou masque la position (géoloc) de l'utilisateur dans le centre commercial. Si la géolocalisation n'est pas disponible, un message d'erreur est affiché.
	 * @param pShow affiche ou masque la geoloc
	 */
	private void showMyLocation(final boolean pShow) {
		// Runs on the UI thread. Availability is checked only for the type served by
		// getGeolocationService: an incompatible device, or a last status of -1, 0 or 1, shows an
		// alert and leaves the follow state untouched. Otherwise the request is recorded; enabling
		// shows the progress bar until the next position centres the map, and disabling restores
		// the off icon.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				logger.d("showMyLocation");

				boolean isGeolocAvailable = true;

				if ("polestar".equals(geolocIndoorType)) {

					ContainerActivity containerActivity = (ContainerActivity) getActivity();
					boolean isDeviceCompatible = containerActivity.getGeolocationService().isGeolocIndoorDeviceCompatible();
					int lastStatus = containerActivity.getGeolocationService().getLastStatus();

					if (!isDeviceCompatible) {
						isGeolocAvailable = false;
						ScreenUtils.displayAlert(getActivity(), getString(R.string.app_name), getString(R.string.map_geoloc_error_device_not_compatible));
					} else if (lastStatus == -1 || lastStatus == 0 || lastStatus == 1) {
						isGeolocAvailable = false;
						ScreenUtils.displayAlert(getActivity(), getString(R.string.app_name), getString(R.string.map_geoloc_error_not_inside_mall));
					}
				}
				if (isGeolocAvailable) {
					hasClickedOnLocationButton = true;
					hasToShowLocation = pShow;
					if (hasToShowLocation) {
						geolocProgressBar.setVisibility(ProgressBar.VISIBLE);
						btGeoloc.setVisibility(View.INVISIBLE);
						isFirstLocationShowed = true;
					} else {
						geolocProgressBar.setVisibility(ProgressBar.INVISIBLE);
						btGeoloc.setVisibility(View.VISIBLE);
						btGeoloc.setImageResource(R.drawable.geoloc_off);
					}
				}
			}
		});
	}

	/**
	 * Real positions are ignored while simulation is on. The altitude picks the layer through
	 * getLayerPositionForAltitude, and an altitude matching no configured floor drops the update
	 * with a warning.
	 */
	@Override
	public void onLocationChanged(final Location location) {
		if (location != null && !simulatedPosition) {
			String LogString = "onLocationChanged: " + location.getAltitude() + ", " + location.getLatitude() + ", " + location.getLongitude() + ", " + location.getAccuracy();
			logger.i(LogString);
			final Integer mLayerPosition = getLayerPositionForAltitude(location.getAltitude());
			if (mLayerPosition == null) {
				logger.w("onLocationChanged : POI non positionné car altitude " + location.getAltitude() + " inconnue");
			} else {
				// Création du vgpositon
				final VgPosition position = new VgPosition(location.getLongitude(), location.getLatitude(), location.getAltitude());
				onLocationChanged(position, mLayerPosition.intValue());
			}
		}

	}

	/**
	 * Runs on the GL thread. The altitude is replaced by the middle of the target layer's height
	 * range when the map module knows it, e.g. a range of 2 to 6 places the position at 4; a layer
	 * index of -1 keeps the given altitude. The controller always gets the update; the camera
	 * follows only while hasToShowLocation is set.
	 */
	public void onLocationChanged(final VgPosition position, final int layerPositionParam) {
		if (mSurfaceView != null) {
			mSurfaceView.queueEvent(new Runnable() {
				public void run() {
					double lFloorHeight = position.getMZOrAltitude();
					String lLayer = layerNames.get(currentFloor);
					if (layerPositionParam != -1) {
						lLayer = layerNames.get(layerPositionParam);
					}
					VgIModuleManager lModuleManager = mSurfaceView.getApplication().editModuleManager();
					if ((null != lModuleManager) && (null != lLayer) && (layerPositionParam != -1)) {
						VgIModule lModule = lModuleManager.queryModule("Map");

						if (null != lModule) {
							VgIMapModule lMapModule = libVisioDevKit.castToIMapModule(lModule);
							if (null != lMapModule) {
								float lHeightMax[] = new float[1];
								float lHeightMin[] = new float[1];
								boolean lFoundHeight = lMapModule.getHeightRangeForLayer(lLayer, lHeightMax, lHeightMin);

								if (lFoundHeight) {
									lFloorHeight = (lHeightMax[0] + lHeightMin[0]) / 2.0f;
								}
							}
						}
					}

					// Mise à jour de la position.
					VgPosition lPosition = new VgPosition(position.getMXOrLongitude(), position.getMYOrLatitude(), lFloorHeight);
					mBasicAppController.updatePosition(lPosition);

					if (hasToShowLocation) {

						if (mBasicAppController.isGlobalView()) {
							mBasicAppController.switchToDetailedView(true);
						}

						VgIApplication lVgApplication = mSurfaceView.getApplication();
						// Follows the user to another floor unless the layer is unknown.
						if ((layerPositionParam != currentFloor) && (layerPositionParam != -1)) {
							logger.d("onLocationChanged : changement d'étage " + currentFloor + " --> " + layerPositionParam);
							changeFloor(layerPositionParam);
						}

						// Centrage à la position sur la carte.
						VgPosition closestPosition = new VgPosition(lPosition.getMXOrLongitude() + 0.0001, lPosition.getMYOrLatitude() + 0.0001, lFloorHeight);

						VgICamera lCamera = lVgApplication.editEngine().editCamera();

						// Framing the position and a point 0.0001 away on both axes, with margins
						// of 20 on each side, gives a close viewpoint around the user while
						// keeping the current pitch and heading.
						VgPositionVector lPositions = new VgPositionVector();
						lPositions.add(lPosition);
						lPositions.add(closestPosition);
						VgIViewPoint viewPoint = lCamera.getViewpointFromPositions(lPositions, 20L, 20L, 20L, 20L, lCamera.getPitch(), lCamera.getHeading());
						lCamera.setViewpoint(viewPoint);
						// The first centred position after enabling follow swaps the progress bar
						// back for the on icon.
						if (isFirstLocationShowed) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									geolocProgressBar.setVisibility(ProgressBar.INVISIBLE);
									btGeoloc.setVisibility(View.VISIBLE);
									btGeoloc.setImageResource(R.drawable.geoloc_on);
									isFirstLocationShowed = false;
								}
							});
						}
					} else {
						// When follow is off, the first update turns it on, unless the screen was
						// opened for a specific place; in that case the automatic enable is
						// consumed without showing. After that first choice, each update calls
						// showMyLocation(false).
						if (!hasClickedOnLocationButton) {
							if (comeFromFicheDetail) {
								hasClickedOnLocationButton = true;
							} else {
								showMyLocation(true);
							}
						} else {
							showMyLocation(false);
						}
					}
				}
			});
		}

	}

	/**
	 * Logs the readable label from getGeolocationService when available; statuses 0 and 1, which
	 * showMyLocation also treats as unavailable, end location follow.
	 */
	@Override
	public void onStatusChanged(final int status) {
		String statusLabel = null;
		ContainerActivity containerActivity = (ContainerActivity) getActivity();
		if (containerActivity != null && containerActivity.getGeolocationService() != null) {
			statusLabel = containerActivity.getGeolocationService().getStatusLabel(status);
		}
		logger.d("onStatusChanged : " + (statusLabel == null ? String.valueOf(status) : statusLabel));

		// pour ces statuts, on ferme le mode "géoloc"
		if (status == 0 || status == 1) {
			if (hasToShowLocation) {
				showMyLocation(false);
			}
		}
	}

	/**
	 * Trouve la position de la layer (etage) à laquelle appartient l'altitude en paramètre, d'après la liste des altitudes configurées pour le centre. S'il n'y a pas de layer correspondant à l'altitude, on retourne null
	 * @param locationAltitude Altitude de la position en cours (fournie par la géolocalisation)
	 * @return position de la layer (etage)
	 */
	public Integer getLayerPositionForAltitude(final double locationAltitude) {
		// Index of the first configured floor altitude within 0.2 of the given altitude; these
		// indices are used directly as map layer indices. E.g. with altitudes {0, 4, 8}, 4.1 gives
		// 1 and 4.3 gives null.
		Integer layerPositon = null;
		int[] altitudes = URConfig.getInstance(getActivity()).getCentre().getGeolocPolestarAltitudes();

		int cpt = 0;
		for (int altitude : altitudes) {
			if ((locationAltitude >= (altitude - 0.2)) && locationAltitude <= (altitude + 0.2)) {
				layerPositon = cpt;
				break;
			}
			cpt++;
		}

		return layerPositon;
	}

	/**
	 * Receives a place identifier instead of coordinates. The place's viewpoint position is
	 * converted with the position toolbox using the null SRS argument and forwarded with the
	 * place's layer index. Unknown places, an empty id or a map not yet loaded (layerPositions
	 * null) are ignored, as is every update while simulation is on.
	 */
	@Override
	public void onLocationChanged(String placeId) {
		if (StringUtils.isNotEmpty(placeId) && !simulatedPosition) {
			VgIModuleManager lModuleManager = mSurfaceView.getApplication().editModuleManager();

			if (null != lModuleManager) {
				VgIModule lModule = lModuleManager.queryModule("Map");
				if (null != lModule) {
					VgIMapModule lMapModule = libVisioDevKit.castToIMapModule(lModule);

					if (null != lMapModule) {
						VgPlaceDescriptor vgIPlaceDescriptor = new VgPlaceDescriptor();
						boolean lFound = lMapModule.queryPlaceDescriptor(placeId, vgIPlaceDescriptor);

						if (lFound && layerPositions != null) {
							VgPosition position = vgIPlaceDescriptor.getMViewpoint().getMPosition();
							VgPositionToolbox lPositionToolbox = mSurfaceView.getApplication().editEngine().getPositionToolbox();
							lPositionToolbox.convert(position, VgSRSConstRefPtr.getNull());

							int layerPosition = layerPositions.get(vgIPlaceDescriptor.getMLayerName());

							onLocationChanged(position, layerPosition);
						}
					}
				}

			}

		}
	}

	/**
	 * Listener appelée sur click du bouton de changement de vue de la carte (bascule entre la vue globale et la vue détaillée)
	 */
	private class SwitchViewOnClickListener implements View.OnClickListener {
		/**
		 * Stops location follow, then toggles between the global and detailed views on the GL
		 * thread; viewWillChange updates this button in return.
		 */
		@Override
		public void onClick(final View arg0) {
			if (hasToShowLocation) {
				showMyLocation(false);
			}

			mSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					if (mBasicAppController != null) {
						if (mBasicAppController.isGlobalView()) {
							mBasicAppController.switchToDetailedView(true);
						} else {
							mBasicAppController.switchToGlobalView(true);
						}
					}
				}
			});
		}
	}

}
