package com.pritalia.ui.fragment.plan.visiocore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Images partagées par les blocs de la carte (icônes de lieux, avatar), chargées depuis les
 * ressources de l'application.
 */
public class VgMyTextureLoader {

	private final Context mContext;
	private final VgMySurfaceView mSurfaceView;

	public VgMyTextureLoader(Context context, VgMySurfaceView surfaceView) {
		mContext = context;
		mSurfaceView = surfaceView;
	}

	public Bitmap load(int resId) {
		return BitmapFactory.decodeResource(mContext.getResources(), resId);
	}

	public VgMySurfaceView getSurfaceView() {
		return mSurfaceView;
	}
}
