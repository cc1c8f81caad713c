/*
 * Recovers access when the password is forgotten, by signing the user in with an email and a card
 * number. On success it saves the card number and email with no password, stores the user in
 * URConfig, and opens the form web view with the same "1" type used by a card-number sign-in.
 * Server or loading errors are shown as alerts. A link leads on to the forgotten-card-number
 * screen.
 */
package com.pritalia.ui.fragment.fidelite.laser.authentification;

import android.view.View;
import android.widget.Button;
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
import com.pritalia.ui.fragment.fidelite.laser.FidTools;
import com.pritalia.ui.fragment.fidelite.laser.FidWebViewFragment;
import com.pritalia.ui.utils.ScreenUtils;

// ----------------------------------------------------------------------------
//
// Class MotDePasseOublieFragment
//
// ----------------------------------------------------------------------------
public class MotDePasseOublieFragment extends URFragment
{
    // Fields
	private static final Logger	 logger			 = Logger.getLogger(MotDePasseOublieFragment.class);
	/**
	 * Bound in afterSetContentView and read on each click.
	 */
	private TextView emailField;
	private TextView numcardField;

    // ----------------------------------------------------------------------------------------
	//
	// METHODES REDEFINIES
	//
    // ----------------------------------------------------------------------------------------
	
	@Override
	protected void afterSetContentView() 
	{
		emailField = (TextView) findViewById(R.id.mdpoublie_edit_email);
		numcardField = (TextView) findViewById(R.id.mdpoublie_edit_numcard);
		
		Button mdpOublieButton = (Button)findViewById(R.id.mdpoublie_login);
		mdpOublieButton.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override
			public void onClick(View v) 
			{ 
		    	String email = emailField.getText().toString().trim();
				String numcard = numcardField.getText().toString().trim();
				
				logger.d("email = " + email);
				logger.d("numcard = " + numcard);
				
                // Unlike the sign-in screen, both fields are required here. Reaching the next
                // branch means both are non-empty.
                if ((email.length() == 0) || (numcard.length() == 0))
                {
                	ScreenUtils.displayAlert(getActivity(), "", getString(R.string.fid_auth_error_champsmanquants));
                }
                
                else if (email.length() > 0 && numcard.length() > 0)
				{
		        	showLoader();
		        		
					Datas.getInstance().loadUserFidByNumeroCarte(getActivity(), numcard, email, new DataCallback<UserFid>() 
			    	{
						@Override
						public void dataLoaded(UserFid data) 
						{
                            // The loader is removed before the reply is checked, so it disappears
                            // on success and on failure alike.
                            removeLoader();
                            if (data != null && data.getNom() != null) 
                            {
                                logger.d("UserFid récupéré avec succès !");
                                // No password is known on this route, so only the card number and
                                // email are kept in the saved credentials.
                                FidTools.saveUserFidInfos(getActivity(), data.getCardNumber(), data.getEmail(), null);
                                URConfig.getInstance(getActivity()).setUserFid(data);
                                // Unlike the sign-in screen, this screen is not left first, so the
                                // form opens on top of it.
                                String sUrl = WebserviceUrlBuilder.getInstance(getActivity()).getFidUrlFormulaire("1",data.getCardNumber(), data.getEmail(), getActivity());
                                ((ContainerActivity) getActivity()).changeMainFragment(new FidWebViewFragment(getTitle(getActivity()), sUrl), true, true);
                            }
                            
                            else
                            {
                            	// A message from the server is preferred; with no reply or no
                            	// message, the generic loading error is shown.
                            	if (data != null && data.getErreurMessage() != null)
                            	{
                            		ScreenUtils.displayAlert(getActivity(), "", data.getErreurMessage());
                            	}	
                            	
                            	else
                            	{
                            		ScreenUtils.displayAlert(getActivity(), "", getString(R.string.data_loading_error));
                            	}	
                            }
			            }
				    }, true);
				}
			}
		});
		
		// Lets a user who also lacks the card number go straight to that recovery screen.
		TextView numCardOublieTextView = (TextView) findViewById(R.id.mdpoublie_numcardoublie);
		numCardOublieTextView.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override
			public void onClick(View v) 
			{ 
				((ContainerActivity) getActivity()).changeMainFragment(new NumeroDeCarteOublieFragment(), true, true);
			}
		});
	}
	

	@Override
	public int getMainLayoutId() 
	{
		return R.layout.fid_mdpoublie;
	}
	
}
