/*
 * A dialog fragment that lets the user edit a share text and post it to their feed. onCreateDialog
 * reads the text, subject, image and link from the fragment arguments, prefills an EditText with
 * the text, and builds an AlertDialog with OK and cancel buttons. OK opens the active session,
 * asking for login if needed. An opened session without publish_actions gets a publish-permission
 * request; a session that has it posts to me/feed asynchronously and reports the outcome in
 * toasts. The built dialog is kept in a field so that cancel can dismiss it.
 */
package com.pritalia.ui.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FBShareDialog extends DialogFragment
{
    final private static Logger logger = Logger.getLogger(FBShareDialog.class);
    
    private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
    /**
     * The permissions required before posting, checked against the session's granted list with
     * isSubsetOf.
     */
    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    private boolean pendingPublishReauthorization = false;
    
    /**
     * Assigned at the end of onCreateDialog; the negative button dismisses through this field.
     */
    private Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
    	super.onCreateDialog(savedInstanceState);
                
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        ViewGroup layout = (ViewGroup) View.inflate(getActivity(), R.layout.fb_share_dialog, null);
        
        final Activity activity = getActivity();
        
        Dialog dial = new Dialog(activity);
        dial.setTitle(getString(R.string.share_dialog_title));
        ListView lv = new ListView(getActivity());
        lv.setBackgroundColor(Color.WHITE);
        dial.setContentView(lv);
        
        final ArrayList appsList = (ArrayList)getArguments().getSerializable("SHARE_APPS_LIST");
        final String shareText = getArguments().getString("SHARE_TEXT_COMMUN");
        final String shareSubject = getArguments().getString("SHARE_SUBJECT");
        final String shareImage = getArguments().getString("SHARE_IMG");
        final String shareLink = getArguments().getString("SHARE_LINK");
        getArguments().getStringArray("SHARE_ANALYTICS_PARAMS");
        
        builder.setView(layout);
        
        final EditText shareTextView = (EditText) layout.findViewById(R.id.fb_share_tv);
        shareTextView.setText(shareText);
        
        builder.setPositiveButton(getString(R.string.share_fb_popin_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	
            	// The status callback can run on each session state change. Only an opened session
            	// goes on; every other state is ignored.
            	Session.openActiveSession(activity, true, new Session.StatusCallback()
            	{
					@Override
					public void call(Session session, SessionState state, Exception exception)
					{
			            if (session.isOpened())
			            {
			                List<String> permissions = session.getPermissions();
			                // Without the publish permission, this pass only requests it and posts
			                // nothing. Posting happens only on a later call that finds the
			                // permission granted.
			                if (!isSubsetOf(PERMISSIONS, permissions))
			                {
			                	pendingPublishReauthorization = true;
			                	Session.NewPermissionsRequest newPermissionsRequest = new Session
			            				.NewPermissionsRequest(activity, PERMISSIONS);
			                	session.requestNewPublishPermissions(newPermissionsRequest);
			                }
			                else
			                {
			                	Bundle postParams = new Bundle();
			                    
			                    postParams.putString("name", shareSubject);
			                    
			                    // Link and picture are optional. Each is added to the post only
			                    // when Utils.isStringEmpty reports that it is not empty.
			                    if (!Utils.isStringEmpty(shareLink))
			                    {
			                    	postParams.putString("link", shareLink);
			                    }
			                    
			                    if (!Utils.isStringEmpty(shareImage))
			                    {
			                    	postParams.putString("picture", shareImage);
			                    }
			                    
			                    // Read from the EditText when the post is made, so any edits by
			                    // the user are what gets posted.
			                    postParams.putString("message", shareTextView.getText().toString());
			                    
			                    // A null response or a response carrying an error shows the error
			                    // toast; anything else shows the finished toast. A failure to read
			                    // the id from the graph object is only logged.
			                    Request.Callback callback= new Request.Callback() {
			                        public void onCompleted(Response response) {
			                            if (response != null)
			                            {
			                                if (response.getGraphObject() != null)
			                                {
			                                    JSONObject graphResponse = response
			                                            .getGraphObject()
			                                            .getInnerJSONObject();
			                                    try {
			                                        graphResponse.getString("id");
			                                    } catch (JSONException e) {
			                                        Log.i("TAG",
			                                                "JSON error "+ e.getMessage());
			                                    }
			                                    
			                                }
			                                FacebookRequestError error = response.getError();
			                                if (error != null) {
			                                    Toast.makeText(activity,
			                                         activity.getString(R.string.share_error),
			                                         Toast.LENGTH_SHORT).show();
			                                    }
			                                else
			                                {
			                                    Toast.makeText(activity, 
			                                         activity.getString(R.string.share_fb_termine),
			                                         Toast.LENGTH_LONG).show();
			                                }
			                            }
			                            else
			                            {
			                               	Toast.makeText(activity, 
				                           		activity.getString(R.string.share_error),
				                           		Toast.LENGTH_SHORT).show();
			                            }
			                        }
			                    };
			                    // POST to the user's feed through the Graph API, run by
			                    // RequestAsyncTask. The in-progress toast is shown right after the
			                    // task starts.
			                    Request request = new Request(session, "me/feed", postParams, 
			                            HttpMethod.POST, callback);
			
			                    RequestAsyncTask task = new RequestAsyncTask(request);
			                    task.execute();
			                    
				        	    Toast.makeText(activity, 
				        	    		activity.getString(R.string.share_fb_encours),
				        	    		Toast.LENGTH_SHORT).show();
			                }
			            }
					}
            	});
            }
        });
        
        builder.setNegativeButton(getString(R.string.share_fb_popin_annuler), new DialogInterface.OnClickListener() {
        	
            public void onClick(DialogInterface dialog, int id)
            {
            	FBShareDialog.this.dialog.dismiss();
            }
        });
        
        builder.setTitle(getString(R.string.share_fb_popin_titre));
        
        dialog = builder.create();
        // Touches outside the dialog do not dismiss it, so the buttons are the way to leave it.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }
    
    /**
     * Returns true when every element of subset is found in superset, and also for an empty
     * subset. It stops at the first missing element.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset)
    {
        for (String string : subset)
        {
            if (!superset.contains(string))
            {
                return false;
            }
        }
        return true;
    }
}
