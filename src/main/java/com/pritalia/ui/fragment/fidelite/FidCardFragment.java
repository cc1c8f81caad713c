/*
 * Displays the stored loyalty card as a two-sided view that flips on tap, and offers a menu action
 * that erases the stored card. afterSetContentView reads the card number and holder name from the
 * fidelite shared preferences. It sends the user back to FidMainFragment when no number is stored;
 * otherwise it fills the front with the holder's title and name and the back with an EAN-13 code
 * string. Taps on the card faces go to flipCard, and the disconnect item goes through logout's
 * confirmation dialog before the preferences are cleared and FidMainFragment is shown.
 */
package com.pritalia.ui.fragment.fidelite;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.component.FlipAnimation;
import com.pritalia.ui.fragment.actus.ActusFidFragment;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.utils.EAN13CodeBuilder;
import com.pritalia.ui.utils.ScreenUtils;
import com.pritalia.ui.utils.StringUtils;

public class FidCardFragment extends URFragment {
	@SuppressWarnings("unused")
	private static final Logger logger = Logger.getLogger(FidCardFragment.class);

	private Button cardRecto;
	private TextView cardVersoNumber;
	private String numeroCarte;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call is needed so that onCreateOptionsMenu runs and the disconnect item appears.
		setHasOptionsMenu(true);
	}

	@Override
	protected void afterSetContentView() {
		Button btnChangeCard = (Button) findViewById(R.id.btnChangeCard);
		btnChangeCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((ContainerActivity) getActivity()).changeMainFragment(new ActusFidFragment(), false, false);
			}
		});
		// On écoute les clics
		final View.OnClickListener simpleClicListenerRecto = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				flipCard();
			}
		};

		SharedPreferences settings = getActivity().getSharedPreferences("com.pritalia.fidelite.SHARED_PREF", 0);
		// The VIP background is used only when the resource flag and the stored VIP preference are
		// both true.
		if (getResources().getBoolean(R.bool.fid_xebia_vip) && settings.getBoolean("com.pritalia.fidelite.SHARED_PREF_VIP", false)) {
			int identifierFidVIP = getResources().getIdentifier("fid_carte_recto_vip", "drawable", getActivity().getPackageName());
			if (identifierFidVIP != -1) {
				// setBackground exists from API 16; older releases use setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					findViewById(R.id.cardRecto).setBackground(getResources().getDrawable(identifierFidVIP));
				}
				else {
					findViewById(R.id.cardRecto).setBackgroundDrawable(getResources().getDrawable(identifierFidVIP));
				}
			}
		}

		numeroCarte = settings.getString("com.pritalia.fidelite.SHARED_PREF_CARD_NUMBER", "");

		String lastName = settings.getString("com.pritalia.fidelite.SHARED_PREF_LAST_NAME", "");
		String firstName = settings.getString("com.pritalia.fidelite.SHARED_PREF_FIRST_NAME", "");
		String gender = settings.getString("com.pritalia.fidelite.SHARED_PREF_GENDER", "");

		if (StringUtils.isEmpty(numeroCarte)) {
			// Pas de carte enregistrée : retour à l'écran d'accueil de la fidélité
			((ContainerActivity) getActivity()).changeMainFragment(new FidMainFragment(), false, false);
			// Returning here leaves cardRecto and cardVersoNumber unset, so nothing below runs
			// without a card number.
			return;
		}

		// APPEL AU CAPTAIN
		Bundle extras = getCapptainActivityExtra();
		// The card number is attached as the "serial" extra of the tracked activity.
		extras.putString("serial", numeroCarte);
		getCapptainAgent().startActivity(getActivity(), getCapptainActivityName(), extras);

		// Gender "F" gives the miss label, any other non-empty value gives the mister label, and
		// an empty gender gives an empty title. In that last case the text starts with a space
		// before the last name.
		String textclear = StringUtils.isEmpty(gender) ? "" : "F".equals(gender) ? getString(R.string.fid_confirm_miss) : getString(R.string.fid_confirm_mister);
		textclear += " " + lastName;
		textclear += " " + firstName;

		// Stocker la référence du View
		cardRecto = (Button) findViewById(R.id.cardRecto);
		cardRecto.setOnClickListener(simpleClicListenerRecto);

		// (re)insertion des donnees
		cardRecto.setText(textclear);

		// numeroCarte
		EAN13CodeBuilder ean13CodeBuilder = new EAN13CodeBuilder(numeroCarte.substring(0, 12));

		cardVersoNumber = (TextView) findViewById(R.id.cardVersoNumber);
		cardVersoNumber.setOnClickListener(simpleClicListenerRecto);

		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/EanP72Tt Normal.Ttf");
		cardVersoNumber.setTypeface(font);
		// The string is built from the first 12 characters of the card number, the data digits of
		// an EAN-13, and is shown in the font loaded above. A stored number shorter than 12
		// characters makes the substring call throw before this point.
		cardVersoNumber.setText(ean13CodeBuilder.getCode());

		// The back container, the number and the front button share one listener, so a tap
		// anywhere on the card flips it.
		findViewById(R.id.flipCardVerso).setOnClickListener(simpleClicListenerRecto);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		// Clearing first drops any items already in the menu, so only the card menu shows.
		menu.clear();
		inflater.inflate(R.menu.menu_actionbar_cardfid, menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean retour = false;

		int itemId = item.getItemId();
		if (itemId == R.id.actionbar_disconnect) {
			logout();
			retour = true;
		}

		// Returning false for other items lets Android pass them on to other handlers.
		return retour;
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_fid_card;
	}

	/**
	 * Cette méthode retourne la carte de fidélité sur l'autre face
	 */
	private void flipCard() {
		// Identifier les parties de la carte
		View rootLayout = findViewById(R.id.flipCardContainer);
		View cardFace = findViewById(R.id.flipCardRecto);
		View cardBack = findViewById(R.id.flipCardVerso);

		// Face records the side being turned to: a hidden (GONE) front means the back is showing,
		// so "front" is logged.
		Utils.logEvent(getActivity(), "Loyalty / flip card", "Serial", numeroCarte, "Face", (cardFace.getVisibility() == View.GONE) ? "front" : "back");

		// Animer seulement quand la carte a été mesurée afin d'en connaître la taille
		if (cardFace.getMeasuredHeight() > 0) {
			// Code servant à garder la face arrière d'une taille minimale afin d'avoir la même taille que la face avant.
			cardBack.setMinimumHeight(cardFace.getMeasuredHeight());

			// Créer une animation pour faire tourner la carte
			// Si la face avant est cachée, on joue l'animation en sens inverse
			final FlipAnimation flipAnimation = new FlipAnimation(getActivity(), cardFace, cardBack);
			if (cardFace.getVisibility() == View.GONE) {
				flipAnimation.reverse();
			}
			rootLayout.startAnimation(flipAnimation);

		}
	}

	/**
	 * Cette méthode sert à se déconnecter du service
	 */
	private void logout() {
		// Nothing is cleared unless the positive button is pressed; the negative listener does
		// nothing.
		ScreenUtils.displayConfirm(getActivity(), getString(R.string.app_name), getString(R.string.fid_card_deconnecter),
				// Bouton positif
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// The event is logged before the removal, while numeroCarte still holds
						// the number being dropped.
						Utils.logEvent(getActivity(), "Loyalty / click / change card", "Serial", numeroCarte);
						SharedPreferences settings = getActivity().getSharedPreferences("com.pritalia.fidelite.SHARED_PREF", 0);
						SharedPreferences.Editor editor = settings.edit();
						// Only the card number and the names are removed; the gender and the VIP
						// flag stay stored.
						editor.remove("com.pritalia.fidelite.SHARED_PREF_CARD_NUMBER");
						editor.remove("com.pritalia.fidelite.SHARED_PREF_LAST_NAME");
						editor.remove("com.pritalia.fidelite.SHARED_PREF_FIRST_NAME");
						// On vérifie si cela a bien fonctionné
						if (!editor.commit()) {
							// commit writes synchronously and returns false on failure; the
							// fragment is changed either way.
							logger.e("impossible de supprimmer les données de fid");
						}
						// On change le fragment principal
						((ContainerActivity) getActivity()).changeMainFragment(new FidMainFragment(), false, true);
					}
				},
				// Bouton négatif
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

					}
				});
	}
}
