/*
 * Shows the share-capable apps passed in the arguments as a list and, on a tap, picks an analytics
 * event name by matching substrings of the chosen package name. A package containing "katana"
 * opens FBShareDialog with the same arguments; every other package gets a plain-text ACTION_SEND
 * intent aimed only at that package, and the dialog then dismisses. On dismiss, the event name and
 * the analytics parameters go to the container activity's current fragment. The click handler sets
 * the eventName and analyticsInfos fields and onDismiss reads them, so they carry state between
 * the two.
 */
package com.pritalia.ui.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.fragment.giftfinder.GiftFinderWishListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class ShareDialog extends DialogFragment {

    /**
     * Set in onCreateDialog and cast to ContainerActivity in both the click handler and onDismiss,
     * so the hosting activity must be a ContainerActivity.
     */
    private Activity activity;
    private boolean pendingPublishReauthorization = false;
    private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
    private static final List<String> PERMISSIONS = Arrays.asList(new String[]{"publish_actions"});

    /**
     * Stays null when the dialog closes without a tap or when the tapped package matches none of
     * the known substrings.
     */
    private String eventName = null;
    private static final Logger logger = Logger.getLogger(ShareDialog.class);
    private String[] analyticsInfos ;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog built by the superclass is discarded; a plain Dialog holding a ListView is
        // returned instead.
        super.onCreateDialog(savedInstanceState);

        activity = getActivity();

        // Build the dialog
        final Dialog dial = new Dialog(activity);
        dial.setTitle(getString(R.string.share_dialog_title));

        final ListView lv = new ListView(getActivity());
        lv.setBackgroundColor(Color.WHITE);
        dial.setContentView(lv);

        // The list must have been stored under this key as a parcelable ArrayList.
        final ArrayList<ResolveInfo> appsInfos = getArguments().getParcelableArrayList("SHARE_APPS_LIST");
        // The common text goes into the send intent, while the separate text below is passed only
        // to FBShareDialog.
        final String shareTextCommun = getArguments().getString("SHARE_TEXT_COMMUN");
        final String shareTextFacebook = getArguments().getString("SHARE_TEXT_FACEBOOK");
        final String shareSubject = getArguments().getString("SHARE_SUBJECT");
        final String shareImage = getArguments().getString("SHARE_IMG");
        final String shareLink = getArguments().getString("SHARE_LINK");
        // Kept in a field so that onDismiss can forward it to the parent fragment after a share.
        analyticsInfos = getArguments().getStringArray("SHARE_ANALYTICS_PARAMS");

        lv.setAdapter(new AppsAdapter(appsInfos));

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter is backed by this same list, so the clicked position indexes it
                // directly.
                String pckName = appsInfos.get(position).activityInfo.packageName;
                eventName = null;
                boolean defaultShare = true;

            	// The checks run in order and the first match wins; for example, a package
            	// containing both "message" and "mail" is logged as "Share sms". Packages that
            	// match nothing are still shared through the default intent, with a null event
            	// name.
            	if (pckName.contains("katana"))
            	{
            		eventName = "Share FB";
            		defaultShare = false;
            		DialogFragment shareDial = new FBShareDialog();
            		Bundle bundle = new Bundle();
            		// The text meant for the separate dialog is stored under the common-text key,
            		// so FBShareDialog reads it as its main text.
            		bundle.putString("SHARE_TEXT_COMMUN", shareTextFacebook);
            		bundle.putString("SHARE_IMG", shareImage);
            		bundle.putString("SHARE_LINK", shareLink);
            		bundle.putString("SHARE_SUBJECT", shareSubject);
            		bundle.putStringArray("SHARE_ANALYTICS_PARAMS", analyticsInfos);
            		shareDial.setArguments(bundle);
            		shareDial.show(((ContainerActivity) activity).getSupportFragmentManager(), "");
            	}
            	else if ((pckName.contains("message")) || (pckName.contains("mms")))
            	{
            		eventName = "Share sms";
            	}
            	else if (pckName.contains("twitter"))
            	{
            		eventName = "Share Twitter";
            	}
            	else if ((pckName.contains("mail")) || (pckName.contains(".gm")))
            	{
            		eventName = "Share email";
            	}

                // Taken by every match except the "katana" branch.
                if (defaultShare) {
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareTextCommun);
                    if (shareSubject != null) {
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                    }
                    // Limiting the intent to the tapped package sends it straight to that app
                    // rather than to a system chooser.
                    shareIntent.setPackage(pckName);
                    startActivity(shareIntent);
                }
                // Dismissing runs onDismiss, which reports the eventName chosen above.
                dismiss();
            }
        });

        return dial;
    }

    /**
     * Each row shows the app's label and icon, both loaded from the PackageManager.
     */
    public static class AppsAdapter extends BaseAdapter {

        ArrayList<ResolveInfo> _appsInfos;

        public AppsAdapter(ArrayList<ResolveInfo> appsInfos) {
            _appsInfos = appsInfos;
        }

        @Override
        public int getCount() {
            return _appsInfos.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the ResolveInfo; the click handler reads the list
            // itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final PackageManager pckM = parent.getContext().getPackageManager();
            // A new TextView is built on every call and convertView is not reused.
            final TextView txt = new TextView(parent.getContext());
            txt.setText(_appsInfos.get(position).loadLabel(pckM));
            txt.setTextColor(0xFF000000);
            txt.setGravity(Gravity.CENTER_VERTICAL);
            txt.setCompoundDrawablesWithIntrinsicBounds(_appsInfos.get(position).loadIcon(pckM), null, null, null);
            txt.setCompoundDrawablePadding(20);
            return txt;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface ) {
        super.onDismiss(dialogInterface);
        // If the activity has no current fragment, nothing is reported.
        URFragment parent = ((ContainerActivity) activity).getCurrentFragment();
        if (parent != null) {
        	parent.launchEventWhenShareDialogClose(ShareDialog.this.getEventNameToSend(eventName, parent), analyticsInfos);
        }
    }

    /**
     * Only for GiftFinderWishListFragment are the four known names shortened (for example "Share
     * sms" becomes "SMS"); any other fragment, or an unknown or null name, gets the value back
     * unchanged.
     */
    private String getEventNameToSend(String eventName, URFragment parentFragment) {
    	if (parentFragment instanceof GiftFinderWishListFragment) {
    		if ("Share FB".equals(eventName)) {
    			eventName = "Facebook";
    		} else if ("Share sms".equals(eventName)) {
    			eventName = "SMS";
    		} else if ("Share Twitter".equals(eventName)) {
    			eventName = "Twitter";
    		} else if ("Share email".equals(eventName)) {
    			eventName = "Email";
    		}
    	}
    	return eventName;
    }


    /**
     * Returns true when every element of subset is in superset, so an empty subset gives true.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }
}
