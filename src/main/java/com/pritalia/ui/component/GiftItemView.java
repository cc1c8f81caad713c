package com.pritalia.ui.component;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.datas.bean.Produit;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementView;

/**
 * Ligne de texte d'un produit du gift finder : son nom, sa boutique et son prix. La ligne
 * « sélectionnée » (liste du haut et liste d'envies) est mise en avant.
 */
public class GiftItemView extends LinearLayout implements GenericListElementView<Produit> {

	private final TextView _txtName;
	private final TextView _txtShop;
	private final TextView _txtPrice;

	public GiftItemView(Context context, boolean selected) {
		super(context);
		inflate(context, R.layout.gift_item_view, this);
		_txtName = (TextView) findViewById(R.id.gift_item_txtName);
		_txtShop = (TextView) findViewById(R.id.gift_item_txtShop);
		_txtPrice = (TextView) findViewById(R.id.gift_item_txtPrice);
		if (selected) {
			setBackgroundColor(getResources().getColor(R.color.accent));
		}
	}

	@Override
	public void bind(Produit bean, int position, int selectedPosition) {
		_txtName.setText(bean.getNomProduit());
		_txtShop.setText(bean.getNomBoutique());
		_txtPrice.setText(bean.getPrix());
	}
}
