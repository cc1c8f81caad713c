/*
 * Lets the user buy gift cards and keep a list of saved cards. The buy button checks the amount
 * and opens CarteWebViewFragment with the quantity and price. The add form reformats the typed
 * number into dash-separated groups; a 16-digit number not already listed is looked up through
 * Datas, shown and saved. Saved numbers live in URCache under "GIFTCARDS" and are read once per
 * fragment instance, each one looked up again to fill the list. Tapping a card opens
 * CarteDetailFragment, and deleteCard removes a card after confirmation.
 */
package com.pritalia.ui.fragment.cartecadeau;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pritalia.R;
import com.pritalia.cache.URCache;
import com.pritalia.datas.Datas;
import com.pritalia.datas.bean.CardInfo;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.common.genericlistadapter.ListBaseAdapter;
import com.pritalia.ui.component.CardView;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Fragment where you see the list of the gifts card.
 */
public class CarteAccueilFragment extends URFragment {

	private ListView _lv = null;
	private ListBaseAdapter<CardView, CardInfo> _lvAdapter = null;
	private Spinner _spinner = null;
	private EditText _editMontant = null;
	private EditText _editNumero = null;

	/**
	 * Cards whose lookup returned data, in the order their callbacks arrived; this is the list the
	 * adapter shows.
	 */
	private List<CardInfo> cartes = new ArrayList<>();
	/**
	 * Saved card numbers, also written to the cache. It is null until the first
	 * afterSetContentView of this instance, which is what limits the cache read to one time.
	 */
	private Set<String> cardsNumbers = null;

	private LinearLayout _llAddCarte = null;

	private FrameLayout _flBtnAdd = null;

	@Override
	protected String getCapptainActivityName() {
		return "Gift Card";
	}

	@Override
	protected void afterSetContentView() {
		_lv = (ListView) findViewById(R.id.carte_accueil_lv);

		_spinner = (Spinner) findViewById(R.id.carte_accueil_sp);
		// Quantity choices run from 1 to 20.
		_spinner.setAdapter(new NumericAdapter(1, 20));

		_editMontant = (EditText) findViewById(R.id.carte_accueil_montant_edt);

		Button _btnOffrir = (Button) findViewById(R.id.carte_accueil_offre_btn);
		_btnOffrir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or non-digit amount, such as "12.5", resets the field to the minimum of
				// 15 and stops.
				if (TextUtils.isEmpty(_editMontant.getText()) || !TextUtils.isDigitsOnly(_editMontant.getText())) {
					_editMontant.setText("15");
					Toast.makeText(getActivity(), R.string.cc_offrir_error_montant_mauvais_message, Toast.LENGTH_SHORT).show();
					return;
				}
				int valeur;
				try {
					// A digit string too long for an int, such as "99999999999", throws here. It
					// becomes 0 and then fails the range check below.
					valeur = Integer.parseInt(_editMontant.getText().toString());
				} catch (NumberFormatException e) {
					valeur = 0;
				}
				// Accepted amounts run from 15 to 150 inclusive.
				if (valeur < 15 || valeur > 150) {
					_editMontant.setText("15");
					Toast.makeText(getActivity(), R.string.cc_offrir_error_montant_mauvais_message, Toast.LENGTH_SHORT).show();
					return;
				}

				if (getActivity() != null) {
					URFragment f = new CarteWebViewFragment();
					Bundle b = new Bundle();
					// Both values are passed as strings; the quantity is the Integer selected from
					// NumericAdapter.
					b.putString("QUANTITY_KEY", String.valueOf(_spinner.getSelectedItem()));
					b.putString("PRICE_KEY", String.valueOf(valeur));
					f.setArguments(b);
					((ContainerActivity) getActivity()).changeMainFragment(f, true);
				}
			}
		});

		_llAddCarte = (LinearLayout) findViewById(R.id.carte_box_add);
		_flBtnAdd = (FrameLayout) findViewById(R.id.carte_btn_add_fl);
		Button _btnAdd = (Button) findViewById(R.id.carte_btn_add);
		_btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reveals the add form and hides the button that opened it.
				_llAddCarte.setVisibility(View.VISIBLE);
				_flBtnAdd.setVisibility(View.GONE);
			}
		});

		_editNumero = (EditText) findViewById(R.id.carte_accueil_numero_edt);
		_editNumero.addTextChangedListener(new CarteTextWatcher());

		Button _btnAdd2 = (Button) findViewById(R.id.carte_accueil_add_btn);
		_btnAdd2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dashes inserted by CarteTextWatcher are removed before the digit check, so
				// "1234-5678" is checked as "12345678".
				if (TextUtils.isEmpty(_editNumero.getText()) || !TextUtils.isDigitsOnly(_editNumero.getText().toString().replaceAll("-", ""))) {
					return;
				}
				String numero = _editNumero.getText().toString().replaceAll("-", "");
				// Numbers of any other length are ignored without a message.
				if (numero.length() == 16) {
					// A number already listed gives a toast instead of a second entry. A saved
					// number whose lookup failed is looked up again.
					boolean listed = false;
					for (CardInfo carte : cartes) {
						listed |= numero.equals(carte.getCardNumber());
					}
					if (!listed) {
						addCarte(numero);
					} else {
						Toast.makeText(getActivity(), R.string.cc_error_exist_messsage, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		_lvAdapter = new ListBaseAdapter<CardView, CardInfo>(cartes) {
			@Override
			public CardView buildElementView(Context ctx) {
				return new CardView(CarteAccueilFragment.this, ctx);
			}
		};
		_lv.setAdapter(_lvAdapter);

		// Runs only on the first view creation of this instance. When the view is rebuilt later,
		// cardsNumbers is already set and the loaded list is kept.
		if (cardsNumbers == null) {
			cardsNumbers = (Set<String>) URCache.getObject("GIFTCARDS");
			if (cardsNumbers == null) {
				cardsNumbers = new HashSet<>();
			}
			// loadCarte fills this fresh list. Cached numbers are passed with newCard false
			// because they are already stored.
			cartes = new ArrayList<>();
			for (String carte : cardsNumbers) {
				loadCarte(carte, false);
			}
		}
		// When numbers are saved, the add form starts hidden behind the add button; otherwise the
		// layout's own visibility is kept.
		if (cardsNumbers.size() > 0) {
			_llAddCarte.setVisibility(View.GONE);
			_flBtnAdd.setVisibility(View.VISIBLE);
		}

		_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CardInfo card = (CardInfo) _lv.getItemAtPosition(position);
				if (card != null) {
					URFragment f = new CarteDetailFragment();
					Bundle b = new Bundle();
					b.putSerializable("GIFTCARD", card);
					f.setArguments(b);
					((ContainerActivity) getActivity()).changeMainFragment(f, true);
				}
			}
		});
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_carte;
	}

	/**
	 * Closes the keyboard and collapses the add form, then looks the number up as a new card so it
	 * is saved on success.
	 */
	private void addCarte(String numero) {
		((ContainerActivity) getActivity()).hideSoftKeyboard();

		_llAddCarte.setVisibility(View.GONE);
		_flBtnAdd.setVisibility(View.VISIBLE);

		loadCarte(numero, true);
	}

	private void loadCarte(final String numero, final boolean newCard) {
		Datas.getInstance().loadSOAPCardInfo(getActivity(), numero, new DataCallback<CardInfo>() {
			@Override
			public void dataLoaded(CardInfo data) {
				// A null result adds nothing: the number is neither listed nor saved, although a
				// number read from the cache stays in the cached set.
				if (data != null) {
					cartes.add(data);
					cardsNumbers.add(numero);
					_lvAdapter.setDatas(cartes);
					if (newCard) {
						// Only new cards write the set back to the cache, since cached numbers are
						// already in it.
						URCache.putObject("GIFTCARDS", cardsNumbers);
					}
				}
			}
		});
	}

	public void deleteCard(final CardInfo bean) {
		ScreenUtils.displayConfirm(getActivity(), getString(R.string.carte_delete_dialog_title),
				getString(R.string.carte_delete_dialog_msg), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The set, the list and the cache are all updated, so the card is not
						// looked up again on the next start.
						cardsNumbers.remove(bean.getCardNumber());
						cartes.remove(bean);
						URCache.putObject("GIFTCARDS", cardsNumbers);
						_lvAdapter.setDatas(cartes);
						// The add form comes back once no saved number is left.
						if (cardsNumbers.size() == 0) {
							_llAddCarte.setVisibility(View.VISIBLE);
							_flBtnAdd.setVisibility(View.GONE);
						}
					}
				}, null);

	}

	/**
	 * This Class will add dashes in a EditText for the number of the card.
	 */
	private class CarteTextWatcher implements TextWatcher {

		/**
		 * Accepts empty text, up to four digits, whole groups each followed by a dash, or four
		 * digits, a dash and up to four more. Any other text is rebuilt.
		 */
		final Pattern CODE_PATTERN = Pattern.compile("([0-9]{0,4})|([0-9]{4}-)+|([0-9]{4}-[0-9]{0,4})+");
		/**
		 * Set while the watcher rewrites the field, because setText calls afterTextChanged again
		 * and would otherwise recurse.
		 */
		boolean formatting = false;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void afterTextChanged(Editable s) {

			final int textInputCursorPosition = _editNumero.getSelectionStart();

			if (formatting) return;
			formatting = true;
			if (s.length() > 0) {
				if (!CODE_PATTERN.matcher(s).matches()) {
					String input = s.toString();
					// Typing a fifth digit gives "12345", which fails the pattern. The digits are
					// regrouped as "1234-5" and the cursor moves to the end.
					String numbersOnly = keepNumbersOnly(input);
					String code = formatNumbersAsCode(numbersOnly);
					if (numbersOnly.length() % 4 == 0 && !code.endsWith("-")) {
						code += "-";
					}
					// Sixteen digits format as "1234-5678-9012-3456-", which is 20 characters.
					// Cutting to 19 drops the trailing dash and caps the input at 16 digits.
					if (code.length() > 19) {
						code = code.substring(0, 19);
					}
					_editNumero.setText(code);
					_editNumero.setSelection(code.length());
				}
			}
			formatting = false;
		}

		private String keepNumbersOnly(CharSequence s) {

			return s.toString().replaceAll("[^0-9]", "");
		}

		private String formatNumbersAsCode(CharSequence s) {
			// Appends a dash after every fourth digit, so the 9 digits "123456789" become
			// "1234-5678-9".
			int groupDigits = 0;
			String tmp = "";
			for (int i = 0; i < s.length(); ++i) {
				tmp += s.charAt(i);
				++groupDigits;
				if (groupDigits == 4) {
					tmp += "-";
					groupDigits = 0;
				}
			}
			return tmp;
		}
	}

	private class NumericAdapter extends BaseAdapter {
		private int minValue;
		private int maxValue;

		public NumericAdapter(int minValue, int maxValue) {
			this.minValue = minValue;
			this.maxValue = maxValue;
		}

		@Override
		public int getCount() {
			// The range is inclusive, so (1, 20) gives 20 items.
			return (maxValue - minValue) + 1;
		}

		@Override
		public Integer getItem(int position) {
			// Position 0 maps to minValue; with a range starting at 1, position 4 gives 5.
			return minValue + position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView txtView;
			// A recycled TextView is reused. New ones are centred, 20sp and on a white background.
			if (convertView != null) {
				txtView = (TextView) convertView;
			} else {
				txtView = new TextView(parent.getContext());
				txtView.setGravity(Gravity.CENTER);
				txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				txtView.setBackgroundColor(Color.WHITE);
			}

			txtView.setText(String.valueOf(getItem(position)));

			return txtView;
		}
	}
}
