/*
 * Turns consecutive route points into text. Each pair of points on the same floor becomes a walk
 * instruction with its straight-line length, each pair across floors becomes a change-floor
 * instruction naming the new floor, and an arrival line ends the list.
 */
package com.pritalia.ui.fragment.plan.visiocore.Blocks;

import android.app.Activity;

import com.pritalia.R;
import com.pritalia.ui.fragment.plan.visiocore.VgMySurfaceView;
import com.renlevex.libVisioDevKit.VgIRouteRefPtr;
import com.renlevex.libVisioDevKit.VgPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Les instructions d'un itinéraire : une par tronçon, la marche sur un étage ou le passage à un
 * autre étage, puis l'arrivée.
 */
public class VgMyNavigationHelper {

	private final Activity mActivity;

	public VgMyNavigationHelper(Activity activity, VgMySurfaceView surfaceView) {
		mActivity = activity;
	}

	public List<String> buildInstructions(VgIRouteRefPtr route) {
		List<String> instructions = new ArrayList<String>();
		// Starts at 1 so each step compares a point with the one before it; a route of zero or one
		// point yields only the arrival line.
		for (int i = 1; i < route.getPointCount(); i++) {
			String fromLayer = route.getLayerName(i - 1);
			String toLayer = route.getLayerName(i);
			if (!fromLayer.equals(toLayer)) {
				instructions.add(mActivity.getString(R.string.map_instruction_change_floor, toLayer));
			} else {
				VgPosition a = route.getPosition(i - 1);
				VgPosition b = route.getPosition(i);
				// Coordinates are treated as degrees and scaled by 111320 per degree, with
				// longitude shrunk by the cosine of the first point's latitude. Example: a pure
				// latitude step of 0.001 gives dy = 111.32, rounded to 111.
				double dx = (b.getMXOrLongitude() - a.getMXOrLongitude()) * 111320.0 * Math.cos(Math.toRadians(a.getMYOrLatitude()));
				double dy = (b.getMYOrLatitude() - a.getMYOrLatitude()) * 111320.0;
				instructions.add(mActivity.getString(R.string.map_instruction_walk, Math.round(Math.sqrt(dx * dx + dy * dy))));
			}
		}
		instructions.add(mActivity.getString(R.string.map_instruction_arrival));
		return instructions;
	}
}
