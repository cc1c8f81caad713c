package com.pritalia.ui.component;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.WebserviceUrlBuilder;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.plan.PlanFragment;
import com.pritalia.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * View containing the buttons inside the footer.
 * The behavior of these buttons is different for each fragment.
 *
 */
public class OptionFooterView extends FrameLayout {
	
	/**
	 * Footer item view
	 * @param context The context
	 */
	public OptionFooterView(Context context) {
		super(context);
		init();
	}

	/**
	 * Footer item view
	 * @param context The context
	 * @param attrs The attribute set
	 */
	public OptionFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Footer item view
	 * @param context The context
	 * @param attrs The attribute set
	 * @param defStyle The default style
	 */
	public OptionFooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	
	/**
	 * Until setShareInfos or a similar setter runs, the share button shares the fixed "partage"
	 * text.
	 */
	private void init() {
		inflate(getContext(), R.layout.fragment_option_footer, this);
		findViewById(R.id.sharebutton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {			
				share("partage", "partage", null, null, null);
			}
			
		});		
	}
	
	public void showShareButton() {
		findViewById(R.id.shareView).setVisibility(View.VISIBLE);
	}
	
	public void showPhoneButton() {
		findViewById(R.id.phoneView).setVisibility(View.VISIBLE);
	}
	
	public void showWishlistButton() {
		findViewById(R.id.whishlistView).setVisibility(View.VISIBLE);
	}
	
	public void showStarButton() {
		findViewById(R.id.starView).setVisibility(View.VISIBLE);
	}

	public void setWishlistClick(View.OnClickListener onClickListener) {		
		findViewById(R.id.wishlistbutton).setOnClickListener(onClickListener);
	}
	
	public void setStarClick(View.OnClickListener onClickListener) {		
		findViewById(R.id.starbutton).setOnClickListener(onClickListener);
	}

	public void setPhoneClickInfos(final String phoneNumber) {
		setPhoneClickInfos(phoneNumber, null);
	}
	
	/**
	 * Phone button setter
	 * @param phoneNumber The phone number
	 * @param analyticsRunnable Param for on screen analytics
	 */
	public void setPhoneClickInfos(final String phoneNumber, final Runnable analyticsRunnable) {
		final String telephoneCentre = getContext().getString(R.string.conf_centre_infotelephone);
		// A missing number falls back to the centre's number from resources.
		final String finalPhoneToCall = (Utils.isStringEmpty(phoneNumber)?telephoneCentre:phoneNumber);
		// On devices that cannot make calls, the phone view is hidden whatever number is given.
		if (!Utils.deviceCanTelephone(getContext())) {
			findViewById(R.id.phoneView).setVisibility(View.GONE);
		} else {			
			if(StringUtils.isNotEmpty(finalPhoneToCall)) {
				findViewById(R.id.phonebutton).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (analyticsRunnable != null) analyticsRunnable.run();
						// Dots are stripped, so "01.02.03" dials "tel:010203". ACTION_DIAL only
						// opens the dialer with the number filled in; the user still places the
						// call.
						String url = "tel:" + finalPhoneToCall.replace(".", "");
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
						getContext().startActivity(intent);
					}
					
				});
			} else {
				findViewById(R.id.phoneView).setVisibility(View.GONE);
			}
		}
	}
	
	public void showDirectionsButton() {
		findViewById(R.id.directionsView).setVisibility(View.VISIBLE);
	}

	public void hideDirectionsButton() {
		findViewById(R.id.directionsView).setVisibility(View.GONE);
	}
	
	public void setDirectionClickInfos(final String placeKey, final String placeName) {
		setDirectionClickInfos(placeKey, placeName, null);
	}
	
	/**
	 * Share button setter
	 * @param shareTextCommun
	 * @param shareSubject
	 * @param analyticsInfos
	 */
	public void setShareInfos(final String shareTextCommun, final String shareSubject, final String... analyticsInfos) {
		// The common text is reused as the Facebook text.
		setShareDetailedInfos(shareTextCommun, shareTextCommun, shareSubject, null, null, analyticsInfos);
	}

	/**
	 * Share button setter
	 * @param shareTextCommun
	 * @param shareTextFacebook
	 * @param shareSubject
	 * @param analyticsInfos
	 */
	public void setShareInfosPlusFacebook(final String shareTextCommun, final String shareTextFacebook, final String shareSubject, final String... analyticsInfos) {
		setShareDetailedInfos(shareTextCommun, shareTextFacebook, shareSubject, null, null, analyticsInfos);
	}

	/**
	 * Share button setter
	 * @param shareTextCommun
	 * @param shareTextFacebook
	 * @param shareSubject
	 * @param shareImage
	 * @param shareLink
	 * @param analyticsInfos
	 */
	public void setShareDetailedInfos(final String shareTextCommun, final String shareTextFacebook, final String shareSubject, final String shareImage, final String shareLink, final String... analyticsInfos) {
		findViewById(R.id.sharebutton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				share(shareTextCommun, shareTextFacebook, shareSubject, shareImage, shareLink, analyticsInfos);
			}
			
		});		
	}
	
	/**
	 * Direction button setter
	 * @param placeKey The place key
	 * @param placeName The place name
	 * @param analyticsRunnable Param for screen analytics
	 */
	public void setDirectionClickInfos(final String placeKey, final String placeName, final Runnable analyticsRunnable) {
		// With an empty key no listener is set, and the button keeps whatever it had before.
		if (!Utils.isStringEmpty(placeKey)) {
			findViewById(R.id.directionsbutton).setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					if (analyticsRunnable != null) analyticsRunnable.run();
					PlanFragment f = new PlanFragment();
					Bundle bundle = new Bundle();
					bundle.putString("MAP_PLACE_KEY", placeKey);
					bundle.putString("MAP_PLACE_NAME", placeName);
					f.setArguments(bundle);
					// This cast requires the view to be hosted directly by a ContainerActivity;
					// any other context throws ClassCastException.
					ContainerActivity containerActivity = (ContainerActivity) OptionFooterView.this.getContext();
					if (containerActivity != null) {
						containerActivity.changeMainFragment(f, true, true);
					}
				}
			});
		}
	}
	
	/**
	 * Open the share dialog listing the apps able to share text
	 * @param shareTextCommun The text to share
	 * @param shareTextFacebook The text to share on Facebook
	 * @param shareSubject The subject of the share
	 * @param shareImage The image url, relative to the webservice base url if not absolute
	 * @param shareLink The link to share
	 * @param analyticsInfos The analytics informations
	 **/
	public void share(String shareTextCommun, final String shareTextFacebook, String shareSubject, String shareImage, String shareLink, final String... analyticsInfos) {
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		
		// Lists the apps that accept plain-text ACTION_SEND. If there are none, no dialog is
		// shown.
		List<ResolveInfo> resInfo = getContext().getPackageManager().queryIntentActivities(shareIntent, 0);
		// The results are copied into an ArrayList because putParcelableArrayList takes an
		// ArrayList, which the List type is not.
		final ArrayList<ResolveInfo> appsInfos = new ArrayList<ResolveInfo>();
		if (!resInfo.isEmpty()) {
		    for (ResolveInfo resolveInfo : resInfo) {
				appsInfos.add(resolveInfo);
			}

		    final ShareDialog shareDial = new ShareDialog();
		    Bundle bundle = new Bundle();
		    bundle.putParcelableArrayList("SHARE_APPS_LIST", appsInfos);
		    bundle.putString("SHARE_TEXT_COMMUN", shareTextCommun);
		    bundle.putString("SHARE_TEXT_FACEBOOK", shareTextFacebook);
		    // Relative image paths get the webservice base URL, with a slash added when missing.
		    // Both "img/a.png" and "/img/a.png" become base + "/img/a.png".
		    if (shareImage != null && !shareImage.startsWith("http://") && !shareImage.startsWith("https://")) {
		    	shareImage = WebserviceUrlBuilder.getInstance(getContext()).getWSBaseUrl() + (!shareImage.startsWith("/")?"/":"") + shareImage;
		    }
		    bundle.putString("SHARE_IMG", shareImage);
		    bundle.putString("SHARE_LINK", shareLink);
		    // With no subject the key is left out entirely rather than stored as null.
		    if (shareSubject != null) {
		    	bundle.putString("SHARE_SUBJECT", shareSubject);
		    }
		    bundle.putStringArray("SHARE_ANALYTICS_PARAMS", analyticsInfos);
		    shareDial.setArguments(bundle);
		    // Needs a ContainerActivity context for its fragment manager, as in the directions
		    // button.
		    shareDial.show(((ContainerActivity)getContext()).getSupportFragmentManager(), "");
		}		
	}
	
}
