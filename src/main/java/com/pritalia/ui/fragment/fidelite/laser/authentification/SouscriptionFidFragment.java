/*
 * Shows the loyalty sign-up intro screen. Its two header texts are filled in with the application
 * name. Its button opens the enrolment form, of type "3", in a web view pushed through
 * ContainerActivity.
 */
package com.pritalia.ui.fragment.fidelite.laser.authentification;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.datas.WebserviceUrlBuilder;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.fragment.fidelite.laser.FidWebViewFragment;

// ----------------------------------------------------------------------------
//
// Class SouscriptionFidFragment
//
// ----------------------------------------------------------------------------
public class SouscriptionFidFragment extends URFragment
{
    // Fields
	private static final Logger	 logger			 = Logger.getLogger(SouscriptionFidFragment.class);
	/**
	 * Bound in afterSetContentView, and given their text there only once.
	 */
	private TextView fid_souscription_entete_1;
	private TextView fid_souscription_entete_3;
	private Button sinscrire;
	
    // ----------------------------------------------------------------------------------------
	//
	// METHODES REDEFINIES
	//
    // ----------------------------------------------------------------------------------------
	
	@Override
	protected void afterSetContentView() 
	{
		sinscrire = (Button) findViewById(R.id.souscription_login);
		sinscrire.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override
			public void onClick(View v) 
			{ 
				souscription();
			}
		});
		
		fid_souscription_entete_1=(TextView) findViewById(R.id.souscription_fid_souscription_entete_1);
		// The string resource holds a format placeholder that getString fills with the app name;
		// the third header below works the same way.
		fid_souscription_entete_1.setText(getString(R.string.fid_souscription_entete_1, getString(R.string.app_name)));
		
		fid_souscription_entete_3=(TextView) findViewById(R.id.souscription_fid_souscription_entete_3);
		fid_souscription_entete_3.setText(getString(R.string.fid_souscription_entete_3, getString(R.string.app_name)));
	}
	
	@Override
	public int getMainLayoutId() 
	{
		// Layout shown by this fragment; it must contain the button and the two header ids used
		// above.
		return R.layout.fid_souscription;
	}

    // ----------------------------------------------------------------------------------------
	//
	// METHODES DE LA CLASSE
	//
    // ----------------------------------------------------------------------------------------

	public void souscription()
	{
		// This overload gets only the form type and the activity, with no card number or email,
		// unlike the sign-in screens, which pass the signed-in user's.
		final String sUrl = WebserviceUrlBuilder.getInstance(getActivity()).getFidUrlFormulaire("3", getActivity());
		logger.d("Webview inscription : " + sUrl);
		((ContainerActivity) getActivity()).changeMainFragment(new FidWebViewFragment(getTitle(getActivity()), sUrl), true, true);
	}

}
