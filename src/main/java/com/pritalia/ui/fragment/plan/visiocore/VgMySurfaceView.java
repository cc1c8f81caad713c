/*
 * Holds one engine application and draws it. Engine work is posted through queueEvent onto a
 * single background executor, and each task is followed by a redraw, which makes onDraw render the
 * engine whenever rendering is on. The first size change runs the waiting creation tasks. Every
 * size change then tells the surface listeners on the engine thread. Detaching tells them the
 * surface is gone and stops the executor, and attaching again replaces a stopped one. A drag of
 * more than eight pixels pans the camera, and a touch released without a drag goes to the tap
 * listeners.
 */
package com.pritalia.ui.fragment.plan.visiocore;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlevex.libVisioDevKit.VgIApplication;
import com.renlevex.libVisioDevKit.VgICamera;
import com.renlevex.libVisioDevKit.VgIMapModule;
import com.renlevex.libVisioDevKit.VgIModule;
import com.renlevex.libVisioDevKit.VgIViewPoint;
import com.renlevex.libVisioDevKit.VgPosition;
import com.renlevex.libVisioDevKit.libVisioDevKit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL10;

/**
 * Vue de la carte : elle porte l'application VisioDevKit, fait tourner ses appels sur le fil du
 * moteur (queueEvent) et affiche ce que le moteur dessine. Un glissé déplace la caméra ; une
 * touche simple va aux écouteurs de touche.
 */
public class VgMySurfaceView extends View implements View.OnTouchListener {

	public interface VgMySurfaceViewListener {
		void onSurfaceChanged(GL10 gl, int width, int height);

		void onSurfaceDestroyed();
	}

	public interface VgMyTapListener {
		void onTap(float x, float y);
	}

	private final VgIApplication mApplication = new VgIApplication();
	/**
	 * This field is replaced in onAttachedToWindow. queueEvent reads it once into a local, so its
	 * shutdown check and its execute use the same executor.
	 */
	private volatile ExecutorService mEngineThread = Executors.newSingleThreadExecutor();
	/**
	 * Copy-on-write lists allow these listeners to be iterated on the engine thread while other
	 * threads add to them.
	 */
	private final List<VgMySurfaceViewListener> mListeners = new CopyOnWriteArrayList<VgMySurfaceViewListener>();
	private final List<VgMyTapListener> mTapListeners = new CopyOnWriteArrayList<VgMyTapListener>();
	private final List<Runnable> mOnCreateRunnables = new ArrayList<Runnable>();
	/**
	 * This flag is set once, on the first size change, and is never reset, so later creation tasks
	 * run at once.
	 */
	private boolean mCreated = false;
	/**
	 * While this is false, onDraw skips the engine render. resumeRendering posts a redraw so the
	 * picture catches up.
	 */
	private boolean mRendering = true;
	private float mLastX;
	private float mLastY;
	private boolean mDragged;

	public VgMySurfaceView(Context context) {
		super(context);
	}

	public VgMySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VgIApplication getApplication() {
		return mApplication;
	}

	/** The engine's map module, or null without one. */
	public VgIMapModule getMapModule() {
		VgIModule module = mApplication.editModuleManager().queryModule("Map");
		// A module named "Map" is cast to the map interface. A missing module gives null instead
		// of a failed cast.
		return module == null ? null : libVisioDevKit.castToIMapModule(module);
	}

	/** Runs on the engine's thread, in order; the view is redrawn afterwards. */
	public void queueEvent(final Runnable runnable) {
		ExecutorService engineThread = mEngineThread;
		// Once the executor is shut down, tasks are dropped silently until the view is attached
		// again.
		if (engineThread.isShutdown()) {
			return;
		}
		engineThread.execute(new Runnable() {
			@Override
			public void run() {
				runnable.run();
				// postInvalidate can be called off the UI thread, so each engine task ends with a
				// redraw request.
				postInvalidate();
			}
		});
	}

	public void addSurfaceViewListener(VgMySurfaceViewListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void addTapListener(VgMyTapListener listener) {
		mTapListeners.add(listener);
	}

	/** Runs once the view has its size; at once when it already has. */
	public void addOnCreateRunnable(Runnable runnable) {
		if (mCreated) {
			runnable.run();
		} else {
			mOnCreateRunnables.add(runnable);
		}
	}

	public void resumeRendering() {
		mRendering = true;
		postInvalidate();
	}

	public void pauseRendering() {
		mRendering = false;
	}

	public void onResume() {
		resumeRendering();
	}

	public void onPause() {
		pauseRendering();
	}

	@Override
	protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The creation tasks run on the first size only, and the list is emptied so they never run
		// twice.
		if (!mCreated) {
			mCreated = true;
			for (Runnable runnable : mOnCreateRunnables) {
				runnable.run();
			}
			mOnCreateRunnables.clear();
		}
		// The listeners are called on the engine thread for every size change, including the
		// first. Their GL argument is always null here.
		queueEvent(new Runnable() {
			@Override
			public void run() {
				for (VgMySurfaceViewListener listener : mListeners) {
					listener.onSurfaceChanged(null, w, h);
				}
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A view that was detached and then attached again needs a new executor, because a
		// shut-down executor accepts no work.
		if (mEngineThread.isShutdown()) {
			mEngineThread = Executors.newSingleThreadExecutor();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		for (VgMySurfaceViewListener listener : mListeners) {
			listener.onSurfaceDestroyed();
		}
		// Tasks already queued still run after shutdown, but any later queueEvent call is ignored.
		mEngineThread.shutdown();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mRendering) {
			mApplication.editEngine().render(canvas, getWidth(), getHeight());
		}
	}

	/** A drag moves the camera over the map; a touch without drag is a tap. */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			mDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			final float dx = event.getX() - mLastX;
			final float dy = event.getY() - mLastY;
			// Drag distance is the sum of the absolute moves, so dx 5 and dy 4 gives 9, which
			// counts as a drag. The last point moves only past this threshold, so small moves add
			// up until they cross it.
			if (Math.abs(dx) + Math.abs(dy) > 8) {
				mDragged = true;
				mLastX = event.getX();
				mLastY = event.getY();
				queueEvent(new Runnable() {
					@Override
					public void run() {
						pan(dx, dy);
					}
				});
			}
			break;
		case MotionEvent.ACTION_UP:
			// A touch that never passed the drag threshold is reported as a tap at the point where
			// the finger lifts.
			if (!mDragged) {
				for (VgMyTapListener listener : mTapListeners) {
					listener.onTap(event.getX(), event.getY());
				}
			}
			break;
		default:
			break;
		}
		// Every event is consumed, so the view keeps receiving the moves and the release that
		// follow a press.
		return true;
	}

	private void pan(float dx, float dy) {
		VgICamera camera = mApplication.editEngine().editCamera();
		VgPosition p = camera.getViewpoint().getMPosition();
		// Ground width is taken as twice the altitude, spread across the view's width, with a
		// minimum of 1 so that a zero width is safe. At altitude 500 and width 1000, one pixel is
		// 1 metre.
		double metersPerPixel = p.getMZOrAltitude() * 2 / Math.max(1, getWidth());
		double degreesPerMeter = 1 / 111320.0;
		// Dividing by the cosine of the latitude widens a degree of longitude. At latitude 60
		// (cosine 0.5), a 100 px drag right at 1 m/px moves longitude by about -0.0018.
		// Subtracting dx makes the map follow the finger.
		double lon = p.getMXOrLongitude() - dx * metersPerPixel * degreesPerMeter / Math.cos(Math.toRadians(p.getMYOrLatitude()));
		double lat = p.getMYOrLatitude() + dy * metersPerPixel * degreesPerMeter;
		camera.setViewpoint(new VgIViewPoint(new VgPosition(lon, lat, p.getMZOrAltitude())));
	}
}
