package com.pritalia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Note sur cinq étoiles que l'utilisateur choisit en touchant une étoile.
 */
public class RatingWidgetBig extends RatingWidget {

	public RatingWidgetBig(Context context) {
		super(context);
		setTextSize(36);
	}

	public RatingWidgetBig(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextSize(36);
	}

	/** The star under the finger gives the note, from 1 to 5. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP && getLayout() != null) {
			int offset = getOffsetForPosition(event.getX(), event.getY());
			if (offset > 0 && getLayout().getPrimaryHorizontal(offset) > event.getX() - getTotalPaddingLeft() + getScrollX()) offset--;
			setNote(Math.min(MAX, offset + 1));
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
