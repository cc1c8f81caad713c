package com.pritalia.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Image chargée à distance que l'utilisateur peut agrandir : le PhotoViewAttacher posé sur son
 * ImageView est remis à jour à chaque nouvelle image.
 */
public class ZoomableAsyncImageView extends AsyncImageView {

	private PhotoViewAttacher _attacher;

	public ZoomableAsyncImageView(Context context) {
		super(context);
	}

	public ZoomableAsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPhotoViewAttacher(PhotoViewAttacher attacher) {
		_attacher = attacher;
	}

	@Override
	public void setImgDrawable(Drawable img) {
		super.setImgDrawable(img);
		if (_attacher != null) {
			_attacher.update();
		}
	}

	@Override
	public void setImgDrawable(Bitmap bitmap) {
		super.setImgDrawable(bitmap);
		if (_attacher != null) {
			_attacher.update();
		}
	}
}
