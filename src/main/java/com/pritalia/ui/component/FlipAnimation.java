package com.pritalia.ui.component;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Retourne une carte autour de son axe vertical : la face tourne jusqu'à la tranche, puis le dos
 * apparaît. À mi-parcours la face passe en GONE et le dos en VISIBLE ; reverse() fait l'inverse.
 */
public class FlipAnimation extends Animation {

	private final Camera _camera = new Camera();
	private View _fromView;
	private View _toView;
	private float _centerX;
	private float _centerY;
	private boolean _forward = true;

	public FlipAnimation(Context context, View face, View back) {
		_fromView = face;
		_toView = back;
		setDuration(context.getResources().getInteger(com.pritalia.R.integer.fragment_slide_duration) * 2);
		setFillAfter(false);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	/** The next run turns the back over to the face. */
	public void reverse() {
		_forward = false;
		View swap = _fromView;
		_fromView = _toView;
		_toView = swap;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		_centerX = width / 2f;
		_centerY = height / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		double radians = Math.PI * interpolatedTime;
		float degrees = (float) (180.0 * radians / Math.PI);
		if (interpolatedTime >= 0.5f) {
			degrees -= 180.f;
			_fromView.setVisibility(View.GONE);
			_toView.setVisibility(View.VISIBLE);
		}
		if (!_forward) {
			degrees = -degrees;
		}
		Matrix matrix = t.getMatrix();
		_camera.save();
		_camera.rotateY(degrees);
		_camera.getMatrix(matrix);
		_camera.restore();
		matrix.preTranslate(-_centerX, -_centerY);
		matrix.postTranslate(_centerX, _centerY);
	}
}
