/*
 * Drives the loyalty entry screen: a member already stored in the private preferences file is sent
 * straight to the card screen; otherwise the screen lets them check a card number or ask for
 * membership, and fills the company list from the service. A checked card's holder details are
 * written to the same preferences, which is what makes the shortcut work on later visits. Every
 * asynchronous callback first checks that the fragment still has an activity, since answers can
 * arrive after the user has left.
 */
package com.pritalia.ui.fragment.fidelite;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pritalia.Const;
import com.pritalia.R;
import com.pritalia.datas.Datas;
import com.pritalia.datas.bean.FidCardInfoResponse;
import com.pritalia.datas.bean.FidCompanyListResponse;
import com.pritalia.datas.bean.FidSubscriptionResponse;
import com.pritalia.datas.callback.DataAndErrorCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.utils.StringUtils;

import org.json.JSONObject;

/**
 * Entrée de la fidélité (xebia) : le membre saisit le numéro de sa carte, que le service de
 * fidélité vérifie ; le porteur est alors retenu et sa carte affichée. Sans carte, il peut
 * demander son inscription.
 */
public class FidMainFragment extends URFragment {

	/**
	 * Preferences file holding the signed-in card holder; its card number decides whether the
	 * entry form is shown at all.
	 */
	public static final String PREFS = "com.pritalia.fidelite.SHARED_PREF";

	@Override
	protected void afterSetContentView() {
		// A member already signed in goes straight to the card.
		if (StringUtils.isNotEmpty(getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(Const.FID_SHARED_PREF_CARD_NUMBER, ""))) {
			((ContainerActivity) getActivity()).changeMainFragment(new FidCardFragment(), false);
			// Returning here skips wiring the form and loading companies, which the card screen
			// does not need.
			return;
		}
		findViewById(R.id.fid_main_validate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All whitespace is removed, so a number typed as "1234 5678" is checked as
				// "12345678".
				checkCard(((EditText) findViewById(R.id.fid_main_card_number)).getText().toString().replaceAll("\\s", ""));
			}
		});
		findViewById(R.id.fid_main_subscribe).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				subscribe();
			}
		});
		Datas.getInstance().getFidCompanyList(getActivity(), new DataAndErrorCallback<FidCompanyListResponse>() {
			@Override
			public void dataLoaded(FidCompanyListResponse data) {
				// Skipped when the fragment has left its activity or no data came back.
				if (getActivity() != null && data != null) {
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.fid_spinner_company, data.getCompanies());
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					((Spinner) findViewById(R.id.fid_main_company)).setAdapter(adapter);
				}
			}

			// Failure is ignored: the spinner keeps no items, and subscribe then sends an empty
			// company.
			@Override
			public void dataLoadingFailed(boolean isInternetConnected, String errorMessage) {
			}
		});
	}

	/** A card the service knows signs its holder in; the card screen follows. */
	private void checkCard(String cardNumber) {
		if (StringUtils.isEmpty(cardNumber)) {
			showStatus(getString(R.string.fid_auth_error_champsmanquants));
			return;
		}
		showLoader();
		Datas.getInstance().submitFidCardInfo(getActivity(), cardNumber, new DataAndErrorCallback<FidCardInfoResponse>() {
			@Override
			public void dataLoaded(FidCardInfoResponse data) {
				if (getActivity() == null) {
					return;
				}
				removeLoader();
				// A response without a card number means the card is unknown: the service's own
				// error text is shown when present, else a generic message.
				if (data == null || StringUtils.isEmpty(data.getCardNumber())) {
					showStatus(data != null && StringUtils.isNotEmpty(data.getError()) ? data.getError() : getString(R.string.fid_main_unknown_card));
					return;
				}
				// commit writes synchronously, so the holder is saved before switching screens;
				// the stored number is what afterSetContentView checks next time.
				getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
						.putString(Const.FID_SHARED_PREF_CARD_NUMBER, data.getCardNumber())
						.putString(Const.FID_SHARED_PREF_FIRST_NAME, data.getFirstName())
						.putString(Const.FID_SHARED_PREF_LAST_NAME, data.getLastName())
						.putString(Const.FID_SHARED_PREF_GENDER, data.getGender())
						.putBoolean(Const.FID_SHARED_PREF_VIP, data.isVip())
						.commit();
				((ContainerActivity) getActivity()).changeMainFragment(new FidCardFragment(), false);
			}

			@Override
			public void dataLoadingFailed(boolean isInternetConnected, String errorMessage) {
				if (getActivity() != null) {
					removeLoader();
					// A network failure shows the same message as an unknown card.
					showStatus(getString(R.string.fid_main_unknown_card));
				}
			}
		});
	}

	/** Sends the membership request; the service's answer is shown. */
	private void subscribe() {
		String firstName = ((EditText) findViewById(R.id.fid_main_first_name)).getText().toString().trim();
		String lastName = ((EditText) findViewById(R.id.fid_main_last_name)).getText().toString().trim();
		String email = ((EditText) findViewById(R.id.fid_main_email)).getText().toString().trim();
		// Fields are trimmed first, so a name made only of spaces counts as missing.
		if (StringUtils.isEmpty(firstName) || StringUtils.isEmpty(lastName) || StringUtils.isEmpty(email)) {
			showStatus(getString(R.string.fid_auth_error_champsmanquants));
			return;
		}
		if (!StringUtils.isEmailValid(email)) {
			showStatus(getString(R.string.fid_auth_error_mail_invalid));
			return;
		}
		JSONObject body = new JSONObject();
		try {
			body.put("centerId", getString(R.string.fid_xebia_centre_id));
			body.put("firstName", firstName);
			body.put("lastName", lastName);
			body.put("email", email);
			Object company = ((Spinner) findViewById(R.id.fid_main_company)).getSelectedItem();
			// No selected item, as when the company list never loaded, sends an empty string.
			body.put("company", company == null ? "" : company.toString());
		} catch (Exception e) {
			return;
		}
		showLoader();
		Datas.getInstance().submitFidSubscription(getActivity(), body.toString(), new DataAndErrorCallback<FidSubscriptionResponse>() {
			@Override
			public void dataLoaded(FidSubscriptionResponse data) {
				if (getActivity() != null) {
					removeLoader();
					// Success needs an answer whose error is empty; a null answer or any error
					// text shows the failure message.
					showStatus(data != null && StringUtils.isEmpty(data.getError()) ? getString(R.string.fid_main_subscribed) : getString(R.string.fid_main_subscription_failed));
				}
			}

			@Override
			public void dataLoadingFailed(boolean isInternetConnected, String errorMessage) {
				if (getActivity() != null) {
					removeLoader();
					showStatus(getString(R.string.fid_main_subscription_failed));
				}
			}
		});
	}

	/**
	 * One status line serves for validation errors, service errors and success messages alike.
	 */
	private void showStatus(String message) {
		((TextView) findViewById(R.id.fid_main_status)).setText(message);
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_fid_main;
	}
}
