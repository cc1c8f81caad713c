/*
 * Shows the closest stops for the selected transport modes as map markers and as a list; tapping
 * either one opens a detail fragment when the mode allows it. cityLoaded picks the default mode
 * and calls filterForModes, which clears the map and list, starts a new load generation, and
 * requests each mode through filterForMode. Each callback adds markers and list rows, widens the
 * camera bounds and decrements a pending counter. When the counter reaches zero, the camera fits
 * all stops and the progress bar hides. The marker caches are static, so they are shared by every
 * instance of this fragment.
 */
package com.pritalia.ui.fragment.urban;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.Datas;
import com.pritalia.datas.callback.DataAndCacheCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.common.genericlistadapter.ListBaseAdapter;
import com.pritalia.ui.fragment.common.URFragment;

import fr.fendelio.android.v2.datas.city.TransportNetwork;
import fr.fendelio.android.v2.datas.stops.ClosestStop;
import fr.fendelio.android.v2.datas.stops.ClosestStopList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UrbanMapListFragment extends UrbanBaseMapFragment {

	private static final Logger logger = Logger.getLogger(UrbanMapListFragment.class);
	private GoogleMap map;

	/**
	 * Mode ids currently shown. They are passed to the filter dialog and replaced by the set given
	 * to filterForModes.
	 */
	private Set<String> filteredModes = new HashSet<String>();
	private Set<String> filteredModesNames = new HashSet<String>();
	private LatLngBounds.Builder builder;
	/**
	 * Number of mode loads still pending for the current generation; the camera fit runs when it
	 * reaches zero.
	 */
	int nbLoaded;
	/**
	 * Incremented on each filterForModes call; callbacks carrying an older value are ignored.
	 */
	private int loadGeneration;
	private static Map<String, MarkerOptions> markersCache;
	/**
	 * Links each live marker to its stop for the click handler. It is cleared together with the
	 * map, because map.clear removes those markers.
	 */
	private static Map<Marker, ClosestStop> markersStops = new HashMap<Marker, ClosestStop>();
	/**
	 * Toggle state for the filter block. toggleFilter reads it before flipping it, so its meaning
	 * is inverted at the moment the block is moved.
	 */
	private static boolean filterShown;

	@Override
	protected String getCapptainActivityName() {
		return "Transport";
	}

	@Override
	protected void afterSetContentView() {
		super.afterSetContentView();
		// Only for this city id are the two extra views made visible.
		if ("F75000".equals(getString(R.string.cityId))) {
			View v = findViewById(R.id.btn_filter);
			v = findViewById(R.id.stif_image);
			v.setVisibility(android.view.View.VISIBLE); // visible
			v = findViewById(R.id.stif_prefix);
			v.setVisibility(android.view.View.VISIBLE); // visible
		}

		// Starting from false, toggleFilter(false) moves the block down by its full height with a
		// zero duration, or hides the list on old platforms, then sets the flag to true.
		filterShown = false;
		toggleFilter(false);

		findViewById(R.id.btn_filter).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				launchFilterDialog();
			}
		});
		findViewById(R.id.btn_showlist).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleFilter(true);
			}
		});

		SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(getMapFragmentId());
		map = mapFragment.getMap();
		if (map != null) {
			map.setMyLocationEnabled(true);

			map.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(getCentre().getLatitude(), getCentre().getLongitude()), (float) 14));
			map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker marker) {

					URFragment f = new UrbanDetailFragment();
					Bundle args = new Bundle();
					// A marker missing from the map, such as the centre marker or one added before
					// onLowMemory replaced the map, gives null here, and nothing opens.
					ClosestStop stop = markersStops.get(marker);
					args.putSerializable("stopSerializedKey", stop);
					if (stop != null) {
						TransportNetwork ntk = city.getNetwork(stop.getMode());
						if (ntk != null
								&& UrbanModes.findByShortcut(ntk.getShortcut()).isShowDetails()) {
							args.putString("stopKey", stop.getStopId());
							f.setArguments(args);
							((ContainerActivity) getActivity()).changeMainFragment(f, true, true);
						}
					}
					// Returning false leaves the map's default marker handling in place, so the
					// info window still shows.
					return false;
				}
			});

		}
	}

	@Override
	protected void cityLoaded() {

		// If no network's shortcut matches the configured default, the empty string is added as
		// the mode id.
		String defaultTransportModeId = "";
		String defaultTransportModeName = getString(R.string.defaultTransportMode);
		for (TransportNetwork ntk : city.getNetworks()) {
			if (ntk.getShortcut().equals(defaultTransportModeName)) {
				defaultTransportModeId = ntk.getModeId();
				break;
			}
		}

		this.filteredModes.add(defaultTransportModeId);
		this.filteredModesNames.add(defaultTransportModeName);
		filterForModes(this.filteredModes, this.filteredModesNames);
	}

	private void launchFilterDialog() {
		if (city != null) {
			FilterDialogFragment filterFrag = new FilterDialogFragment(city, filteredModes,
					filteredModesNames);
			filterFrag.show(getFragmentManager(), "");
		}
	}

	private void toggleFilter(boolean animated) {

		// Above API 10 the block is animated with translationY: shifted down by its height when
		// the flag is false, or back to 0 when it is true. Older versions just toggle the list's
		// visibility.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			int height = getResources().getDimensionPixelSize(R.dimen.up_filterListBlocHeight);
			if (filterShown) {
				height = 0;
			}
				// 250 times 0 gives a zero duration, so a non-animated call jumps straight to the
				// end position.
				ObjectAnimator.ofFloat(findViewById(R.id.urban_list_filter_bloc), "translationY", new float[] { height }).setDuration(250*(animated ?  1 : 0)).start();
		} else {
			findViewById(R.id.urban_list).setVisibility(filterShown ? View.VISIBLE : View.GONE);
		}
		((ImageButton) findViewById(R.id.btn_showlist))
				.setBackgroundResource(filterShown ? R.drawable.btn_arrow_down : R.drawable.btn_arrow_up);
		filterShown = !filterShown;
	}

	public void filterForModes(Set<String> filteredModes, Set<String> filteredModesNames) {
		if (map != null) {
			map.clear();
			markersStops.clear();
			LatLng centerCoords = new LatLng(getCentre().getLatitude(), getCentre().getLongitude());
			map.addMarker(new MarkerOptions()
					.position(centerCoords)
					.icon(BitmapDescriptorFactory.fromBitmap(UrbanImageUtils.getInstance(getActivity()).getCentrePicto())));

		}
		// Builds a comma-terminated list for the analytics event, for example "Bus,Tram,".
		String types = "";
		for (String modeNames : filteredModesNames) {
			types += modeNames + ",";
		}
		Utils.logEvent(getActivity(), "Transport", "Type", types);
		((ListBaseAdapter<ClosestStopItemView, ClosestStop>) getListAdapter())
				.setDatas(new ArrayList<ClosestStop>());
		this.filteredModes = filteredModes;
		// Bumping the generation makes callbacks still in flight from an earlier filter drop their
		// results.
		loadGeneration++;
		// Counts only modes that have a network, matching filterForMode, which ignores null
		// networks. For modes {A, B, X} where X has no network, the count is 2, so the two real
		// loads bring it to zero.
		nbLoaded = 0;
		for (String modeId : filteredModes) {
			if (city.getNetwork(modeId) != null) {
				nbLoaded++;
			}
		}
		// Seeding the bounds with the centre keeps build() valid even when no stop arrives.
		builder = new LatLngBounds.Builder();
		builder.include(new LatLng(getCentre().getLatitude(), getCentre().getLongitude()));
		for (String modeId : filteredModes) {
			filterForMode(city.getNetwork(modeId));
		}

	}

	public void filterForMode(final TransportNetwork ntk) {
		if (ntk != null) {
			// Captured so this load's callbacks can be checked against later filters.
			final int generation = loadGeneration;
			Datas.getInstance().loadClosestStop(getActivity(), ntk.getModeId(), new DataAndCacheCallback<ClosestStopList>() {

				@Override
				public void notInCache() {
					// Shown on a cache miss and hidden only when the last pending load for the
					// current generation completes.
					progBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void dataLoaded(ClosestStopList data) {
					// A null activity means the fragment is detached, and an older generation means
					// an earlier filter; either way the result is dropped and the counter is not
					// decremented.
					if (getActivity() != null && generation == loadGeneration) {
						if (map != null && data != null && Utils.isNotEmptyList(data.getStops())) {
							for (ClosestStop stop : data.getStops()) {
								builder.include(new LatLng(stop.getLatitude(), stop.getLongitude()));
								// A stop with exactly one info entry gets a pin made from its
								// remote image, loaded asynchronously and rechecked against the
								// generation. Other stops get the mode's picto pin at once.
								if (stop.getInfos().size() == 1) {
									Datas.getInstance().loadImage(getActivity(), stop.getInfos().get(0).getUrlImage(),
											new DataAndCacheCallback<Bitmap>() {

										@Override
										public void notInCache() {

										}

										@Override
										public void dataLoaded(Bitmap data) {
											if (generation == loadGeneration) {
												putMarker(ntk.getShortcut(), stop, data);
											}
										}
									});
								} else {
									putMarker(ntk.getShortcut(), stop);
								}
							}
							((ListBaseAdapter<ClosestStopItemView, ClosestStop>) getListAdapter())
									.addDatas(data.getStops());
						}

						// Decremented even when the data is null or empty, so one failed mode does
						// not stop the camera fit.
						nbLoaded--;
						if (nbLoaded == 0) {
							final LatLngBounds boundsMatchingStops = builder.build();
							if (map != null) {
								// Pads the fitted bounds by 100 pixels on each side.
								map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsMatchingStops, 100));
							}
							progBar.setVisibility(View.GONE);

						}
					}

				}
			}, false);
		}

	}

	private void putMarker(String shortcutMode, ClosestStop stop) {
		putMarker(shortcutMode, stop, null);

	}

	private void putMarker(String shortcutMode, ClosestStop stop, Bitmap image) {
		// Options cached by stop id are reused, so a stop's icon is chosen only the first time it
		// is seen until onLowMemory resets the cache.
		MarkerOptions basicMarker = getMarkersCache().get(stop.getStopId());
		if (basicMarker == null) {
			basicMarker = new MarkerOptions().position(new LatLng(stop.getLatitude(), stop.getLongitude()))
					.title(shortcutMode + " - " + stop.getName());
			if (image != null) {
				basicMarker = basicMarker.icon(BitmapDescriptorFactory.fromBitmap(UrbanImageUtils.getInstance(getActivity())
						.getPinForImg(stop.getInfos().get(0).getUrlImage(), image)));
			} else {
				basicMarker = basicMarker.icon(BitmapDescriptorFactory.fromBitmap(UrbanImageUtils.getInstance(getActivity())
						.getPinForPicto(shortcutMode)));
			}
		}
		addMarker(basicMarker, stop);
	}

	private void addMarker(MarkerOptions markerOptions, ClosestStop stop) {
		// map is only null if the map fragment returned none; the dataLoaded path checks for that
		// before calling putMarker.
		markersStops.put(map.addMarker(markerOptions), stop);
		getMarkersCache().put(stop.getStopId(), markerOptions);
	}

	public ListBaseAdapter<ClosestStopItemView, ClosestStop> getListAdapter() {
		ListView _lv = (ListView) findViewById(R.id.urban_list);
		ListBaseAdapter<ClosestStopItemView, ClosestStop> adapter = (ListBaseAdapter<ClosestStopItemView, ClosestStop>) _lv
				.getAdapter();
		if (adapter == null) {
			// The adapter is created once and then found again through the ListView, so later
			// setDatas and addDatas calls reach the same instance.
			adapter = new ListBaseAdapter<ClosestStopItemView, ClosestStop>(new ArrayList<ClosestStop>()) {

				@Override
				public ClosestStopItemView buildElementView(Context ctx) {
					return new ClosestStopItemView(ctx, city);
				}
			};
			_lv.setAdapter(adapter);
		}

		// Reassigned on every call, which replaces the previous listener with an equivalent one.
		_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> av, View view, int pos, long id) {
				ClosestStop stop = null;
				// A failed lookup or cast leaves the stop null, so the tap is ignored.
				try {
					stop = (ClosestStop) av.getAdapter().getItem(pos);
				} catch (Exception e) {
				}
				if (stop != null) {
					URFragment f = new UrbanDetailFragment();
					Bundle args = new Bundle();
					args.putSerializable("stopSerializedKey", stop);
					TransportNetwork ntk = city.getNetwork(stop.getMode());
					if (ntk != null
							&& UrbanModes.findByShortcut(ntk.getShortcut()).isShowDetails()) {
						args.putString("stopKey", stop.getStopId());
						f.setArguments(args);
						((ContainerActivity) getActivity()).changeMainFragment(f, true, true);
					}
				}
			}
		});
		return adapter;
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_urban_maplist;
	}

	@Override
	public String getTitle(Context ctx) {
		return getString(R.string.fragment_urban_maplist_title);
	}

	@Override
	protected int getMapFragmentId() {
		return R.id.urban_map_list;
	}

	protected Map<String, MarkerOptions> getMarkersCache() {
		if (markersCache == null) {
			markersCache = new HashMap<String, MarkerOptions>();
		}
		return markersCache;
	}

	protected MarkerOptions getMarker(String key) {
		return getMarkersCache().get(key);
	}

	protected void setMarker(String key, MarkerOptions marker) {
		getMarkersCache().put(key, marker);
	}

	@Override
	public void onLowMemory() {
		// Replacing both static maps frees the cached options and stops. Markers still on the map
		// then return null on click until the next filter redraws them.
		markersCache = new HashMap<String, MarkerOptions>();
		markersStops = new HashMap<Marker, ClosestStop>();
		super.onLowMemory();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
