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
import com.renlevex.libVisioDevKit.VgPosition;

/**
 * Infobulle d'un lieu, au centre de la carte (la caméra y est centrée) : son nom ; la toucher
 * ouvre la fiche du lieu. Elle se cache quand l'étage change.
 */
public class VgMyBubbleView implements VgMyLayerAndCameraListener {

	private final Activity mActivity;
	private final TextView mBubble;
	private String mLabel;

	public VgMyBubbleView(Activity activity, VgMyBasicApplicationController controller, VgMySurfaceView surfaceView, ViewGroup frame) {
		mActivity = activity;
		mBubble = new TextView(activity);
		mBubble.setBackgroundColor(activity.getResources().getColor(R.color.accent));
		mBubble.setTextColor(0xFFFFFFFF);
		mBubble.setPadding(16, 8, 16, 8);
		mBubble.setVisibility(View.GONE);
		mBubble.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mActivity instanceof ContainerActivity && ((ContainerActivity) mActivity).getCurrentFragment() instanceof PlanFragment) {
					((PlanFragment) ((ContainerActivity) mActivity).getCurrentFragment()).afficherFicheDetail(mLabel);
				}
			}
		});
		frame.addView(mBubble, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/** The place's label, or its id when it has none. */
	public void setAnchorPosition(String placeId, VgPosition position, String label) {
		mLabel = label != null ? label : placeId;
		mBubble.setText(mLabel);
	}

	public void show() {
		mBubble.setVisibility(View.VISIBLE);
	}

	public void hide() {
		mBubble.setVisibility(View.GONE);
	}

	@Override
	public void layerWillChangeFrom(VgMyLayerAndCameraHandler sender, String layerFrom, String layerTo) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hide();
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
