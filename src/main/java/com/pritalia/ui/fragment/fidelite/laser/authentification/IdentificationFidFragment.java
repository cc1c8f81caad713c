/*
 * Signs a loyalty-card user in with either an email and password or an email and card number, then
 * stores the returned user and leaves the screen. The validate handler checks which fields are
 * filled, shows the loader and calls Datas, and one of two callbacks handles the reply. A password
 * sign-in that gets no user is retried once with a second password encoding through
 * dataCallbackSecondChance. A success is saved both through FidTools.saveUserFidInfos and in
 * URConfig. Two text links open the forgotten-password and forgotten-card-number screens.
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
// Class IdentificationFidFragment
//
// ----------------------------------------------------------------------------
public class IdentificationFidFragment extends URFragment
{
    // Fields
	private static final Logger	 logger			 = Logger.getLogger(IdentificationFidFragment.class);
    /**
     * View references looked up once in afterSetContentView; the click handlers read them later,
     * so they must be bound before any click.
     */
    private Button validateButton;
    private TextView passwordOublieField;
    private TextView numcardOublieField;
    private TextView emailField;
    private TextView passwordField;
    private TextView numcardField;

    // ----------------------------------------------------------------------------------------
	//
	// METHODES REDEFINIES
	//
    // ----------------------------------------------------------------------------------------
	
	@Override
	protected void afterSetContentView() 
	{
		emailField = (TextView) findViewById(R.id.identification_edit_email);
		passwordField = (TextView) findViewById(R.id.identification_edit_password);
		numcardField = (TextView) findViewById(R.id.identification_edit_numcard);
		passwordOublieField = (TextView) findViewById(R.id.identification_mdpoublie);
		numcardOublieField = (TextView) findViewById(R.id.identification_numcardoublie);
		validateButton = (Button)findViewById(R.id.identification_login);
		
		validateButton.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override
			public void onClick(View v) 
			{ 
		    	// Trimming makes a field holding only spaces count as empty in the checks below.
		    	final String email = emailField.getText().toString().trim();
		    	final String password = passwordField.getText().toString().trim();
				final String numcard = numcardField.getText().toString().trim();
				
				logger.d("email = " + email);
				logger.d("numcard = " + numcard);
				
                if ((email.length() != 0 && password.length() != 0) || (email.length() != 0 && numcard.length() != 0))
                {
                
					// Used only for the retry after a failed password sign-in, so here the
					// password is always non-empty.
					final DataCallback<UserFid> dataCallbackSecondChance = new DataCallback<UserFid>() 
					{
						@Override
						public void dataLoaded(UserFid data) 
						{
							// The loader shown before the first request is still visible during
							// the retry, so it is removed here on every outcome.
							removeLoader();
		
		                    if (data != null && data.getNom() != null) 
		                    {
		                    	logger.d("UserFid récupéré avec succès !");
		                    	
		                    	// The stored password is the same encoded form that the retry just
		                    	// sent and got accepted.
		                    	data.setPassword(FidTools.encodeALaPritalia(password));
		                    	
		                        FidTools.saveUserFidInfos(getActivity(), data.getCardNumber(), data.getEmail(), FidTools.encodeALaPritalia(password));
		                    		
		                        // Sauvegarde du nouvel userFid dans URConfig
		                        URConfig.getInstance(getActivity()).setUserFid(data);
		                    
		                        // On revient à l'écran précédent
		                        getActivity().onBackPressed();
		                    }
					               		            			                    
		                else
		                {
		                    // A message from the server wins; with no reply or no message, the
		                    // generic loading error is shown.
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
			    };
				
					
					
					// Shared by both sign-in routes; an empty password tells it the card-number
					// route was used.
					DataCallback<UserFid> dataCallback = new DataCallback<UserFid>() 
					{
						@Override
						public void dataLoaded(UserFid data) 
						{
							if (data != null && data.getNom() != null) 
		                    {
		                        removeLoader();
		                        logger.d("UserFid récupéré avec succès !");
		                        
		                        // A card-number sign-in has no password to keep.
		                        String hash = (password == null || password.length() == 0) ? null : FidTools.md5(password);
		                        // The MD5 stored here is the value the first request sent, keeping
		                        // the saved credentials in step with what the server accepted.
		                        data.setPassword(hash);
		                        
		                        FidTools.saveUserFidInfos(getActivity(), data.getCardNumber(), data.getEmail(), hash);
		                        		                        
		                        // Sauvegarde du nouvel userFid dans URConfig
		                        URConfig.getInstance(getActivity()).setUserFid(data);
		                        
		                        // On revient à l'écran précédent
		                        getActivity().onBackPressed();
		                        
		                        // Connexion par numéro de carte : ouverture du formulaire
		                        if (password == null || password.length() == 0)
		                        {
		                        	// After a card-number sign-in, the form web view is opened
		                        	// with the user's card number and email once this screen has
		                        	// been left.
		                        	final String sUrl = WebserviceUrlBuilder.getInstance(getActivity()).getFidUrlFormulaire("1", data.getCardNumber(), data.getEmail(), getActivity());
				    				((ContainerActivity) getActivity()).changeMainFragment(new FidWebViewFragment(getTitle(getActivity()), sUrl), true, true);
		                        }
		                        
		                    }
		                    
		                    else
		                    {
		                    	
		            			// A failed password sign-in is retried with encodeALaPritalia
		            			// instead of MD5; the loader stays up, and the retry callback
		            			// removes it.
		            			if (password != null && password.length() > 0)
		            			{
		            				Datas.getInstance().loadUserFid(getActivity(), email, FidTools.encodeALaPritalia(password), dataCallbackSecondChance, true);
		            			}
		                    		
		            			else
		            			{
		                        	// A failed card-number sign-in gets no retry, so the loader is
		                        	// removed and an error shown at once.
		                        	removeLoader();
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
		                    
							
		                    
					    }
						
					    
					};
					
					
				
		        	// When the password and the card number are both filled, this branch wins and
		        	// the card number is ignored.
		        	if (email.length() > 0 && password.length() > 0)
		        	{
		        		showLoader();
		        		
		        		//Logon avec email/passe
		        		Datas.getInstance().loadUserFid(getActivity(), email, FidTools.md5(password), dataCallback, true);	    
		        	}
		        	
		        	//Logon avec email/numcard
		        	else if (email.length() > 0 && numcard.length() > 0)
		        	{
		        		showLoader();
		        		
		        		// The password is empty here, which dataCallback uses to save no password
		        		// and open the form.
		        		Datas.getInstance().loadUserFidByNumeroCarte(getActivity(), numcard, email, dataCallback, true);	        	      
		        	}
				}
                
                else
                {
                	ScreenUtils.displayAlert(getActivity(), "", getString(R.string.fid_auth_error_champsmanquants));
                }
			}
		});
		
		
		// Both links push a new screen on top of this one through ContainerActivity.
		passwordOublieField.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override
			public void onClick(View v) 
			{ 
				logger.d("Clic MDP Oublie");
				
				((ContainerActivity) getActivity()).changeMainFragment(new MotDePasseOublieFragment(), true, true);
			}
		});
		
		
		numcardOublieField.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override
			public void onClick(View v) 
			{ 
				logger.d("Clic NumCard Oublie");

				((ContainerActivity) getActivity()).changeMainFragment(new NumeroDeCarteOublieFragment(), true, true);
			}
		});
	}
	

	/**
	 * Layout shown by this fragment; every id looked up in afterSetContentView must exist in it.
	 */
	@Override
	public int getMainLayoutId() 
	{
		return R.layout.fid_identification;
	}
	
}
