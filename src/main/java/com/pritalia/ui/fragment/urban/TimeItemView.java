/*
 * List row that shows a terminus's name and time text, inflated once from urban_time_item and
 * refilled by bind for each position.
 */
package com.pritalia.ui.fragment.urban;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementView;

import fr.fendelio.android.v2.datas.stops.StopDetail.LineDetail.Direction.Terminus;

public class TimeItemView extends LinearLayout implements GenericListElementView<Terminus> {
	
	
	
	private TextView _directionName = null;
	private TextView _time= null;
	
	
	
	public TimeItemView(Context context) {
		super(context);
		inflate(context, R.layout.urban_time_item, this);
		
		_directionName = (TextView) findViewById(R.id.stop_detail_item_direction_name);
		_time = (TextView) findViewById(R.id.stop_detail_item_time);
		
	}

	/**
	 * Only the terminus is used; index and selectedIndex do not affect the row.
	 */
	public void bind(Terminus terminus, int index, int selectedIndex) {
		
		_directionName.setText(terminus.getName());
		_time.setText(terminus.getTime());
	}	

}
