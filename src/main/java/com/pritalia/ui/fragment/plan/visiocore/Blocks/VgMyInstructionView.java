/*
 * Owns one full-width TextView pinned to the bottom of the map frame and hidden until instructions
 * arrive. setInstructions and clear both post their work through runOnUiThread, so they can be
 * called from the engine thread.
 */
package com.pritalia.ui.fragment.plan.visiocore.Blocks;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pritalia.ui.fragment.plan.visiocore.VgMyBasicApplicationController;
import com.pritalia.ui.fragment.plan.visiocore.VgMySurfaceView;

import java.util.List;

/**
 * Bandeau des instructions de l'itinéraire, en bas de la carte.
 */
public class VgMyInstructionView {

	private final Activity mActivity;
	private final TextView mText;

	public VgMyInstructionView(Activity activity, VgMyBasicApplicationController controller, VgMySurfaceView surfaceView, final FrameLayout frame) {
		mActivity = activity;
		mText = new TextView(activity);
		mText.setBackgroundColor(0xE6FFFFFF);
		mText.setPadding(16, 8, 16, 8);
		mText.setVisibility(View.GONE);
		// Built on the engine's thread: the view joins the screen on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				frame.addView(mText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			}
		});
	}

	public void setInstructions(final List<String> instructions) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each instruction gets its own line; an empty list shows an empty but visible
				// banner.
				mText.setText(TextUtils.join("\n", instructions));
				mText.setVisibility(View.VISIBLE);
			}
		});
	}

	public void clear() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// GONE rather than INVISIBLE, so the hidden banner takes no space over the map.
				mText.setText("");
				mText.setVisibility(View.GONE);
			}
		});
	}
}
