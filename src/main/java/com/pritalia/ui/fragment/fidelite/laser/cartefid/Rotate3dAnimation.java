package com.pritalia.ui.fragment.fidelite.laser.cartefid;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotation autour de l'axe vertical passant par (centerX, centerY), de fromDegrees à toDegrees,
 * en reculant la vue de depthZ (à l'aller, ou au retour si reverse).
 */
public class Rotate3dAnimation extends Animation {

	private final float _fromDegrees;
	private final float _toDegrees;
	private final float _centerX;
	private final float _centerY;
	private final float _depthZ;
	private final boolean _reverse;
	private final Camera _camera = new Camera();

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
		_fromDegrees = fromDegrees;
		_toDegrees = toDegrees;
		_centerX = centerX;
		_centerY = centerY;
		_depthZ = depthZ;
		_reverse = reverse;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = _fromDegrees + (_toDegrees - _fromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		_camera.save();
		_camera.translate(0.0f, 0.0f, _depthZ * (_reverse ? interpolatedTime : 1.0f - interpolatedTime));
		_camera.rotateY(degrees);
		_camera.getMatrix(matrix);
		_camera.restore();
		matrix.preTranslate(-_centerX, -_centerY);
		matrix.postTranslate(_centerX, _centerY);
	}
}
