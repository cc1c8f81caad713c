/*
 * Shows the loyalty home screen, choosing which menu entries are visible according to whether a
 * loyalty user is signed in, and routes each entry to the next screen. On layout,
 * afterSetContentView either checks the session through isConnecte and sets the buttons through
 * updateEtatBoutons, or, when setGotoIdentification(true) was called beforehand, opens
 * identification at once. isConnecte uses the in-memory user from URConfig when there is one.
 * Otherwise it replays credentials saved by FidTools.saveUserFidInfos through an asynchronous load
 * whose callback redraws the buttons. Logging out clears both the in-memory user and the saved
 * credentials, then reruns afterSetContentView.
 */
package com.pritalia.ui.fragment.fidelite.laser;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.datas.Datas;
import com.pritalia.datas.URConfig;
import com.pritalia.datas.UserFid;
import com.pritalia.datas.WebserviceUrlBuilder;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.fragment.fidelite.laser.authentification.IdentificationFidFragment;
import com.pritalia.ui.fragment.fidelite.laser.authentification.SouscriptionFidFragment;
import com.pritalia.ui.fragment.fidelite.laser.cartefid.MaCarteFidFragment;
import com.pritalia.ui.fragment.fidelite.laser.offres.OffresFidFragment;
import com.pritalia.ui.fragment.webview.WebViewFragment;
import com.pritalia.ui.utils.ScreenUtils;

public class FidHomeFragment extends URFragment {

	private static final Logger logger = Logger.getLogger(FidHomeFragment.class);

	/**
	 * One-shot flag set from outside through setGotoIdentification; afterSetContentView clears it
	 * as it reads it, so only the next layout pass is redirected.
	 */
	private boolean gotoIdentification = false;

	@Override
	protected void afterSetContentView() {
		if (!gotoIdentification) {
			boolean connected = isConnecte();
			
			// When a background reload has been started, connected is false here, so the buttons
			// start in the signed-out state until the load callback redraws them.
			updateEtatBoutons(connected);
		} else {
			// on est passé par le fragment de webview, qui demande à ce que l'on affiche le fragment d'identification
			gotoIdentification = false;
			// reset à false
			((ContainerActivity) getActivity()).changeMainFragment(new IdentificationFidFragment(), true, true);
		}
	}

	/**
	 * Shows one of two button sets: signed in gives card, account, offers and logout; signed out
	 * gives offers, sign-up and login. The offers entry is visible in both states.
	 */
	private void updateEtatBoutons(boolean connected) {
		if (connected) {
			toggle(R.id.fidhome_visualiser_cartefid, true, getString(R.string.fid_home_visualiser_cartefid, getString(R.string.app_name)), 0);
			toggle(R.id.fidhome_moncompte, true, null, R.string.fid_home_gerer_compte);
			toggle(R.id.fidhome_offres_permanentes, true, getString(R.string.fid_home_decouvrir_offres, getString(R.string.app_name)), 0);
			toggle(R.id.fidhome_deconnecter, true, getString(R.string.fid_home_deconnecter), 0);
			toggle(R.id.fidhome_sinscrire, false, null, 0);
			toggle(R.id.fidhome_senregistrer, false, null, 0);
		} else {
			toggle(R.id.fidhome_offres_permanentes, true, getString(R.string.fid_home_decouvrir_offres, getString(R.string.app_name)), 0);
			toggle(R.id.fidhome_sinscrire, true, getString(R.string.fid_home_sinscrire, getString(R.string.app_name)), 0);
			toggle(R.id.fidhome_senregistrer, true, null, R.string.fid_home_senregistrer);
			toggle(R.id.fidhome_visualiser_cartefid, false, null, 0);
			toggle(R.id.fidhome_moncompte, false, null, 0);
			toggle(R.id.fidhome_deconnecter, false, null, 0);

		}

	}

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_fid_home;
	}

	/**
	 * Hides the view when disabled; otherwise shows it, attaches a listener that dispatches on the
	 * clicked view's id, and sets its label. A non-null text wins over resId, and with text null
	 * and resId 0 the layout's own label is kept. Example: moncompte passes null text and
	 * fid_home_gerer_compte, so the resource string is used.
	 */
	private void toggle(int id, boolean enabled, String text, int resId) {
		TextView tv = (TextView) findViewById(id);
		if (!enabled) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v.getId() == R.id.fidhome_sinscrire) {
						// Inscription
						// 1. on passe au fragment de saisie des coordonnées, saisie du login/MDP et souscription
						logger.d("Inscription Btn Click");
						((ContainerActivity) getActivity()).changeMainFragment(new SouscriptionFidFragment(), true, true);
					} else if (v.getId() == R.id.fidhome_offres_permanentes) {
						// Offres permanentes
						// 1. on affiche de cran de liste des offres permanentes
						logger.d("Offres permanentes Btn Click");
						// The fid_laser_light boolean resource chooses between showing the offers
						// as a PDF inside WebViewFragment through an online document viewer, and
						// the native OffresFidFragment list.
						boolean isFidLaserLight = getResources().getBoolean(R.bool.fid_laser_light);
						if (isFidLaserLight) {
							String url = "http://docs.google.com/gview?embedded=true&url=" + getString(R.string.fid_laser_light_pdf_url);
							((ContainerActivity) getActivity()).changeMainFragment(new WebViewFragment(getTitle(getActivity()), url), true, true);
						} else {
							((ContainerActivity) getActivity()).changeMainFragment(new OffresFidFragment(), true, true);
						}
					} else if (v.getId() == R.id.fidhome_senregistrer) {
						// Login
						// 1. on passe à l'identification
						logger.d("Enregistrer Btn Click");
						((ContainerActivity) getActivity()).changeMainFragment(new IdentificationFidFragment(), true, true);
					} else if (v.getId() == R.id.fidhome_visualiser_cartefid) {
						// Visualisation de la carte Fid
						// 1. on affiche la carte
						logger.d("Carte Fid View Btn Click");
						((ContainerActivity) getActivity()).changeMainFragment(new MaCarteFidFragment(), true, true);
					} else if (v.getId() == R.id.fidhome_moncompte) {
						// Gérér mon compte
						// 1. on va sur le cran "Mon Compte" au sein d'un webview
						String url = WebserviceUrlBuilder.getInstance(getActivity()).getFidUrlFormulaire("4", getActivity());
						logger.d("Webview mon compte : " + url);
						((ContainerActivity) getActivity()).changeMainFragment(new FidWebViewFragment(getTitle(getActivity()), url), true, true);
					} else if (v.getId() == R.id.fidhome_deconnecter) {
						// Déconnecter
						URConfig config = URConfig.getInstance(getActivity());
						// Logging out clears the in-memory user, then writes nulls for the saved
						// card, email and password so that isConnecte finds nothing to replay.
						if (config.getUserFid() != null) {
							config.setUserFid(null);
						}
						FidTools.saveUserFidInfos(getActivity(), null, null, null);
						logger.d("Deconnexion");
						// Rerunning the layout step makes isConnecte return false with no stored
						// email, so the signed-out buttons are shown in place without leaving the
						// screen.
						afterSetContentView();
					}
				}
			});
			if (text != null) {
				tv.setText(text);
			} else if (resId != 0) {
				tv.setText(getString(resId));
			}
		}
	}

	/**
	 * Returns true only when URConfig already holds a user. Otherwise it returns false in every
	 * branch: with saved email and password it reloads by password, with saved email and card
	 * number it reloads by card, and with neither it starts nothing. A started load shows the
	 * loader and leaves the callback to redraw the buttons.
	 */
	private boolean isConnecte() {
		// Vérifier qu'on est connecté !
		boolean result = true;
		if (URConfig.getInstance(getActivity()).getUserFid() == null) {
			SharedPreferences sharedPreferences = getActivity().getSharedPreferences("com.pritalia.fidelite.laser.SHARED_PREF", Context.MODE_PRIVATE);
			final String email = sharedPreferences.getString("com.pritalia.fidelite.laser.SHARED_PREF_EMAIL", null);
			final String numCard = sharedPreferences.getString("com.pritalia.fidelite.laser.SHARED_PREF_CARD_NUMBER", null);
			final String password = sharedPreferences.getString("com.pritalia.fidelite.laser.SHARED_PREF_PASSWORD", null);

			DataCallback<UserFid> dataCallback = new DataCallback<UserFid>() {

				@Override
				public void dataLoaded(UserFid data) {
					// The load is asynchronous; if the fragment has been detached in the meantime
					// there is no activity to update, so the result is dropped.
					if (getActivity() == null) {
						return;
					}
					removeLoader();
					// A user counts as loaded only when a name came back. The saved password is
					// copied onto it before it is cached in URConfig, so later isConnecte calls
					// return true without reloading.
					if (data != null && data.getNom() != null) {
						logger.d("UserFid récupéré avec succès !");
						data.setPassword(password);
						URConfig.getInstance(getActivity()).setUserFid(data);
						updateEtatBoutons(true);
					} else {
						// On failure, an error message from the response is shown when present; in
						// every failure case the saved credentials are then erased so they are not
						// replayed on the next visit.
						if (data != null && data.getErreurMessage() != null) {
							ScreenUtils.displayAlert(getActivity(), "", data.getErreurMessage());
						}
						// si des données sauvegardées sont présentes, on les efface !
						FidTools.saveUserFidInfos(getActivity(), null, null, null);
						updateEtatBoutons(false);
					}
				}
			};

			// Password login takes precedence over card-number login when email, password and card
			// number are all saved.
			if (email != null && password != null) {
				showLoader();
				Datas.getInstance().loadUserFid(getActivity(), email, password, dataCallback, true);
				result = false;
			} else if (email != null && numCard != null) {
				showLoader();
				Datas.getInstance().loadUserFidByNumeroCarte(getActivity(), numCard, email, dataCallback, true);
				result = false;
			} else {
				result = false;
			}
		}
		return result;
	}

	public void setGotoIdentification(boolean value) {
		gotoIdentification = value;
	}
}
