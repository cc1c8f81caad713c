/*
 * Asks the server to email the card number tied to an address the user types in. The address must
 * be non-empty and pass StringUtils.isEmailValid before anything is sent. The text reply decides
 * the alert: a confirmation, the server's own text, or a generic error.
 */
package com.pritalia.ui.fragment.fidelite.laser.authentification;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.datas.Datas;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.utils.ScreenUtils;
import com.pritalia.ui.utils.StringUtils;

// ----------------------------------------------------------------------------
//
// <p><b>Class NumeroDeCarteOublieFragment.</b></p>
//
// ----------------------------------------------------------------------------
public class NumeroDeCarteOublieFragment extends URFragment
{
    // Fields
	private static final Logger	 logger			 = Logger.getLogger(NumeroDeCarteOublieFragment.class);
	/**
	 * Bound in afterSetContentView and read when the button is clicked.
	 */
	private TextView emailField;

    // ----------------------------------------------------------------------------------------
	//
	// METHODES REDEFINIES
	//
    // ----------------------------------------------------------------------------------------
	
	@Override
	protected void afterSetContentView() 
	{
		emailField = (TextView) findViewById(R.id.numcardoublie_edit_email);

		Button loginButton = (Button)findViewById(R.id.numcardoublie_login);
		loginButton.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override
			public void onClick(View v) 
			{ 
		    	String email = emailField.getText().toString().trim();
			      
		    	logger.d("email = " + email);
				
                // The empty check runs before the format check, so a blank field gets its own
                // message instead of the invalid-address one.
                if (email.length() == 0) 
                {
                	ScreenUtils.displayAlert(getActivity(), "", getString(R.string.fid_auth_error_mail_empty));
                }
                
                else if (!StringUtils.isEmailValid(email))
                {
                	ScreenUtils.displayAlert(getActivity(), "", getString(R.string.fid_auth_error_mail_invalid));
                }
                
                else if (email.length() > 0)
				{
		        	showLoader();
		        		
					Datas.getInstance().sendEmailWithCardNum(getActivity(), email, new DataCallback<String>() 
			    	{
						@Override
						public void dataLoaded(String data) 
						{
							// The loader is removed before the reply is read, on every outcome.
							removeLoader();
						      
							if (data != null)
							{
								// The match ignores case, so a reply of "ok" or "Ok" also shows
								// the confirmation text.
								if (data.equalsIgnoreCase("OK"))
								{
									ScreenUtils.displayAlert(getActivity(), "", getString(R.string.fid_numcardoublie_email_confirm));
							    }
								
								else if (StringUtils.isNotEmpty(data))
								{
									ScreenUtils.displayAlert(getActivity(), "", data);
								}
								
								else
								{
									ScreenUtils.displayAlert(getActivity(), "", getString(R.string.data_loading_error));
								}
							}
							
							else
							{
								ScreenUtils.displayAlert(getActivity(), "", getString(R.string.data_loading_error));
							}

				    	}
					}, false);
		    	}
			}
		});
	}
	

	@Override
	public int getMainLayoutId() 
	{
		return R.layout.fid_numcardoublie;
	}
	
}
