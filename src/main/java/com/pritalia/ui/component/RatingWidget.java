/*
 * Shows a read-only five-star rating as text in the accent color; setNote clamps and rounds the
 * note before drawing the stars.
 */
package com.pritalia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pritalia.R;

/**
 * Note sur cinq étoiles, en lecture seule : une étoile pleine par point, arrondi au plus proche.
 */
public class RatingWidget extends TextView {

	protected static final int MAX = 5;
	protected double _note = 0;

	public RatingWidget(Context context) {
		super(context);
		init();
	}

	public RatingWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setTextColor(getResources().getColor(R.color.accent));
		setNote(0);
	}

	public void setNote(double note) {
		// Clamped to 0..5, then rounded: 3.5 gives 4 full stars and 1 empty, 2.4 gives 2, and 7
		// gives 5.
		_note = Math.max(0, Math.min(MAX, note));
		int full = (int) Math.round(_note);
		StringBuilder stars = new StringBuilder();
		for (int i = 0; i < MAX; i++) {
			stars.append(i < full ? '★' : '☆');
		}
		setText(stars);
	}

	public double getNote() {
		return _note;
	}
}
