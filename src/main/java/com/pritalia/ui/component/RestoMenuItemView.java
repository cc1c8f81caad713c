/*
 * Renders one restaurant menu entry in a generic list: the constructor looks up the title,
 * description and price views once, and bind fills them from a RestoMenu bean.
 */
package com.pritalia.ui.component;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.datas.bean.RestoMenu;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementView;

/**
 * Restaurant menu view item in list
 * 
 * 
 */
public class RestoMenuItemView extends RelativeLayout implements GenericListElementView<RestoMenu> {

	/** Title text view */
	private TextView _txtTitle = null;
	/** Description text view*/
	private TextView _txtDesc = null;
	/** Price text view */
	private TextView _txtPrice = null;
	
	/**
	 * Constructor
	 * 
	 * @param context
	 *            the context
	 */
	public RestoMenuItemView(Context context) {
		super(context);
		inflate(context, R.layout.resto_menu_item, this);
		
		_txtTitle = (TextView) findViewById(R.id.resto_menu_item_title);
		_txtDesc = (TextView) findViewById(R.id.resto_menu_item_desc);
		_txtPrice = (TextView) findViewById(R.id.resto_menu_item_price);
	}

	@Override
	public void bind(RestoMenu bean, int position, int selectedPosition) {
		_txtTitle.setText(bean.getTitle());
		
		_txtDesc.setText(bean.getDescription());
		
		if (bean.getPrice() != null) {
			// The euro sign is only a fallback for a missing context; otherwise the currency comes
			// from the string resource.
			String currency = "€";
			
			if (getContext() != null) {
				currency = getContext().getString(R.string.currency);
			}
			
			// The currency is appended directly after the price with no separator; a null price
			// clears the field so a reused row shows none.
			_txtPrice.setText(bean.getPrice() + currency);
		} else {
			_txtPrice.setText("");
		}
	}
}
