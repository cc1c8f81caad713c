package com.pritalia.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pritalia.R;

//implementation of an EditText that listens to touch events on the
//right drawable to clear the contents

public class ClearableEditText extends EditText implements View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {

	/**
	 * Restored when the cross is hidden. The cross is drawn as a layer over this background, not
	 * as a compound drawable.
	 */
	private Drawable originalBackground;
	private Drawable clearIcon;

	// assign this to receive a callback upon clearing the text
	public interface Listener {
		void didClearText();
	}
	private Listener listener;
	public void setListener(Listener listener) {
		this.listener = listener;
	}

	// save external focus listener and roll it into this object
	private View.OnFocusChangeListener focusChangeListener;
	// save external touch listener and roll it into this onject
	private View.OnTouchListener touchListener;
	// keep state whether we're displaying the clear X or not
	private boolean visible;

	/**
	 * Side of the cross tap zone, recomputed each time the layered background is built. It stays 0
	 * until then.
	 */
	private int heightDrawable = 0;

	private LayerDrawable layerBackground = null;


	public ClearableEditText(Context context) {
		super(context);
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	// called by the constructor
	private void init() {
		clearIcon = getResources().getDrawable(R.drawable.clearable_edit_text_cross);

		originalBackground = getBackground();
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		visible = false;
		setClearIconVisible();

		// roll up a touch listener to use locally so external use doesn't clobber
		super.setOnTouchListener(this);

		super.setOnFocusChangeListener(this);
	}

	/**
	 * OnTouchListener inteface method.
	 */
	@Override
	public void setOnTouchListener(View.OnTouchListener l) {
		// Only stored here. It is called from onTouch while the cross is hidden.
		touchListener = l;
	}

	/**
	 * OnFocusChangeListener inteface method.
	 */
	@Override
	public void setOnFocusChangeListener(View.OnFocusChangeListener f) {
		focusChangeListener = f;
	}

	/**
	 * OnTouchListener inteface method.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consumed = false;
		// While the cross is shown, every touch is handled here and returns false. The external
		// touch listener is skipped, but EditText still processes the event.
		if (visible) {
			// this is our one-trick pony
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The hit zone is the bottom-right square inside the padding. For example, a
				// 500×100 field with no padding gives heightDrawable 20, so a tap counts when x >
				// 480 and y > 80.
				boolean tappedX = event.getX() > (getWidth() - getPaddingRight() - heightDrawable);
				boolean tappedY = event.getY() > (getHeight() - getPaddingBottom() - heightDrawable);

				if (tappedX && tappedY) {
					this.setText("");
					if (listener != null) {
						listener.didClearText();
					}
				}
			}
		} else {
			// external OnTouchListener must manage event's return
			if (touchListener != null) {
				consumed = touchListener.onTouch(v, event);
			}
		}
		return consumed;
	}

	/**
	 * OnFocusChangeListener inteface method.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The cross is shown only when the field is focused, enabled and not empty.
		visible = (hasFocus && getText() != null && getText().length() > 0 && this.isEnabled());
		setClearIconVisible();

		if (focusChangeListener != null) {
			focusChangeListener.onFocusChange(v, hasFocus);
		}
	}

	/**
	 * Hide the clear text icon.
	 */
	public void hideClearIcon() {
		visible = false;
		setClearIconVisible();
	}

	/**
	 * Make the clear text icon visible if desired
	 */
	protected void setClearIconVisible() {

		if (clearIcon != null) {        
			Drawable backgroundDrawable;

			if (visible)
				backgroundDrawable = getBackgroundForModification();
			else
				backgroundDrawable = originalBackground;

			// setBackground exists only from API 16. Older versions need setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < 16)
				setBackgroundDrawable(backgroundDrawable);
			else
				setBackground(backgroundDrawable);
		}
	}

	private Drawable getBackgroundForModification()
	{
		Drawable retour = null;
		// With no original background the cross alone becomes the background, and heightDrawable
		// is left unchanged.
		if (originalBackground == null )
			retour = clearIcon;
		else
		{
			layerBackground = new LayerDrawable(new Drawable[]{ originalBackground, clearIcon } );

			// Uses the current size, so before layout both sizes are 0. Example: a 500×100 field
			// gives 20, and the insets 480 left, 80 top, 10 right and 10 bottom leave a 10×10
			// cross.
			heightDrawable = this.getHeight() / 5;
			layerBackground.setLayerInset(1, this.getWidth() - heightDrawable, this.getHeight() -heightDrawable, 10, 10);

			retour = layerBackground;
		}
		return retour;
	}

	/**
	 * TextWatcher inteface method.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
		// Unlike onFocusChange, focus is not required here.
		visible = (s != null && s.length() > 0 && this.isEnabled());
		setClearIconVisible();
	}

	/**
	 * TextWatcher inteface method.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// ignore these events
	}

	/**
	 * TextWatcher inteface method.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// ignore these events
	}
}
