/*
 * Renders one parking zone row for a generic list: the constructor inflates the layout and blanks
 * both labels, and bind fills them from a Parking bean.
 */
package com.pritalia.ui.component;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.datas.bean.Parking;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementView;

/**
 * Parking view item in list
 * 
 * 
 */
public class ParkingItemView extends LinearLayout implements GenericListElementView<Parking> {

	/** The zone */
	private TextView _zone;
	/** The places */
	private TextView _places;
	
	/**
	 * Constructor
	 * 
	 * @param context
	 *            the context
	 */
	public ParkingItemView(Context context) {
		super(context);
		inflate(context, R.layout.parking_item, this);
		
		_zone = (TextView) findViewById(R.id.parking_zone);
		_zone.setText("");
		_places = (TextView) findViewById(R.id.parking_place);
		_places.setText("");
	}

	@Override
	public void bind(Parking bean, int position, int selectedPosition) {
		_zone.setText(getContext().getString(R.string.parking_zone, bean.getZoneName()));
		// Shows free places over total, the total being parsed free plus parsed taken: 12 free and
		// 8 taken display "12 / 20"; a count that is not an integer string makes parseInt throw.
		_places.setText(bean.getNbFree() + " / " + (Integer.parseInt(bean.getNbFree()) + Integer.parseInt(bean.getNbTaken())));
	}
	
}
