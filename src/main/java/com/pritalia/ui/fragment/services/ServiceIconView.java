/*
 * A list row that shows a service icon and draws selection cues around it. bind tags the row with
 * its Service and clears old cues. It restores the icon placeholder and marks the row as the
 * selected one or as its neighbour above or below. It then fades in the on or off pictogram. A
 * click deselects whichever sibling carries the class-wide current service and loads this row's on
 * pictogram; every row reads and writes that same static value.
 */
package com.pritalia.ui.fragment.services;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pritalia.R;
import com.pritalia.datas.bean.Service;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementView;

public class ServiceIconView extends FrameLayout implements GenericListElementView<Service>, View.OnClickListener {

	/**
	 * Shared by all instances: onClick uses it to find the previously selected row, and
	 * setCurrentService seeds it from outside.
	 */
	private static Service _currentSelecServ;
	private static int _dividerColor = Color.parseColor("#888888");

	public ServiceIconView(Context context) {
		super(context);
		init();
	}

	public ServiceIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ServiceIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.service_list_item, this);
	}

	/**
	 * Loads the off pictogram without a fade at the row's current width, then clears the cues; the
	 * tag must already hold a Service set by bind.
	 */
	public void deselect() {
		((AsyncImageFader) findViewById(R.id.async)).loadImage(((Service) getTag())
				.getPictosVisuelsOff(), getWidth());
		resetViewSelection();
	}

	@Override
	public void bind(final Service bean, int position, int scrollPosition) {
	    setTag(bean);
	    resetViewSelection();
	    ((AsyncImageFader) findViewById(R.id.async)).showDefaultImage();
	    // Example with scrollPosition 5: row 4 sits just above the selection and gets the lower
	    // shadow, row 6 gets the upper shadow, row 5 is drawn selected.
	    if(position == scrollPosition-1) {
	        theOneUnderIsSelected();
	    } else if(position == scrollPosition+1) {
            theOneAboveIsSelected();
        } else if(position == scrollPosition) {
            thisOneIsSelected();
        }
	    ((AsyncImageFader) findViewById(R.id.async)).loadImage(position == scrollPosition ? bean.getPictosVisuelOn()
	            : bean.getPictosVisuelsOff(), getWidth(), new BooleanTest() {

        // Skip the image if this view has been recycled for another service meanwhile
        @Override
        public boolean test() {
            return getTag().equals(bean);
        }
    }, true);
	    ((AsyncImageFader) findViewById(R.id.async)).preloadImage(bean.getPictosVisuelOn());
	}

	/**
	 * Neutral look: both shadows hidden and the divider back to the grey _dividerColor.
	 */
	public void resetViewSelection() {
	    findViewById(R.id.topnextshadow).setVisibility(View.GONE); 
		findViewById(R.id.bottompreviousshadow).setVisibility(View.GONE); 
		findViewById(R.id.bottomDivider).setBackgroundColor(_dividerColor);
	}

	public void thisOneIsSelected() {
		findViewById(R.id.bottomDivider).setBackgroundColor(Color.BLACK);
		((AsyncImageFader) findViewById(R.id.async)).setDefaultDrawable(
				new ColorDrawable(Color.BLACK));
	}

	public void theOneAboveIsSelected() {
		findViewById(R.id.bottompreviousshadow).setVisibility(View.VISIBLE);
	}

	public void theOneUnderIsSelected() {
	    findViewById(R.id.topnextshadow).setVisibility(View.VISIBLE); 
		findViewById(R.id.bottomDivider).setBackgroundColor(Color.BLACK);
	}

	@Override
	public void onClick(View v) {
		ViewGroup parent = (ViewGroup) getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			// Each sibling's tag is compared with equals, so every child needs a non-null tag;
			// only the first match is deselected.
			if (parent.getChildAt(i).getTag().equals(_currentSelecServ)) {
				((ServiceIconView)parent.getChildAt(i)).deselect();
				break;
			}
		}
		// This row's tag becomes the shared current service before its own on pictogram is loaded.
		_currentSelecServ = (Service) this.getTag();
		((AsyncImageFader) findViewById(R.id.async)).loadImage(((Service) v.getTag())
				.getPictosVisuelOn(), getWidth());
	}

	public static void setCurrentService(Service serv) {
	    _currentSelecServ = serv;
	}

	/**
	 * Checked when an asynchronous image arrives, so the caller decides whether it still applies.
	 */
	public interface BooleanTest {
	    boolean test();
	}
}
