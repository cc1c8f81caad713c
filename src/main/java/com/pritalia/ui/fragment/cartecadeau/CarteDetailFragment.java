/*
 * Shows one gift card passed under "GIFTCARD": its masked number, expiry, balance and transaction
 * history, with an alert when the card is not activated. History comes from Datas in date windows
 * that walk backwards from today. startDate is the shared cursor, moved back before each request,
 * and nbCall counts the requests. The first 90-day window replaces the list and reveals a "plus"
 * button. Pressing it starts a chain in which HistoryCallBack appends each result and requests the
 * previous window. The chain stops at seven requests or once startDate is no longer after the
 * card's validity date.
 */
package com.pritalia.ui.fragment.cartecadeau;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.datas.Datas;
import com.pritalia.datas.bean.CardHistory;
import com.pritalia.datas.bean.CardInfo;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.common.genericlistadapter.ListBaseAdapter;
import com.pritalia.ui.component.CardHistoryView;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class CarteDetailFragment extends URFragment {

	private CardInfo card = null;
	private TextView _cardNumber = null;
	private TextView _cardValidity = null;
	private TextView _cardSolde = null;

	private ListView _lv = null;
	private Button _btnPlus = null;
	private ListBaseAdapter<CardHistoryView, CardHistory> _lvAdapter = null;

	/**
	 * Number of requests so far; the first load makes it 1 and the chain stops at 7.
	 */
	private int nbCall = 0;
	/**
	 * Set by the first press of the plus button, so the chain starts only once.
	 */
	private boolean loadMore = false;
	private Calendar validity = null;
	/**
	 * Starts at the current time and is moved back by each request.
	 */
	private GregorianCalendar startDate = new GregorianCalendar();
	private List<CardHistory> histories = new ArrayList<>();

	@Override
	protected void afterSetContentView() {
		// Without a card, nothing is bound or loaded.
		card = (CardInfo) getArguments().getSerializable("GIFTCARD");
		if (card != null) {
			_cardNumber = (TextView) findViewById(R.id.card_number);
			_cardValidity = (TextView) findViewById(R.id.card_validity);
			_cardSolde = (TextView) findViewById(R.id.card_solde);
			_lv = (ListView) findViewById(R.id.carte_detail_lv);
			_btnPlus = (Button) findViewById(R.id.carte_detail_plus);

			_btnPlus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setVisibility(View.GONE);
					if (card != null) {
						loadHistoryMore(card.getCardNumber());
					}
				}
			});

			_lvAdapter = new ListBaseAdapter<CardHistoryView, CardHistory>(histories) {
				@Override
				public CardHistoryView buildElementView(Context ctx) {
					return new CardHistoryView(ctx);
				}
			};
			_lv.setAdapter(_lvAdapter);

			_cardNumber.setText(card.getCardNumberEscaped());
			_cardValidity.setText(card.getCardExpiryDate());
			_cardSolde.setText(card.getRealTimeBalanceFormatted() + " " + getString(R.string.currency));

			loadHistoryFirst(card.getCardNumber());
			if (!card.isActivated()) {
				showAlertCardBlocked();
			}
		}
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_carte_detail;
	}

	private void loadHistoryFirst(final String numero) {
		validity = card.getCardValidity();
		Date dateEnd = startDate.getTime();
		// Calendar.after returns false for a null argument, so a card without a validity date
		// loads no history.
		if (startDate.after(validity)) {
			nbCall++;
			// This window covers the 90 days up to now.
			startDate.add(Calendar.DAY_OF_MONTH, -90);
			Date dateStart = startDate.getTime();
			Datas.getInstance().loadSOAPCardHistory(getActivity(), numero, dateStart, dateEnd, new DataCallback<List<CardHistory>>() {
				@Override
				public void dataLoaded(List<CardHistory> data) {
					if (data != null) {
						// The first window replaces the list instead of appending to it.
						histories = data;
						reloadHistory();
						_btnPlus.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	private void loadHistoryMore(String numero) {
		// Guards against a second press; the button also hides itself.
		if (!loadMore) {
			loadMore = true;
			nbCall++;

			if (startDate.after(validity)) {
				// Steps back one day first, so the new window ends the day before the previous one
				// started.
				startDate.add(Calendar.DAY_OF_MONTH, -1);
				Date dateEnd = startDate.getTime();
				startDate.add(Calendar.DAY_OF_MONTH, -90);
				Date dateStart = startDate.getTime();

				Datas.getInstance().loadSOAPCardHistory(getActivity(), numero, dateStart, dateEnd, new HistoryCallBack());
			}
		}
	}

	/**
	 * Appends each loaded history period and chains the request for the previous period.
	 */
	private class HistoryCallBack implements DataCallback<List<CardHistory>> {

		@Override
		public void dataLoaded(List<CardHistory> data) {
			// Drops the result and stops the chain when the data or the card number is missing.
			if (data == null || CarteDetailFragment.this.histories == null || card == null || card.getCardNumber() == null) {
				return;
			}
			histories.addAll(data);
			reloadHistory();

			// Trace of nbCall: the first load sets 1, the plus press sets 2, and this callback
			// raises it through 3 to 7. Each window is 90 days except the seventh, which is 5
			// days, and no request follows it.
			if (nbCall < 7 && loadMore && startDate.after(validity)) {
				nbCall++;
				startDate.add(Calendar.DAY_OF_MONTH, -1);
				Date dateEnd = startDate.getTime();
				if (nbCall == 7) {
					startDate.add(Calendar.DAY_OF_MONTH, -5);
				} else {
					startDate.add(Calendar.DAY_OF_MONTH, -90);
				}
				Date dateStart = startDate.getTime();
				// Passes this same callback, so each result triggers the next request.
				Datas.getInstance().loadSOAPCardHistory(getActivity(), card.getCardNumber(), dateStart, dateEnd, this);

			}

		}
	}

	private void reloadHistory() {
		if (histories != null) {
			_lvAdapter.setDatas(histories);
		}
	}

	public void showAlertCardBlocked() {
		ScreenUtils.displayAlert(getActivity(), getString(R.string.cc_blocked_title), getString(R.string.cc_blocked_info));
	}
}
