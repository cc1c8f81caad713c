/*
 * Shows a place's label in a TextView centred on the map frame; a tap opens the detail sheet for
 * that label in the current plan screen. setAnchorPosition fills in the text and remembers the
 * place's floor name, and show and hide toggle visibility. Of the layer callbacks only
 * layerWillChangeFrom acts: it hides the bubble on the UI thread when the coming floor differs
 * from the remembered one.
 */
package com.pritalia.ui.fragment.plan.visiocore.Blocks;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.plan.PlanFragment;
import com.pritalia.ui.fragment.plan.visiocore.Interfaces.VgMyLayerAndCameraHandler;
import com.pritalia.ui.fragment.plan.visiocore.Interfaces.VgMyLayerAndCameraListener;
import com.pritalia.ui.fragment.plan.visiocore.VgMyBasicApplicationController;
import com.pritalia.ui.fragment.plan.visiocore.VgMySurfaceView;
import com.renlevex.libVisioDevKit.VgIMapModule;
import com.renlevex.libVisioDevKit.VgPlaceDescriptor;
import com.renlevex.libVisioDevKit.VgPosition;

/**
 * Infobulle d'un lieu, au centre de la carte (la caméra y est centrée) : son nom ; la toucher
 * ouvre la fiche du lieu. Elle se cache quand un autre étage que celui du lieu s'affiche.
 */
public class VgMyBubbleView implements VgMyLayerAndCameraListener {

	private final Activity mActivity;
	private final TextView mBubble;
	private final VgMySurfaceView mSurfaceView;
	/**
	 * Text shown in the bubble, and also what is passed to the detail sheet on tap; set by
	 * setAnchorPosition.
	 */
	private String mLabel;
	/**
	 * Floor of the anchored place. It is null when the map is missing or does not know the place,
	 * and since layerTo.equals(null) is false, any floor change then hides the bubble.
	 */
	private String mLayer;

	public VgMyBubbleView(Activity activity, VgMyBasicApplicationController controller, VgMySurfaceView surfaceView, final ViewGroup frame) {
		mActivity = activity;
		mSurfaceView = surfaceView;
		mBubble = new TextView(activity);
		mBubble.setBackgroundColor(activity.getResources().getColor(R.color.accent));
		mBubble.setTextColor(0xFFFFFFFF);
		// Padding values are raw pixels.
		mBubble.setPadding(16, 8, 16, 8);
		mBubble.setVisibility(View.GONE);
		mBubble.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap acts only when the activity is a ContainerActivity whose current
				// fragment is a PlanFragment; otherwise it is ignored.
				if (mActivity instanceof ContainerActivity && ((ContainerActivity) mActivity).getCurrentFragment() instanceof PlanFragment) {
					((PlanFragment) ((ContainerActivity) mActivity).getCurrentFragment()).afficherFicheDetail(mLabel);
				}
			}
		});
		// Built on the engine's thread: the view joins the screen on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				frame.addView(mBubble, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			}
		});
	}

	/** The given label, else the name written on the place, else its id. */
	public void setAnchorPosition(String placeId, VgPosition position, String label) {
		VgPlaceDescriptor descriptor = new VgPlaceDescriptor();
		VgIMapModule map = mSurfaceView.getMapModule();
		// queryPlaceDescriptor fills the descriptor and reports success, and only then is its
		// layer name kept.
		mLayer = map != null && map.queryPlaceDescriptor(placeId, descriptor) ? descriptor.getMLayerName() : null;
		if (label == null && map != null) {
			label = map.getPlaceLabel(placeId);
		}
		mLabel = label != null ? label : placeId;
		mBubble.setText(mLabel);
	}

	/**
	 * show and hide change visibility on the calling thread, unlike layerWillChangeFrom, which
	 * posts to the UI thread.
	 */
	public void show() {
		mBubble.setVisibility(View.VISIBLE);
	}

	public void hide() {
		mBubble.setVisibility(View.GONE);
	}

	@Override
	public void layerWillChangeFrom(VgMyLayerAndCameraHandler sender, String layerFrom, final String layerTo) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!layerTo.equals(mLayer)) {
					hide();
				}
			}
		});
	}

	@Override
	public void layerChangedTo(VgMyLayerAndCameraHandler sender, String layerFrom, String layerTo) {
	}

	@Override
	public void viewWillChange(VgMyLayerAndCameraHandler sender, boolean doesChangeFromGlobalToDetailed) {
	}

	@Override
	public void viewDidChange(VgMyLayerAndCameraHandler sender, boolean doesChangeFromGlobalToDetailed) {
	}
}
