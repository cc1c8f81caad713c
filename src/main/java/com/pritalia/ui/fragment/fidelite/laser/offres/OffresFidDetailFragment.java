/*
 * Shows one loyalty offer: its title, short and long HTML descriptions, a large image and a footer
 * with a phone button and, when the offer's shop has a location, a directions button. The offer
 * list and index travel through static fields set by the constructor, so afterSetContentView reads
 * whatever the last goToOffre stored, also when an instance is built with the no-argument
 * constructor. When the offer names a shop, the shop is loaded first so fillUI can use its phone
 * and location.
 */
package com.pritalia.ui.fragment.fidelite.laser.offres;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.datas.Datas;
import com.pritalia.datas.URConfig;
import com.pritalia.datas.WebserviceUrlBuilder;
import com.pritalia.datas.bean.Boutique;
import com.pritalia.datas.bean.Offre;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.component.OptionFooterView;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.utils.ScreenUtils;

public class OffresFidDetailFragment extends URFragment {

	private static final Logger logger = Logger.getLogger(OffresFidDetailFragment.class);
	
	/**
	 * CSS for offer HTML in white text, with a .liseret class for a full-width grey band; HEADHTML
	 * opens a document with it in the head, and ENDHTML closes the body and document.
	 */
	public final static String STYLEHTML =  "<style>html,body,p,td, a {font-family:\"Din-Regular\",Helvetica,Arial; font-size:11pt; color:#FFFFFF;margin:0px;padding:0px;}\n"+
											"h1, h2, h3 {font-family:\"Din-Bold\"; font-size:11pt;}\n"+
											"h1 {font-size:12pt; text-shadow: #CCCCCC 0px 0px 3px;}\n"+
											"  body{padding:10pt;}  object{display:none;}\n"+
											"  b {font-family:\"Din-Bold\";}\n"+
											"  .liseret {text-transform:uppercase; background-color:#333333; margin:0pt -10pt 0pt -10pt; padding:1pt 10pt 1pt 10pt;}\n"+
										"</style>";
	

	public final static String HEADHTML = " <html><head>"+STYLEHTML+"</head><body>";
	public final static String ENDHTML = "</body></html>";
	
	/**
	 * Shared by every instance, so the most recent constructor call with arguments decides what
	 * any instance shows.
	 */
	public static int indexOffre;
	public static Offre[]offres;

	private Offre myOffre;
	private Offre[] myOffres;
	private int myIndexOffre;
	private Boutique boutique;

	private OptionFooterView _footer;

	public OffresFidDetailFragment() {
		super();
	}

	public OffresFidDetailFragment(Offre[] offres,int indexOffre) {
		super();
		OffresFidDetailFragment.offres = offres;
		OffresFidDetailFragment.indexOffre = indexOffre;
	}

	@Override
	protected void afterSetContentView() {
		// With no list there is nothing to show, so the screen is left through back navigation.
		if(offres==null) {
			getActivity().onBackPressed();
			logger.e("Il n'y a pas d'offres dans la liste");
		}
		else{
			myOffres = offres;
			myIndexOffre = OffresFidDetailFragment.indexOffre;
			// indexOffre must be a valid index into offres, or this throws.
			myOffre = myOffres[myIndexOffre];
			
			if(myOffre != null && myOffre.getIdMagasin() != null) {
				showLoader();
				// idMagasin is held as a string and must parse as an integer. The loader shown
				// just before is removed at the end of fillUI.
				Datas.getInstance().loadBoutique(getActivity().getApplicationContext(), Integer.parseInt(myOffre.getIdMagasin()), new DataCallback<Boutique>() {
					public void dataLoaded(Boutique element) {
						// If the fragment is detached, fillUI is not called from here; with no
						// boutique the screen is filled without shop details.
						if (getActivity() != null) {
							if (element != null) {
								boutique = element;
							}
							fillUI();
						}
					}
				}, false);
			} else {
				fillUI();
			}
		}
	}

	public void fillUI() {
		TextView titre = (TextView)findViewById(R.id.offre_titre);
		final ImageView image = (ImageView)findViewById(R.id.offre_image);
		TextView description = (TextView)findViewById(R.id.offre_description);
		TextView description_courte = (TextView)findViewById(R.id.offre_description_courte);
		
		_footer = (OptionFooterView) findViewById(R.id.optionfooter);
		
		// The image URL is the laser webservice base plus the offer's large-image path; the bitmap
		// is set when it arrives, without holding up the rest of fillUI.
		Datas.getInstance().loadImage(getActivity(), WebserviceUrlBuilder.WS_FID_LASER_URL + myOffre.getImageLarge(), ScreenUtils.getScreenWidth(getActivity()), new DataCallback<Bitmap>() {
			@Override
			public void dataLoaded(Bitmap data) {
				image.setImageBitmap(data);
			}
		});
		if(myOffre.getLibelle()!=null) {
			titre.setText(Html.fromHtml(myOffre.getLibelle()));
		}
		if(myOffre.getDescriptionCourte()!=null) {
        	description_courte.setText(Html.fromHtml(myOffre.getDescriptionCourte()));
        }
		if(myOffre.getDescriptionLongue()!=null) {
			description.setText(Html.fromHtml(myOffre.getDescriptionLongue()));
        }
		
		// Alpha 00 makes the description background fully transparent.
		description.setBackgroundColor(Color.parseColor("#00ffffff"));
		
		// The centre's number is the default and a loaded shop phone replaces it; the phone button
		// is shown in both cases.
		String tel = URConfig.getInstance(getActivity().getApplicationContext()).getCentre().getInfoTelephone();
		if(boutique != null && boutique.getPhone()!=null) {
			tel = boutique.getPhone();
		}
		_footer.showPhoneButton();
		_footer.setPhoneClickInfos(tel, null);
		if(boutique != null && boutique.getLocation()!=null) {
			_footer.showDirectionsButton();
			_footer.setDirectionClickInfos(boutique.getLocation(), boutique.getName(), null);
		}

		removeLoader();
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_fid_offre_detail;
	}

	/**
	 * context must be a ContainerActivity, since it is cast to one to swap in the new fragment.
	 */
	public static void goToOffre(Context context, Offre[] offres,int idx , boolean addToBackStack) {
		logger.d("Go To Offre");
		OffresFidDetailFragment fragment = new OffresFidDetailFragment(offres, idx);
		((ContainerActivity) context).changeMainFragment(fragment, addToBackStack, true);
	}
}
