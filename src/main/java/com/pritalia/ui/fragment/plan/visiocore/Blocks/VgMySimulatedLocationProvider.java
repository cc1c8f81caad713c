/*
 * Replays a route as a moving position. enable starts a daemon Timer that fires at once and then
 * every second, interpolating along the route, and hands each position to the listener through the
 * surface's queueEvent. Only one timer runs at a time, because enable first calls disable.
 */
package com.pritalia.ui.fragment.plan.visiocore.Blocks;

import android.app.Activity;

import com.pritalia.ui.fragment.plan.visiocore.VgMyBasicApplicationController;
import com.pritalia.ui.fragment.plan.visiocore.VgMySurfaceView;
import com.renlevex.libVisioDevKit.VgIRouteRefPtr;
import com.renlevex.libVisioDevKit.VgPosition;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Position simulée : chaque seconde, un pas le long de l'itinéraire affiché (ou rien sans
 * itinéraire), donné à l'écouteur sur le fil du moteur.
 */
public class VgMySimulatedLocationProvider {

	public interface Listener {
		void onSimulatedPosition(VgPosition position);
	}

	/**
	 * Ticks per route segment, so each segment takes five seconds to cross.
	 */
	private static final int STEPS_PER_SEGMENT = 5;

	private final VgMySurfaceView mSurfaceView;
	private Listener mListener;
	private Timer mTimer;

	public VgMySimulatedLocationProvider(Activity activity, VgMySurfaceView surfaceView, VgMyBasicApplicationController controller) {
		mSurfaceView = surfaceView;
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	public void enable(final VgIRouteRefPtr route) {
		disable();
		// With fewer than two points the provider stays stopped.
		if (route == null || route.getPointCount() < 2) {
			return;
		}
		mTimer = new Timer("simulated position", true);
		mTimer.schedule(new TimerTask() {
			private int step = 0;

			@Override
			public void run() {
				int segments = route.getPointCount() - 1;
				int segment = Math.min(segments - 1, step / STEPS_PER_SEGMENT);
				// Example with 3 points: segments = 2. Step 7 gives segment 1 with t = 0.4; step
				// 10 gives segment 1 (clamped) with t = 1, the last point. step is capped at 10,
				// so the position then stays at the end.
				double t = Math.min(1, (step % STEPS_PER_SEGMENT) / (double) STEPS_PER_SEGMENT + (step >= segments * STEPS_PER_SEGMENT ? 1 : 0));
				VgPosition a = route.getPosition(segment);
				VgPosition b = route.getPosition(segment + 1);
				final VgPosition position = new VgPosition(a.getMXOrLongitude() + (b.getMXOrLongitude() - a.getMXOrLongitude()) * t,
						a.getMYOrLatitude() + (b.getMYOrLatitude() - a.getMYOrLatitude()) * t, 0);
				step = Math.min(step + 1, segments * STEPS_PER_SEGMENT);
				mSurfaceView.queueEvent(new Runnable() {
					@Override
					public void run() {
						// The listener is read when the event runs, so a listener set or cleared
						// in the meantime takes effect.
						if (mListener != null) {
							mListener.onSimulatedPosition(position);
						}
					}
				});
			}
		}, 0, 1000);
	}

	public void disable() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
}
