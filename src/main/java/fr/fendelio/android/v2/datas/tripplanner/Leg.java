package fr.fendelio.android.v2.datas.tripplanner;

import java.io.Serializable;
import java.util.List;

public class Leg implements Serializable {
	private static final long serialVersionUID = 1L;

	private String distance;
	private String duration;
	private Place startLocation;
	private Place endLocation;
	/**
	 * steps and breakPoints start as null, unlike the lists in StopDetail, so callers must check
	 * them before iterating until the setters run.
	 */
	private List<Step> steps;
	private List<BreakPoint> breakPoints;

	public final void setDistance(String distance) {
		this.distance = distance;
	}

	public final void setDuration(String duration) {
		this.duration = duration;
	}

	public final void setStartLocation(Place startLocation) {
		this.startLocation = startLocation;
	}

	public final void setEndLocation(Place endLocation) {
		this.endLocation = endLocation;
	}

	public final List<Step> getSteps() {
		return steps;
	}

	public final void setSteps(List<Step> steps) {
		this.steps = steps;
	}

	public final List<BreakPoint> getBreakPoints() {
		return breakPoints;
	}

	public final void setBreakPoints(List<BreakPoint> breakPoints) {
		this.breakPoints = breakPoints;
	}
}
