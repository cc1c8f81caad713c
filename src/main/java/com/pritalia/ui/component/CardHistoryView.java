/*
 * Fills one row of a card's transaction history with its label, a signed amount with currency, and
 * a day/month/year date.
 */
package com.pritalia.ui.component;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.datas.bean.CardHistory;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementView;

import java.text.SimpleDateFormat;

/**
 * View pour afficher une item d'historique de transactions
 *
 */
public class CardHistoryView extends LinearLayout implements GenericListElementView<CardHistory>{

	private TextView _label = null;
	private TextView _price = null;
	private TextView _date = null;
	
	/**
	 * Keeps the CardHistory bound most recently.
	 */
	private CardHistory bean = null;
	
	/**
	 * Constructeur
	 * @param context
	 */
	public CardHistoryView(Context context) {
		super(context);
		
		// Construction de la view (XML body déclarant son arbre de view)
		inflate(context, R.layout.cardhistory_item, this);	

		// Initialisation des composants
		_label = (TextView)findViewById(R.id.card_history_label);
		_price = (TextView)findViewById(R.id.card_history_price);
		_date = (TextView)findViewById(R.id.card_history_date);
	}

	@Override
	public void bind(CardHistory bean, int position, int selectedPosition) {
		
		this.bean = bean;
		
		_label.setText(bean.getLabel());
		// Credits get "+ " and debits "- ". For a debit whose formatted amount is 12,50, the row
		// shows "- 12,50" followed directly by the currency string, with no space.
		_price.setText((bean.isCredit()?"+ ":"- ") + bean.getMontantFormatted() + getContext().getString(R.string.currency));
		// With a null date, no date text is set by this bind.
		if (bean.getDate() != null) {
			// The pattern gives day/month/year, so 5 March shows as "05/03/yyyy" with the
			// four-digit year.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			_date.setText(sdf.format(bean.getDate()));
		}
	}
	
}
