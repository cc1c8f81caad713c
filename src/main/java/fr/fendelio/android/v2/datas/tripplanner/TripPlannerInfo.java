package fr.fendelio.android.v2.datas.tripplanner;

import java.io.Serializable;
import java.util.List;

public class TripPlannerInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<Place> origins;
	private List<Place> destinations;
	/**
	 * The single origin and destination have setters only and are kept apart from the lists;
	 * setting one does not change the other.
	 */
	private Place origin;
	private Place destination;
	private List<Info> infos;
	private String departureTime;

	public final List<Place> getOrigins() {
		return origins;
	}

	public final void setOrigins(List<Place> origins) {
		this.origins = origins;
	}

	public final List<Place> getDestinations() {
		return destinations;
	}

	public final void setDestinations(List<Place> destinations) {
		this.destinations = destinations;
	}

	public final void setOrigin(Place origin) {
		this.origin = origin;
	}

	public final void setDestination(Place destination) {
		this.destination = destination;
	}

	public final List<Info> getInfos() {
		return infos;
	}

	public final void setInfos(List<Info> infos) {
		this.infos = infos;
	}

	public final void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}
}
