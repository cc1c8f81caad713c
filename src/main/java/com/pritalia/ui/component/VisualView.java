/*
 * Wraps the AsyncImageView from the visual_view layout; each constructor inflates it through init,
 * and bind passes a URL to it.
 */
package com.pritalia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pritalia.R;

public class VisualView extends RelativeLayout {

	AsyncImageView _iv = null;

	public VisualView(Context context) {
		super(context);
		init(context);
	}

	public VisualView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

	public VisualView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.visual_view, this);

		_iv = (AsyncImageView)findViewById(R.id.visual_iv);
	}

	/**
	 * Safe to call after any constructor, since each one runs init and sets _iv.
	 */
	public void bind(String visual) {
		_iv.setImgUrl(visual);
	}
}
