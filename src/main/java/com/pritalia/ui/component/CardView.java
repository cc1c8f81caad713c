/*
 * Shows one gift card as a list row: masked number, activation flag, real-time balance and expiry
 * date. The delete icon hands the card currently bound to the row back to the owning
 * CarteAccueilFragment via deleteCard().
 */
package com.pritalia.ui.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.datas.bean.CardInfo;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementView;
import com.pritalia.ui.fragment.cartecadeau.CarteAccueilFragment;

/**
 * View pour afficher une carte
 */
public class CardView extends LinearLayout implements GenericListElementView<CardInfo> {
	
	private TextView _cardNumber = null;
	private TextView _cardActive = null;
	private TextView _cardValidity = null;
	private TextView _cardSolde = null;
	private ImageView _delete_v = null;
	/**
	 * Updated on every bind; the delete listener reads it at click time.
	 */
	private CardInfo bean = null;
	
	/**
	 * Receives the delete request; it is set once at construction.
	 */
	private CarteAccueilFragment parentFragment  = null;
	
	/**
	 * Constructeur
	 * @param f le fragment parent
	 * @param context
	 */
	public CardView(CarteAccueilFragment f, Context context) {
		super(context);
		
		this.parentFragment = f;
		
		// Construction de la view (XML body déclarant son arbre de view)
		inflate(context, R.layout.card_item, this);	
		
		// Initialisation des composants
		_cardNumber = (TextView)findViewById(R.id.card_number);
		_cardActive = (TextView)findViewById(R.id.card_active);
		_cardValidity = (TextView)findViewById(R.id.card_validity);
		_cardSolde = (TextView)findViewById(R.id.card_solde);
		_delete_v = (ImageView)findViewById(R.id.card_delete_iv);
		
		// The listener is attached once but reads the bean field when clicked. A recycled row
		// therefore deletes whichever card it shows now, and a click before any bind passes null.
		_delete_v.setOnClickListener(new OnClickListener(){
			@Override
		    public void onClick(View v) {
				parentFragment.deleteCard(bean);
  		    }
		});
	}

	@Override
	public void bind(CardInfo bean, int position, int selectedPosition) {
		
		this.bean = bean;
		
		_cardNumber.setText(bean.getCardNumberEscaped());
		// The activation flag is shown as the localized upper-case yes/no string.
		_cardActive.setText(bean.isActivated()?getContext().getString(R.string.yes_maj):getContext().getString(R.string.no_maj));
		// Unlike the history row, the balance and currency are separated by a space.
		_cardSolde.setText(bean.getRealTimeBalanceFormatted() + " " + getContext().getString(R.string.currency));
		_cardValidity.setText(bean.getCardExpiryDate());	
	}
	
}
