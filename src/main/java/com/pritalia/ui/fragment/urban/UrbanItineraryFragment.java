/*
 * Plans a public transport trip between a typed address and a fixed end, which is either a stop
 * given in the arguments or the centre. The direction button decides whether the typed address is
 * the origin. searchAddress looks the address up and, once a single place is found or chosen,
 * placeChoiceDialogCallback stores it and loads one trip summary per mode. Tapping a mode loads
 * that trip's steps into a list and places its ends and stops on the map. A new departure time
 * reloads the summaries once a place is known. Every response is ignored once the fragment has
 * left its activity.
 */
package com.pritalia.ui.fragment.urban;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pritalia.R;
import com.pritalia.datas.Datas;
import com.pritalia.datas.callback.DataCallback;

import fr.fendelio.android.v2.datas.tripplanner.BreakPoint;
import fr.fendelio.android.v2.datas.tripplanner.Info;
import fr.fendelio.android.v2.datas.tripplanner.Leg;
import fr.fendelio.android.v2.datas.tripplanner.ModeTP;
import fr.fendelio.android.v2.datas.tripplanner.Place;
import fr.fendelio.android.v2.datas.tripplanner.Route;
import fr.fendelio.android.v2.datas.tripplanner.Step;
import fr.fendelio.android.v2.datas.tripplanner.TripPlannerDetail;
import fr.fendelio.android.v2.datas.tripplanner.TripPlannerInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Calcul d'itinéraire en transports : une adresse saisie (départ, ou arrivée selon le sens choisi)
 * et l'autre bout (le centre, ou l'arrêt choisi), une heure de départ ; puis un trajet par mode,
 * et les étapes du trajet choisi sur la carte.
 */
public class UrbanItineraryFragment extends UrbanBaseMapFragment {

	/** The fixed end: the centre, or the stop given in the arguments. */
	private double _fixedLat;
	private double _fixedLon;
	/** True when the typed address is the origin and the fixed end the destination. */
	private boolean _typedIsOrigin = true;
	/**
	 * This stays null until a place is chosen. ends() reads it, so the summaries and details can
	 * only be loaded after placeChoiceDialogCallback.
	 */
	private Place _typedPlace;
	/** True when the chosen place is the origin, as its address callback told. */
	private boolean _typedPlaceIsOrigin;
	/**
	 * The departure time defaults to the moment the fragment is created.
	 */
	private Date _departureTime = new Date();
	/**
	 * Row i of the modes list shows the summary at index i, which lets a click find its mode.
	 */
	private final List<Info> _infos = new ArrayList<Info>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// When the arguments ask for a stop, its coordinates become the fixed end. A missing key
		// reads as 0.0.
		if (args != null && args.getBoolean("goToStop")) {
			_fixedLat = args.getDouble("destLat");
			_fixedLon = args.getDouble("destLon");
		} else {
			_fixedLat = getCentre().getLatitude();
			_fixedLon = getCentre().getLongitude();
		}
	}

	@Override
	protected void afterSetContentView() {
		super.afterSetContentView();
		final Button direction = (Button) findViewById(R.id.urban_itinerary_direction);
		direction.setText(R.string.urban_itinerary_from_address);
		direction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling changes only the label and the direction of the next search. Trips
				// already listed keep their ends.
				_typedIsOrigin = !_typedIsOrigin;
				direction.setText(_typedIsOrigin ? R.string.urban_itinerary_from_address : R.string.urban_itinerary_to_address);
			}
		});
		showDepartureTime();
		findViewById(R.id.urban_itinerary_time).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TimePickerDialogFragment picker = new TimePickerDialogFragment();
				Bundle args = new Bundle();
				// The picker is given the current departure time in milliseconds.
				args.putLong("OBJECT_DATE_KEY", _departureTime.getTime());
				picker.setArguments(args);
				picker.show(getFragmentManager(), "time");
			}
		});
		findViewById(R.id.urban_itinerary_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The typed text is trimmed first, so input made only of spaces is ignored by
				// searchAddress.
				searchAddress(((EditText) findViewById(R.id.urban_itinerary_address)).getText().toString().trim());
			}
		});
		((ListView) findViewById(R.id.urban_itinerary_modes)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				loadDetails(_infos.get(position).getModeTPId());
			}
		});
	}

	/** The typed address is looked up; several answers are offered in a dialog. */
	private void searchAddress(String address) {
		if (address.length() == 0) {
			return;
		}
		showLoader();
		Datas.getInstance().loadTripPlannerCoordinates(getActivity(), address, _typedIsOrigin, _fixedLat, _fixedLon,
				_departureTime.getTime(), new DataCallback<TripPlannerInfo>() {
					@Override
					public void dataLoaded(TripPlannerInfo data) {
						// If the fragment has left its activity, the response is dropped before
						// any view is touched.
						if (getActivity() == null) {
							return;
						}
						removeLoader();
						// The origin candidates or the destination candidates are read, depending
						// on which end is typed.
						List<Place> places = data == null ? null : (_typedIsOrigin ? data.getOrigins() : data.getDestinations());
						if (places == null || places.isEmpty()) {
							Toast.makeText(getActivity(), R.string.urban_itinerary_no_place, Toast.LENGTH_SHORT).show();
						} else if (places.size() == 1) {
							// A single match skips the dialog and is used directly.
							placeChoiceDialogCallback(_typedIsOrigin, places.get(0).getLat(), places.get(0).getLon());
						} else {
							new UrbanPlaceChoiceDialogFragment(data, _typedIsOrigin).show(getFragmentManager(), "places");
						}
					}
				}, false);
	}

	/** The chosen place of the typed end; the trips between both ends follow. */
	public void placeChoiceDialogCallback(boolean origin, double lat, double lon) {
		_typedPlace = new Place();
		_typedPlace.setLat(lat);
		_typedPlace.setLon(lon);
		// The direction is stored apart from _typedIsOrigin, so toggling the button later does not
		// swap the ends of this place's trips.
		_typedPlaceIsOrigin = origin;
		loadInfos();
	}

	public void setDepartureTime(Date departureTime) {
		_departureTime = departureTime;
		showDepartureTime();
		// The summaries are reloaded only once a place exists, because ends() needs it.
		if (_typedPlace != null) {
			loadInfos();
		}
	}

	/**
	 * The time is shown in 24-hour form, for example 14:05.
	 */
	private void showDepartureTime() {
		((Button) findViewById(R.id.urban_itinerary_time)).setText(getString(R.string.urban_itinerary_departure,
				new SimpleDateFormat("HH:mm", Locale.FRANCE).format(_departureTime)));
	}

	private double[] ends() {
		// The order is origin latitude and longitude, then destination latitude and longitude. For
		// a typed origin (48.85, 2.35) and a fixed end (45.76, 4.83), the result is {48.85, 2.35,
		// 45.76, 4.83}.
		return _typedPlaceIsOrigin ? new double[] { _typedPlace.getLat(), _typedPlace.getLon(), _fixedLat, _fixedLon }
				: new double[] { _fixedLat, _fixedLon, _typedPlace.getLat(), _typedPlace.getLon() };
	}

	/** One trip summary per mode. */
	private void loadInfos() {
		double[] e = ends();
		showLoader();
		Datas.getInstance().loadTripPlannerInfo(getActivity(), e[0], e[1], e[2], e[3], _departureTime.getTime(),
				new DataCallback<TripPlannerInfo>() {
					@Override
					public void dataLoaded(TripPlannerInfo data) {
						if (getActivity() == null) {
							return;
						}
						removeLoader();
						// The summaries are refilled in the same order as the labels, which keeps
						// the row indexes and _infos aligned.
						_infos.clear();
						List<String> labels = new ArrayList<String>();
						if (data != null && data.getInfos() != null) {
							for (Info info : data.getInfos()) {
								_infos.add(info);
								labels.add(modeName(info.getModeTPId()) + " · " + info.getDuration() + " · " + info.getDistance());
							}
						}
						// An empty adapter is still set below, so old rows disappear together with
						// the toast.
						if (labels.isEmpty()) {
							Toast.makeText(getActivity(), R.string.urban_itinerary_no_trip, Toast.LENGTH_SHORT).show();
						}
						((ListView) findViewById(R.id.urban_itinerary_modes)).setAdapter(new ArrayAdapter<String>(getActivity(),
								android.R.layout.simple_list_item_1, labels));
					}
				}, false);
	}

	/** The name the city gives the mode, or its id. */
	private String modeName(String modeTPId) {
		// The mode is looked up in the city's modes and falls back to the raw id when the city,
		// its list or a match is missing.
		if (city != null && city.getModesTP() != null) {
			for (ModeTP mode : city.getModesTP()) {
				if (mode.getModeTPID() != null && mode.getModeTPID().equals(modeTPId)) {
					return mode.getName();
				}
			}
		}
		return modeTPId;
	}

	/** The steps of the mode's trip, listed and put on the map with its ends and stops. */
	private void loadDetails(String modeTPId) {
		// The ends are captured at request time for the markers drawn in the callback.
		final double[] e = ends();
		showLoader();
		Datas.getInstance().loadTripPlannerDetails(getActivity(), modeTPId, e[0], e[1], e[2], e[3], _departureTime.getTime(),
				new DataCallback<TripPlannerDetail>() {
					@Override
					public void dataLoaded(TripPlannerDetail data) {
						if (getActivity() == null) {
							return;
						}
						removeLoader();
						List<CharSequence> steps = new ArrayList<CharSequence>();
						GoogleMap map = getMap();
						LatLngBounds.Builder bounds = new LatLngBounds.Builder();
						LatLng start = new LatLng(e[0], e[1]);
						LatLng end = new LatLng(e[2], e[3]);
						// Both ends are always included, so the bounds can be built even when no
						// route comes back.
						bounds.include(start).include(end);
						if (map != null) {
							// The previous trip's markers are removed before the new ones are
							// drawn.
							map.clear();
							map.addMarker(new MarkerOptions().position(start).icon(
									BitmapDescriptorFactory.fromBitmap(UrbanImageUtils.getInstance(getActivity()).getStartPicto())));
							map.addMarker(new MarkerOptions().position(end).icon(
									BitmapDescriptorFactory.fromBitmap(UrbanImageUtils.getInstance(getActivity()).getEndPicto())));
						}
						if (data != null && data.getRoutes() != null && !data.getRoutes().isEmpty()) {
							// Only the first route returned is shown.
							Route route = data.getRoutes().get(0);
							for (Leg leg : route.getLegs()) {
								for (Step step : leg.getSteps()) {
									// Each step's HTML instruction is rendered with its distance
									// and duration in parentheses.
									steps.add(Html.fromHtml(step.getHtmlInstructions() + " (" + step.getDistance() + ", " + step.getDuration() + ")"));
								}
								for (BreakPoint point : leg.getBreakPoints()) {
									LatLng position = new LatLng(point.getLat(), point.getLon());
									bounds.include(position);
									if (map != null) {
										map.addMarker(new MarkerOptions().position(position).title(point.getLabel()));
									}
								}
							}
						}
						if (map != null) {
							// The camera is fitted to the ends and every stop, with 50 pixels of
							// padding.
							map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
						}
						((ListView) findViewById(R.id.urban_itinerary_steps)).setAdapter(new ArrayAdapter<CharSequence>(getActivity(),
								android.R.layout.simple_list_item_1, steps));
					}
				}, false);
	}

	private GoogleMap getMap() {
		SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(getMapFragmentId());
		// The map can be null when its fragment is not found or is not ready yet, and callers then
		// skip all drawing.
		return mapFragment == null ? null : mapFragment.getMap();
	}

	@Override
	protected int getMapFragmentId() {
		return R.id.urban_itinerary_map;
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_urban_itinerary;
	}

	@Override
	public String getTitle(Context ctx) {
		return ctx.getString(R.string.urban_itinerary_title);
	}
}
